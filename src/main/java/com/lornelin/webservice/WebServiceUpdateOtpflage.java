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

public class WebServiceUpdateOtpflage {

	/**
	 * Posts {"CustId"}. The reply is "true" when the OTP flag was updated. "ERROR" on a non-200 status or an I/O failure.
	 */
	public String updateotp(String jsonobj) {

		InputStream in = null;
		String sResponse = null;
		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(Utils.DOMAIN_NAME + Utils.UPDATE_OTP_FLAG);

			Log.d("updateotpurl", url.toString());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(30000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/json");

			Log.d("updateotp", "updateotp" + jsonobj);

			OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
			wr.write(jsonobj);
			wr.flush();

			System.out.println("getResponseCode" + urlConnection.getResponseCode());

			if (urlConnection.getResponseCode() == 200) {
				in = new BufferedInputStream(urlConnection.getInputStream());
				sResponse = Utils.readStream(in);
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
