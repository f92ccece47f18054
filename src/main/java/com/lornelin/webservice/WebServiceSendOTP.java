/*
 * Sends a one-time password by SMS through a gateway URL with a fire-and-forget Volley GET. The
 * outcome is only logged, and nothing is returned to the caller.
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

public class WebServiceSendOTP 
{
	public void sendOTP(final Context context, String phone, String message)
	{
		// phone follows a fixed digit prefix. message is the code, placed after text whose spaces
		// are already written as %20. The unicode flag and key come from Utils.
		String url=Utils.SEND_SMS+"to=91"+phone+"&text=Your%20mobile%20verification%20otp%20number%20is%20"+message+"&unicode="+Utils.UNICODE+"&key="+Utils.KEY;

		try {
			URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestQueue queue = Volley.newRequestQueue(context);

		// A new queue is created per call, and both success and failure end in a log line only.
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
						"error sending OTP: " + error.getMessage());
			}
		});

		// 30-second timeout per attempt with Volley's default retries, so a slow gateway may
		// receive the same request more than once.
		int socketTimeout = 30000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		getRequest.setRetryPolicy(policy);
		queue.add(getRequest);




	}

}
