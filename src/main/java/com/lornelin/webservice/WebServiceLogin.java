/*
 * Posts a JSON login payload to the server and returns the response body as text. It returns
 * "ERROR" for a non-200 status or for an I/O failure once the connection exists.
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

public class WebServiceLogin {
	/**
	 * jsonobj must already be a JSON string, because it is written as the request body unchanged.
	 */
	public String getLogin(String jsonobj) {

		InputStream in = null;
		String sResponse = null;
		HttpURLConnection urlConnection = null;

		try {
			// add hear url and get data hear
			URL url = new URL(Utils.DOMAIN_NAME + Utils.LOGIN);

			Log.d("loginurl", url.toString());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoOutput(true);
			// 180000 ms is a three-minute connect limit.
			urlConnection.setConnectTimeout(180000);
			urlConnection.setRequestMethod("POST");

			urlConnection.setRequestProperty("Content-Type", "application/json");


			// The writer uses the default charset. It is flushed so the body reaches the
			// connection before getResponseCode below triggers the exchange.
			OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
			wr.write(jsonobj);
			wr.flush();

			System.out.println("getResponseCodeInsertOrder"
					+ urlConnection.getResponseCode());
			// For error statuses, getInputStream throws and in stays null; the status check then
			// returns "ERROR".
			try {

				Log.v("responseTesting1", urlConnection.getResponseMessage());

				in = new BufferedInputStream(urlConnection.getInputStream());

				Log.v("responseTesting12", in.toString());

			} catch (Exception e) {
				Log.d("ExceptionTesting", "ExceptionTesing" + e);

			}
			if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK) {
				sResponse = Utils.readStream(in);

			} else {
				
				sResponse = "ERROR";
			}

			Log.v("responseTesting41", String.valueOf(in));

		}

		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			sResponse = "ERROR";

		}

		finally {

			urlConnection.disconnect();

		}

		return sResponse;
	}

}
