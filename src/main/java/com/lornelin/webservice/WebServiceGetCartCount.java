/*
 * Fetches the cart item count for a customer and vendor on the application's shared Volley queue
 * and returns at once. When the answer arrives, the Catalogcount value is parsed to an int and
 * stored in the ApplicationController. Then a broadcast on Utils.BROADCAST_ACTION with VAL
 * "REFRESH" notifies receivers. A failed request shows a short toast instead.
 */
package com.lornelin.webservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceGetCartCount {
	ApplicationController appState;

	public void getCartCount(final Context context, final String custId,
			final String vendId) {

		Log.d("custid!", "custid!" + custId);
		// This is set before the request is queued, because the response listener reads the field
		// when the answer arrives.
		appState = (ApplicationController) context.getApplicationContext();

		String url = Utils.DOMAIN_NAME + Utils.GET_CART_COUNT + "CustId="
				+ custId + "&Vendid=" + vendId;
		Log.d("Responsecartcount", url);

		StringRequest getRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("cartcount_url", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// getString also returns numbers as text, so both {"Catalogcount":"3"}
							// and {"Catalogcount":3} yield 3.
							int cartcount = Integer.parseInt(jsonObject
									.getString("Catalogcount"));
							appState.setCartCount(cartcount);
							// The count is stored before broadcasting, so a receiver that reads
							// the app state sees the new value.
							Intent i = new Intent(Utils.BROADCAST_ACTION);
							i.putExtra("VAL", "REFRESH");
							context.sendBroadcast(i);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, "unable to get cart count",
								Toast.LENGTH_SHORT).show();
						VolleyLog.d("error getting cart count",
								"error getting cart count: "
										+ error.getMessage());
					}
				}) {
		};

		int socketTimeout = 30000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		getRequest.setRetryPolicy(policy);
		// the app's one request queue: a queue made per call keeps its threads running
		appState.addToRequestQueue(getRequest);

	}

}
