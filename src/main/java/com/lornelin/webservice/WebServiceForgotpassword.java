/*
 * Sends an SMS through the gateway URL in Utils. The sender id, recipient number and a fixed text
 * prefix go into the query, then the caller's message plus a trailing full stop is URL-encoded
 * onto it. The request goes to a new Volley queue and the method returns at once. Success and
 * failure are only logged.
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

import java.net.URLEncoder;

public class WebServiceForgotpassword {

	public void sendOTP(Context context, String to, String sid, String msg,
			int f1, int gwid) {

		String url = Utils.SEND_SMS + "APIKey=" + Utils.APIKEY + "&senderid="+ sid 
				+ "&channel=2&DCS=0&flashsms=0&number="+to+"&text=" + Utils.OTP_RESEND_PASSWORD;
		try {
			// the message is one query value: its spaces become %20, as in the text before it, and
			// '&', '#', '+' are encoded so they don't end or change it
			url += URLEncoder.encode(msg + ".", "UTF-8").replace("+", "%20");
		} catch (Exception e) {
			// If encoding fails, the URL is sent with the prefix text and no message.
			e.printStackTrace();
		}

		RequestQueue queue = Volley.newRequestQueue(context);
		// Example: msg "Code 12&x" becomes "Code%2012%26x.". URLEncoder gives "Code+12%26x.", and
		// the replace turns only encoded spaces into %20, because a literal '+' would already be
		// %2B.
		StringRequest getRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Otp Sent successfully", response);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("error sending OTP",
								"error sending OTP: "
										+ error.getMessage());
					}
				}) {
		};

		int socketTimeout = 30000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		getRequest.setRetryPolicy(policy);
		queue.add(getRequest);

	}
}
