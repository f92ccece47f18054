/*
 * Requests a push notification for one device registration id through a server URL and returns the
 * body. It returns "ERROR" for a non-200 status, or null when an I/O failure occurs.
 */
package com.lornelin.webservice;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebServiceSendPushNotification {

    /**
     * regId and pushType go into the query without encoding, unlike title and message.
     */
    public String notifyUser(Context context, String regId, String title, String message, String pushType) {

        String url = null;

        // Callers write their spaces as %20, so '%' is kept; any other space, '&', '#' or '+' is
        // encoded so it stays in its value.
        url=Utils.URL_SEND_PUST_NOTIFICATION+"regId="+regId+"&title="+Uri.encode(title, "%")+"&message="+Uri.encode(message, "%")+"&push_type="+pushType;
        Log.d("NotificationURL", "NotificationURL" + url);

        String response = null;
        InputStream in = null;
        URL url1;
        HttpURLConnection urlConnection = null;
        try {
            url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("GET");
            // 30-second connect limit. getResponseCode below sends the request and waits for the
            // status.
            urlConnection.setConnectTimeout(30000);
            System.out.println("getResponseCode"
                    + urlConnection.getResponseCode());
            // Error statuses make getInputStream throw and leave in null; the check below then
            // returns "ERROR".
            try {

                in = new BufferedInputStream(
                        urlConnection.getInputStream());

            } catch (Exception e) {
                Log.d("Exception", "Exception" + e);
            }
            if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK) {
                response = Utils.readStream(in);

            } else {
                response = "ERROR";
            }

        }

        catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }

        finally {
            urlConnection.disconnect();
        }
        return response;
    }
}
