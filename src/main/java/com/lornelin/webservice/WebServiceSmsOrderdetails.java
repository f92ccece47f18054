/*
 * Sends an SMS carrying an order-details code through a Volley GET request whose query string is
 * built from shared constants and per-call values. sendOTP assembles the URL, passes the sender
 * id, phone number and code through encodeParam so that characters such as spaces or & become
 * escapes, and then queues the request. The outcome is only logged and never reaches the caller.
 */
package com.lornelin.webservice;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lornelin.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebServiceSmsOrderdetails {

    public void sendOTP(Context context, String mobile_number, String senderId, String number_otp, int otpLength, int languageId){

        // A new request queue is created on each call. Volley sends the request off the calling
        // thread, so sendOTP returns before the SMS service replies.
        final RequestQueue queue = Volley.newRequestQueue(context);

        // Only the three per-call values are escaped. The API key and the fixed text around the
        // code go in as they stand, and the channel, DCS and flashsms flags are fixed literals.
        String url = Utils.SEND_SMS + "APIKey=" + Utils.APIKEY + "&senderid=" + encodeParam(senderId) + "&channel=2&DCS=0&flashsms=0&number=" + encodeParam(mobile_number) + "&text=" + Utils.OTP_ORDER_DETAILS1 + encodeParam(number_otp) + Utils.OTP_ORDER_DETAILS2 + ".";

        try {
            // the encoded result is not used
            URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest getRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // response
                Log.d("Otp Sent successfully", response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        VolleyLog.d("error sending OTP", "error sending OTP: " + error.getMessage());

                    }
                }
        ) {

        };

        // add it to the RequestQueue
        queue.add(getRequest);
    }

    /**
     * Percent-encodes one query value as UTF-8; for example, "a b&c" becomes "a+b%26c". A null
     * value is returned unchanged, and string concatenation then writes it as the text "null".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch should not be reached; the
            // checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

}
