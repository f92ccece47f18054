// Stand-in for the Paytm payment SDK's com.paytm.pgsdk.PaytmOrder: the order's request parameters.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }
}
