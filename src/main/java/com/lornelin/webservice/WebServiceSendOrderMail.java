/*
 * Calls the order-mail endpoint with an order number and a customer id in one HTTP GET. It returns
 * the body, or "ERROR" on a non-200 status or any exception.
 */
package com.lornelin.webservice;

import android.util.Log;

import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebServiceSendOrderMail {

    public String sendOrderMail(String orderNumber,String custId) {
        InputStream in = null;
        String sResponse = "";
        HttpURLConnection urlConnection = null;
        try {
            // add hear url and get data hear
            URL url = null;
            // Both values are appended without encoding, so order "A100" and customer "7" give
            // "OrderNumber=A100&CustId=7".
            url = new URL(Utils.DOMAIN_NAME + Utils.SEND_ORDER_MAIL + "OrderNumber="
                    + orderNumber+"&CustId="+custId);
            Log.d("URL@", "URL@" + url);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Unlike the other services here, both the connect and read waits are capped at 10
            // seconds. A timeout is an IOException and ends in "ERROR".
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            Log.d("getResponseCode", "getResponseCode"
                    + urlConnection.getResponseCode());

            // Error statuses make getInputStream throw, leaving in null so the status check
            // returns "ERROR".
            try {

                in = new BufferedInputStream(urlConnection.getInputStream());

            } catch (Exception e) {
                Log.d("Exception", "Exception" + e);

            }

            Log.d("ShopsInputStream", "ShopsInputStream" + in);

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                sResponse = readStream(in);

            } else {
                sResponse = "ERROR";

            }
            Log.d("ShopsList Response", "ShopsList Response" + sResponse);

        } catch (Exception e) {
            e.printStackTrace();
            sResponse = "ERROR";

        } finally {
            // Absorbs the failure when urlConnection was never opened, keeping the "ERROR" result.
            try {

                urlConnection.disconnect();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return sResponse;
    }

    /**
     * Line breaks are dropped while joining, so "a" and "b" become "ab"; decoding uses the default
     * charset.
     */
    public static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder result = null;
        String line = null;
        try {

            reader = new BufferedReader(new InputStreamReader(in));
            result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                result.append(line);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }
}
