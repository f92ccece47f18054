/*
 * Turns an InsertContactUs bean into JSON with Gson, posts it to the contact-us endpoint and
 * returns the reply synchronously. The result is the body on HTTP 200, "ERROR" on any other
 * status, and null after an IOException, so a caller has to handle both sentinels.
 */
package com.lornelin.webservice;

import android.util.Log;

import com.lornelin.bean.InsertContactUs;
import com.lornelin.utils.Utils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebServiceinsertContactUs {
    public static String insertContactUs(InsertContactUs insertContactUsObj) {

        HttpURLConnection connection = null;

        InputStream inputStream = null;
        String response = null;

        try {
            URL url = new URL(Utils.DOMAIN_NAME + Utils.INSERT_CONTACTUS);
            Log.d("URLcan","URLcan"+url );
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // A 30-second connect timeout; reads may wait without limit.
            connection.setConnectTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json");

            Gson gson = new Gson();
            // Gson writes the bean's fields by name. Under its default settings, fields holding
            // null are left out of the JSON.
            String requestJson = gson.toJson(insertContactUsObj);

            Log.d("cou","cou"+requestJson);

            OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
            wr.write(requestJson);
            wr.flush();
            System.out.println("getResponseCode" + connection.getResponseCode());

            try {
                // On a non-2xx status this throws and is only logged, leaving inputStream null.
                // That null is never read, because only a status of 200 leads to readStream.
                inputStream = new BufferedInputStream(connection.getInputStream());
            } catch (Exception e) {
                Log.d("Exception","Exception"+e);
            }
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = Utils.readStream(inputStream);
            } else {
                response = "ERROR";
            }
            return response;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
        return response;
    }

}
