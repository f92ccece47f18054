/*
 * Uploads a Paytm transaction status by posting a caller-supplied JSON string to the
 * UPLOAD_PAYTM_TRANSACTION_STATUS URL and blocking until the server answers. The request body is
 * written and flushed before the status is read. The response stream is opened inside its own try
 * so that an error status does not abort the method. It returns the response text for HTTP 200,
 * and "ERROR" for any other status or for an IOException.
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

public class WebServiceUploadPaytmTransactionStatus {
	public String getPaytmTransactionStatus(String getPaytmTransactionStatusObj) {

		System.out.println("paytmstatus" + getPaytmTransactionStatusObj);
		HttpURLConnection connection = null;

		InputStream inputStream = null;
		String response = null;

		try {
			Log.d("reponse_paytmstatusObj","paytmstatusObj" + getPaytmTransactionStatusObj);

			URL url = new URL(Utils.UPLOAD_PAYTM_TRANSACTION_STATUS);

			Log.v("reponse_upload_url", url.toString());
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			// Three minutes (180000 ms) to connect; the read has no limit set.
			connection.setConnectTimeout(180000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");


			OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
			wr.write(getPaytmTransactionStatusObj);
			wr.flush();

			// Reading the code here sends the request; the log tag is shared text, not this
			// endpoint's name.
			System.out.println("reponse_getResponseCodeInsertOrder" + connection.getResponseCode());
			try
			{
				String responseMessage = connection.getResponseMessage();
				Log.v("reponse_paytmstatusresponse", responseMessage);
				// An error status makes this call throw, and the catch only logs it. For example,
				// a 500 leaves inputStream null, and the check below returns "ERROR".
				inputStream = new BufferedInputStream(connection.getInputStream());
				Log.v("reponse_paytmstatusresponse", inputStream.toString());
			}
			catch (Exception e)
			{

				Log.d("reponse_ExceptionTesting","ExceptionTesing"+  e);

			}

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				response = Utils.readStream(inputStream);
			} else {
				response = "ERROR";
			}
			// String.valueOf prints the stream's object text, or "null" when the open failed; the
			// body is not shown.
			Log.v("reponse_responseTesting41", String.valueOf(inputStream));
			return response;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure is mapped to the same "ERROR" value as a non-200 status, so callers
			// check for one sentinel.
			response = "ERROR";
		} finally {
			connection.disconnect();
		}
		return response;
	}

}
