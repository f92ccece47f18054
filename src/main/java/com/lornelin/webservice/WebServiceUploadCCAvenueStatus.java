/*
 * Reports a CCAvenue payment status by posting a caller-built JSON string to a full URL constant
 * and returning the reply synchronously. The method writes the body, reads the status, and opens
 * the response stream inside a guarded block. It then returns the body on HTTP 200, and "ERROR" on
 * other statuses or on an IOException.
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

public class WebServiceUploadCCAvenueStatus {
	public String getCCAvenueStatus(String getCCAvenueStatusObj) {

		System.out.println("ccavstatus" + getCCAvenueStatusObj);
		HttpURLConnection connection = null;

		InputStream inputStream = null;
		String response = null;

		try {
			Log.d("reponse_ccavstatusObj","ccavstatusObj" + getCCAvenueStatusObj);

			URL url = new URL(Utils.CCAVENUE_STATUS_RESPONSE);

			Log.v("reponse_upload_url", url.toString());
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			// The connect timeout is 180000 ms (three minutes), far longer than the 30 seconds
			// used by the FCM and contact-us calls.
			connection.setConnectTimeout(180000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");


			OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
			wr.write(getCCAvenueStatusObj);
			wr.flush();

			System.out.println("reponse_getResponseCodeInsertOrder" + connection.getResponseCode());
			// If the status is not a success, getInputStream throws and inputStream stays null.
			// This does no harm, because the stream is read only when the status is 200.
			try
			{
				String responseMessage = connection.getResponseMessage();
				Log.v("ccavstatusresponse", responseMessage);
				inputStream = new BufferedInputStream(connection.getInputStream());
				Log.v("ccavstatusresponse", inputStream.toString());
			}
			catch (Exception e)
			{

				Log.d("ccavExceptionTesting","ExceptionTesing"+  e);

			}

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				response = Utils.readStream(inputStream);
			} else {
				response = "ERROR";
			}
			// Logs the stream object itself, not its content; after a failed open this prints
			// "null".
			Log.v("ccavresponseTesting41", String.valueOf(inputStream));
			return response;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Unlike the FCM and contact-us calls, an I/O failure here yields "ERROR" rather than
			// null.
			response = "ERROR";
		} finally {
			connection.disconnect();
		}
		return response;
	}

}
