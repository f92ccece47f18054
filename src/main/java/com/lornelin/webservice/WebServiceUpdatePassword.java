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

public class WebServiceUpdatePassword {

	/**
	 * Sends jsonobj with the given HTTP method to DOMAIN_NAME + endpoint. Returns the reply with
	 * any surrounding double quotes removed, "ERROR" on a non-200 status or an I/O failure.
	 */
	public String UpdatePassword(String jsonobj, String method, String endpoint) {

		InputStream in = null;
		String sResponse = null;
		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(Utils.DOMAIN_NAME + endpoint);

			Log.d("updatepasswordurl", url.toString());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(30000);
			urlConnection.setRequestMethod(method);
			urlConnection.setRequestProperty("Content-Type", "application/json");

			Log.d("updatepassword", "updatepassword" + jsonobj);

			OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
			wr.write(jsonobj);
			wr.flush();

			System.out.println("getResponseCode" + urlConnection.getResponseCode());

			if (urlConnection.getResponseCode() == 200) {
				in = new BufferedInputStream(urlConnection.getInputStream());
				// the reply may come as a JSON string literal, e.g. "true" in quotes
				sResponse = Utils.readStream(in).replaceAll("^\"|\"$", "");
			} else {
				sResponse = "ERROR";
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			sResponse = "ERROR";
		} finally {
			urlConnection.disconnect();
		}

		return sResponse;
	}

}
