/*
 * Asks the server to cancel the order with the given number through a GET request, with the number
 * appended to the query as given. It returns the response body, or "ERROR" when the status isn't
 * 200 or any exception is thrown on the way.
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

public class WebServiceCancelOrder {

	public String ordcancel(String ordno) {

		InputStream in = null;

		HttpURLConnection conn = null;
		String response = null;

		try {
			URL url = new URL(Utils.DOMAIN_NAME + Utils.CANCEL_ORDER
					+ "orderNumber=" + ordno);
			Log.d("URLcan", "URLcan" + url);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			// The status is fetched first. A failing status makes getInputStream throw and leaves
			// in null, which is why the body is read only on HTTP_OK.
			Log.d("getResponseCode", "getResponseCode" + conn.getResponseCode());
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

			Log.d("ShopsInputStream", "ShopsInputStream" + in);
			Log.d("ShopsList Response", "ShopsList Response" + response);

		} catch (Exception e) {
			e.printStackTrace();
			response = "ERROR";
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
			// Lines are concatenated without their line breaks, so a multi-line body returns as
			// one line.
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result.toString();
	}

}
