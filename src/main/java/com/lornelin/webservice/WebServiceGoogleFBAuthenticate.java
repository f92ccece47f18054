/*
 * Looks up a customer by email through an asynchronous Volley JSON-array request and copies the
 * returned profile and address into the shared ApplicationController. It then routes the user. A
 * non-empty reply opens the shop list when an address area was found, and the add-address screen
 * otherwise. An empty reply asks whether to register; on Yes, it logs out of the Facebook
 * LoginManager session and opens sign-up. getAuthenticated returns at once, and all later work
 * happens in the listeners.
 */
package com.lornelin.webservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.lornelin.kiranabuddy.AddNewAddress;
import com.lornelin.kiranabuddy.SignUPActivity;
import com.lornelin.kiranabuddy.SliderHome_ShopList;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.Utils;
import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceGoogleFBAuthenticate {

	/**
	 * Address array of the record read last; it is set inside the response loop.
	 */
	JSONArray jarr;
    ApplicationController appState;
	/**
	 * AreaId of the last address read; it decides which screen opens. It is not reset at the start
	 * of a call, so it keeps its value across calls on the same object.
	 */
	String area = "";
	public void getAuthenticated(final Context context, String EmailId)
	{

		// The application object must be an ApplicationController or this cast throws. It is the
		// store that the response listener fills.
		appState = ((ApplicationController) context.getApplicationContext());

		// The email is appended to the query without encoding.
		String url = Utils.DOMAIN_NAME
				+ Utils.GET_GOOGLE_FB_AUTHENTICATE
				+ "emailid=" + EmailId;

		Log.d("url", url);

		// A new request queue is created on every call.
		RequestQueue queue = Volley.newRequestQueue(context);

		JsonArrayRequest getRequest = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {

						Log.d("getStatesresponse", response.toString());

						// Each element overwrites the same appState fields, so with several
						// records the last one wins. CartCount is set to 0 each time.
						if (response != null && response.length() > 0) {
							try {
								for (int i = 0; i < response.length(); i++) {
									// getString throws JSONException when a key is missing. The
									// catch below then skips navigation entirely, and fields
									// copied before that key stay in appState.
									JSONObject json_data = response
											.getJSONObject(i);

									appState.setCustId(json_data
											.getString("CustId"));
									appState.setCustfname(json_data
											.getString("Custfname"));

									appState.setCustmname(json_data
											.getString("Custmname"));

									// UserName is filled from the first name.
									appState.setUserName(json_data
											.getString("Custfname"));
									appState.setCustlname(json_data
											.getString("Custlname"));

									appState.setCustEmail(json_data
											.getString("Emailid"));
									appState.setPhone(json_data
											.getString("Phone"));

                                    appState.setCityId(json_data
                                            .getString("Cityid"));

									appState.setCityName(json_data
											.getString("CityName"));

									appState.setStateId(json_data
											.getString("Stateid"));
									appState.setStateName(json_data
											.getString("StateName"));

                                    appState.setCartCount(0);

                                    jarr = json_data.optJSONArray("address");

                                    // A customer with no address may come with no array: area stays "" and
                                    // the add-address screen opens.
                                    for(int j=0;jarr!=null&&j<jarr.length();j++)
                                    {
                                        // Each address overwrites the area and address fields, so
                                        // the last address in the array is the one kept. Its
                                        // AreaId is also stored as the delivery-available id.
                                        JSONObject json_obj = jarr.getJSONObject(j);

                                        area = json_obj.getString("AreaId");

                                        appState.setAreaId(json_obj
                                                .getString("AreaId"));

                                        appState.setDeliveryavailableid
                                                (json_obj
                                                        .getString("AreaId"));
                                        appState.setAreaName(json_obj
                                                .getString("AreaName"));

                                        appState.setAddress1(json_obj
                                                .getString("Address1"));

                                        appState.setAddress2(json_obj
                                                .getString("Address2"));
                                    }
								}

                                // With two records where only the first has addresses, area still
                                // holds that first AreaId, so the shop list opens.
                                if(!area.equals(""))
                                {
                                    Intent i = new Intent(context,
                                            SliderHome_ShopList.class);
                                    Bundle b = new Bundle();
                                    // The shop list receives the city of the last record and the
                                    // area name of the last address copied.
                                    b.putString("CITY",
                                            appState.getCityName());
                                    b.putString("LOC",
                                            appState.getAreaName());
                                    i.putExtras(b);
                                    context.startActivity(i);
                                }
                                else {
                                    Intent i = new Intent(
                                            context,
                                            AddNewAddress.class);
                                    context.startActivity(i);
                                }

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						else
						{
                            // An empty array is treated as no account for this email. The title
                            // shows the email currently held in appState, not the EmailId
                            // argument.
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);

                            alert.setTitle("Do you want to register with '" + appState.getCustEmail() + "'");

                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Yes clears the LoginManager login before opening sign-up.
                                    // The cast requires context to be an Activity, and that
                                    // Activity is then finished.
                                    LoginManager.getInstance().logOut();
                                    Intent i = new Intent(context, SignUPActivity.class);
						            context.startActivity(i);
						            ((Activity) context).finish();
                                }
                            });

                            // No only closes the dialog.
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                }
                            });
                            alert.show();



						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or parse failures only show a toast; appState and the current
						// screen stay as they were.
						Toast.makeText(context, "failed to login", Toast.LENGTH_SHORT).show();

						VolleyLog.d("error getting cart count",
								"error getting cart count: " + error.getMessage());
					}
				}) {
		};

		// Each attempt waits up to 30 seconds, with Volley's default retry count and backoff
		// multiplier.
		int socketTimeout = 30000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		getRequest.setRetryPolicy(policy);
		queue.add(getRequest);

	}
}
