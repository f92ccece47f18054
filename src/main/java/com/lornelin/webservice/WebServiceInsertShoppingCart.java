package com.lornelin.webservice;

import android.util.Log;

import com.google.gson.Gson;
import com.lornelin.bean.Users;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebServiceInsertShoppingCart {

	/**
	 * Posts one cart line (the Users bean as Gson JSON). The reply is "Save", "Update...", "...Removed..."
	 * or a message naming the "requested quantity"; "ERROR" on a non-200 status or an I/O failure.
	 */
	public String InsertShoppingCart(Users users) {

		InputStream in = null;
		String sResponse = null;
		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(Utils.DOMAIN_NAME + Utils.INSERT_SHOPPING_CART);

			Log.d("insertshoppingcarturl", url.toString());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(30000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/json");

			Gson gson = new Gson();
			String jsonobj = gson.toJson(users);

			Log.d("insertshoppingcart", "insertshoppingcart" + jsonobj);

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
