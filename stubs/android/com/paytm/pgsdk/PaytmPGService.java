// Stand-in for the Paytm payment SDK's com.paytm.pgsdk.PaytmPGService (the billing service).
// Paytm is not reached: every transaction is answered unpaid, on the main thread, with
// onTransactionFailure and a TXN_FAILURE status for the order. The answer is the static field
// "answer"; the app never changes it, and only test code may put a paying answer there.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Map;

public class PaytmPGService {

    /** How the payment service answers a transaction. */
    public interface Answer {
        void answer(Map<String, String> order, PaytmPaymentTransactionCallback callback);
    }

    public static Answer answer = new Answer() {
        @Override
        public void answer(Map<String, String> order, PaytmPaymentTransactionCallback callback) {
            String message = "Payment not made: the payment service is not available";
            Bundle status = new Bundle();
            status.putString("MID", order.get("MID"));
            status.putString("ORDERID", order.get("ORDER_ID"));
            status.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
            status.putString("CURRENCY", "INR");
            status.putString("STATUS", "TXN_FAILURE");
            status.putString("RESPMSG", message);
            callback.onTransactionFailure(message, status);
        }
    };

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The client certificate (the SDK's PaytmClientCertificate) is not used by the stand-in. */
    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.answer(order.requestParamMap, callback);
            }
        });
    }
}
