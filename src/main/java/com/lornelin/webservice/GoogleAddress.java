/*
 * Sends an address to the geocoder URL in Utils and returns the response body as one string. It
 * returns "ERROR" for a non-200 status, or null if an exception escapes before a response is set.
 */
package com.lornelin.webservice;

import android.net.Uri;
import android.util.Log;

import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GoogleAddress {

	public String getCordinates(String address) {
		HttpURLConnection conn = null;
		InputStream in = null;
		String response = null;

		try {
			// Callers join the address parts with %20, so '%' is kept; any other space, '&', '#'
			// or '+' is encoded so the whole address stays one value.
			URL url = new URL(Utils.GEOCODER_URL + "address=" + Uri.encode(address, "%"));
			Log.d("URL@", "URL@" + url);

			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(30000);
			// getResponseCode sends the request and waits for the status. For an error status,
			// getInputStream below throws, the inner catch leaves in null, and the status check
			// returns "ERROR" without reading it.
			Log.d("getResponseCode", "getResponseCode"+conn.getResponseCode());
			try {
				in = new BufferedInputStream(conn.getInputStream());
			} catch (Exception e) {
				Log.d("Exception", "Exception" + e);
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				response = readStream(in);

			} else {
				response = "ERROR";
			}

			Log.d("getCordinates", "getCordinates" + response);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	public static String readStream(InputStream in) {
		BufferedReader reader = null;
		StringBuilder result = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			result = new StringBuilder();
		
			// readLine strips line ends, so a body whose two lines are "{" and "}" comes back as
			// "{}".
			while ((line = reader.readLine()) != null) {
				result.append(line);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}
}
