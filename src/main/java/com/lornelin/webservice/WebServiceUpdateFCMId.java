/*
 * Posts a caller-built JSON string to the FCM-update endpoint and waits for the reply, so on
 * Android it has to run off the main thread. It returns the body on HTTP 200, "ERROR" on any other
 * status, and null when an IOException occurs.
 */
package com.lornelin.webservice;

import android.util.Log;

import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebServiceUpdateFCMId {
	
	public static String updateFCM(String getUpdateFCMObj) {

		HttpURLConnection connection = null;

		InputStream inputStream = null;
		String response = null;

		try {
			URL url = new URL(Utils.DOMAIN_NAME + Utils.UPDATE_FCM);
			Log.d("Exceptionup","Exceptionup"+url );
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// The connect timeout is 30 seconds; no read timeout is set.
			connection.setConnectTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/json");

			Log.d("fcm","fcm"+getUpdateFCMObj);

			OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
			wr.write(getUpdateFCMObj);
			wr.flush();
			// getResponseCode sends the request and waits for the status; the later call reuses
			// the stored code.
			System.out.println("getResponseCode" + connection.getResponseCode());

			try {
				// On an error status getInputStream throws, so the failure is only logged and
				// inputStream stays null. The status check below then returns "ERROR" without
				// reading the stream.
				inputStream = new BufferedInputStream(connection.getInputStream());
			} catch (Exception e) {
				Log.d("Exception","Exception"+e);
			}
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				response = Utils.readStream(inputStream);
				Log.d("fcm@","fcm@"+response);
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
