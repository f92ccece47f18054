package com.lornelin.webservice;

import android.util.Log;

import com.google.gson.Gson;
import com.lornelin.bean.NewUsers;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebServiceinsertCustomer {

	/**
	 * Posts the new customer as Gson JSON. The reply is the new customer id. A non-200 status or an
	 * I/O failure gives null, which the caller reports as "unable to register".
	 */
	public String insertCustomer(NewUsers newUsers) {

		HttpURLConnection connection = null;

		InputStream inputStream = null;
		String response = null;

		try {
			URL url = new URL(Utils.DOMAIN_NAME + Utils.INSERT_CUSTOMER);
			Log.d("insertcustomerurl", url.toString());
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/json");

			Gson gson = new Gson();
			String response1 = gson.toJson(newUsers);

			System.out.println("insertCustomer" + response1);

			OutputStreamWriter os = new OutputStreamWriter(connection.getOutputStream());
			os.write(response1);
			os.flush();
			System.out.println("getResponseCode" + connection.getResponseCode());

			if (connection.getResponseCode() == 200) {
				inputStream = new BufferedInputStream(connection.getInputStream());
				response = Utils.readStream(inputStream);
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
