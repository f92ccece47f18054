/*
 * Sends the customer id, coordinates, vendor, date and time slot to the shop-open check endpoint,
 * then blocks the calling thread until Volley reports back. Either listener stores the answer in
 * the result field and releases a one-count latch, and the waiting caller returns that value.
 */
package com.lornelin.webservice;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lornelin.utils.Utils;

import java.util.concurrent.CountDownLatch;

public class WebServiceChangeVendor {



	/**
	 * This field carries the answer from the listener thread to the return statement, and every
	 * call on this instance overwrites it.
	 */
	String result = "";
	/**
	 * Waits for the server's answer ("ERROR" on a failed request), so it must be called off the
	 * main thread, where Volley delivers the answer.
	 */
	public String checkShopOpen(Context context, String custId,
			String lat, String lang, String date, String vendId,String timeSlotId) {
		String urlVol = Utils.DOMAIN_NAME + Utils.CHK_SHOP_OPEN
				+ "CustId=" + custId + "&Latitude=" + lat + "&Longitude="
				+ lang + "&VendId=" + vendId +"&HolidayDate="+date+"&SellerSettingId="+timeSlotId;
		
		Log.d("checkShopOpenUrl", "checkShopOpenUrl"+urlVol);

		// countDown in either listener happens before await returns, which also makes the
		// listener's write to result visible to the waiting thread.
		final CountDownLatch answered = new CountDownLatch(1);
		RequestQueue queue = Volley.newRequestQueue(context);
		StringRequest getRequest = new StringRequest(Request.Method.GET,
				urlVol, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("WebChgVndrresponse", "WebChgVndrresponse"
								+ response);
						result = response;
						answered.countDown();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						result = "ERROR";
						answered.countDown();
						VolleyLog.d("error getting cart count",
								"error getting cart count: "
										+ error.getMessage());
					}
				}) {
		};

		// With Volley's defaults, one retry is allowed and the timeout grows by the multiplier:
		// 30000 ms for the first try and 60000 ms for the retry.
		int socketTimeout = 30000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		getRequest.setRetryPolicy(policy);
		queue.add(getRequest);
		try {
			answered.await();
		} catch (InterruptedException e) {
			result = "ERROR";
		}

		return result;
	}



}
