package com.lornelin.webservice;

import android.util.Log;

import com.google.gson.Gson;
import com.lornelin.bean.WishlistBean;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebServiceDeleteWishList {

	/**
	 * Posts the wishlist bean as Gson JSON. The reply is the product's resulting wishlist state, "False"
	 * when it was removed; "ERROR" on a non-200 status or an I/O failure.
	 */
	public String deleteWishlist(WishlistBean wishlistBean) {

		InputStream in = null;
		String sResponse = null;
		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(Utils.DOMAIN_NAME + Utils.DELETE_WISHLIST);

			Log.d("deletewishlisturl", url.toString());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(30000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/json");

			Gson gson = new Gson();
			String jsonobj = gson.toJson(wishlistBean);

			Log.d("deletewishlist", "deletewishlist" + jsonobj);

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
