// Stand-in for the Paytm payment SDK's com.paytm.pgsdk.PaytmMerchant.
// The stand-in payment service computes no checksum, so the addresses are only kept.
package com.paytm.pgsdk;

public class PaytmMerchant {

    public String mChecksumGenerationURL;

    public PaytmMerchant(String checksumGenerationURL, String checksumVerificationURL) {
        mChecksumGenerationURL = checksumGenerationURL;
    }
}
