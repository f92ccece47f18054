/*
 * Serializes an InsertCustomerAddress bean with Gson, posts it to the customer-address endpoint,
 * and reads the reply line by line until the stream ends. It has no status check and no "ERROR"
 * value: a non-2xx reply makes getInputStream throw, and the method returns null.
 */
package com.lornelin.webservice;

import android.util.Log;

import com.lornelin.bean.InsertCustomerAddress;
import com.lornelin.utils.Utils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebServiceinsertCustomerAddress {

	public String insertCustomerAddress(InsertCustomerAddress insertCustomerAddressObj) {

		// toString is called on the argument, so a null bean throws before any request is made.
		Log.e("insertCust", insertCustomerAddressObj.toString());

		HttpURLConnection connection = null;

		String response = null;

		try {
			URL url = new URL(Utils.DOMAIN_NAME + Utils.INSERT_CUSTOMER_ADDRESS);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// No connect or read timeout is set here, so the platform defaults apply.
			connection.setRequestProperty("Content-Type", "application/json");

			Gson gson = new Gson();
			String requestJson = gson.toJson(insertCustomerAddressObj);

			System.out.println("insertCustomerAddress" + requestJson);

			OutputStreamWriter os = new OutputStreamWriter(connection.getOutputStream());
			os.write(requestJson);
			os.flush();
			System.out.println("getResponseCode" + connection.getResponseCode());

			// On a non-2xx status this throws IOException, which is caught below while response is
			// still null.
			BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream())));

			System.out.println("Output from Server .... \n");
			String output;
			// keeps only the last line of the server's reply
			while ((output = br.readLine()) != null) {
				System.out.println("Output" + output);
				response = output;
			}
			// An empty reply body also returns null, the same value a failure gives.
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
