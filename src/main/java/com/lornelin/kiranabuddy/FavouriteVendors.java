/*
 * Lists the customer's favourite shops, fetched from the server, and lets a tap make one of them
 * the current shop. onCreate wires the list and toolbar and clears the appState favourites flag.
 * onResume then fetches through a Volley JsonArrayRequest, fills vendList and binds it to a
 * FavVendAdapter. A tap stores the vendor in the vendor field and runs a background cart check: a
 * "true" reply switches straight to SliderHome_ShopList, and anything else asks whether to clear
 * the cart first. Both paths write the vendor's id, name and area into appState before starting
 * the next screen and finishing this one.
 */
package com.lornelin.kiranabuddy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.lornelin.adapter.FavVendAdapter;
import com.lornelin.bean.Vendor;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceCheckCustomeCart;
import com.lornelin.webservice.WebServiceClearCart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteVendors extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite_vendors);
		dismissProgress();
		
		txtEmpty = (TextView) findViewById(R.id.txtEmptyShops);
		queue = Volley.newRequestQueue(this);
		
		vendList = new ArrayList<Vendor>();
		
		listShops = (ListView)findViewById(R.id.listShops);
		
		// Clearing the flag here makes the first onResume after creation load the list; onResume
		// sets it back to true once a request is queued.
		appState.setFavoriteVendors(false);
		
		listShops.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The position indexes vendList directly, the same list the adapter was built
				// from. This field is read again when the background tasks finish, so it must
				// still hold the tapped vendor then.
				vendor = vendList.get(position);
				
				AsyncTask<String, Void, String> check = new AsyncTask<String, Void, String>() {
	
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}
	
					@Override
					protected String doInBackground(String... params) {
						
						WebServiceCheckCustomeCart check = new WebServiceCheckCustomeCart();
						// Runs off the main thread, and the string reply decides the branch in
						// onPostExecute.
						return check.getCart(appState.getCustId(), vendor.getVendorId());
						
					}
	
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						
						Log.v("reordVendorResponse1245", result);
						
						// Only the exact, case-sensitive string "true" switches shop at once.
						// Null, "false" or any other text falls through to the clear-cart dialog.
						if (result != null && result.equals("true")) {
							
							// The vendor's id, name and area are stored in appState before
							// SliderHome_ShopList starts.
							appState.setVendId(vendor.getVendorId());
							appState.setVendName(vendor.getVendName());
							appState.setVendAreaID(vendor.getVendAreaId());
							
							Intent i = new Intent(FavouriteVendors.this, SliderHome_ShopList.class);
							Bundle b = new Bundle();
							b.putString("CITY", appState.getCityName());
							b.putString("LOC", appState.getAreaName());
							b.putInt("FRAGMENT_POSITION", SliderHome_ShopList.HOME_FRAGMENT);
							i.putExtras(b);
								startActivity(i);
								// Finishing removes this list from the back stack, so Back from
								// the shop screen does not return here.
								finish();
								
						}
						else {
							AlertDialog.Builder alert = new AlertDialog.Builder(FavouriteVendors.this);
							alert.setMessage(R.string.chaging_shop_cart_is_empty);
							
							alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									// Without a network the cart is left as it is and only a toast
									// is shown.
									if (appState.getNetworkCheck()) {
										try {
											// The body is {"CustId": <id>}. If put throws, obj is
											// already a new object, so obj.toString() below still
											// has something to send.
											obj = new JSONObject();
											obj.put("CustId", appState.getCustId());
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
										AsyncTask<String, Void, String> clearcart = new AsyncTask<String, Void, String>() {
										
											
											@Override
											protected void onPreExecute() {
												super.onPreExecute();
											}
		
											@Override
											protected String doInBackground(
													String... params) {
												WebServiceClearCart clearCart = new WebServiceClearCart();
												// The three execute arguments arrive in order: the
												// JSON body, the "DELETE" method and the
												// Utils.EMPTY_CART value.
												return clearCart.ClearCart(params[0], params[1], params[2]);
											}
		
											@Override
											protected void onPostExecute(
													String result) {
												super.onPostExecute(result);
												
												Log.v("clearCart", result);
												
												// Unlike the cart check, this reply is compared
												// ignoring case, so "TRUE" also counts. On success
												// the same switch to the home fragment follows.
												if (result != null && result.equalsIgnoreCase("true")) {
													appState.setVendId(vendor.getVendorId());
													appState.setVendName(vendor.getVendName());
													appState.setVendAreaID(vendor.getVendAreaId());
													
													Intent i = new Intent(FavouriteVendors.this, SliderHome_ShopList.class);
													Bundle b = new Bundle();
													b.putString("CITY", appState.getCityName());
													b.putString("LOC", appState.getAreaName());
													b.putInt("FRAGMENT_POSITION", SliderHome_ShopList.HOME_FRAGMENT);
													i.putExtras(b);
														startActivity(i);
														finish();
														
												} else {
													Toast.makeText(FavouriteVendors.this, "unable to clear cart",
															Toast.LENGTH_SHORT).show();
												}
											}
										};
										clearcart.execute(obj.toString(),
												"DELETE", Utils.EMPTY_CART);
									} else {
										Toast.makeText(
												FavouriteVendors.this,
												getResources()
														.getString(
																R.string.plz_check_network_connection),
												Toast.LENGTH_SHORT).show();
									}
								}
								
							});
							
							alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
	
								// No leaves the cart and the current shop unchanged; the dialog
								// just closes.
								@Override
								public void onClick(DialogInterface arg0, int arg1) {}
							});
							
							alert.show();
						}
					}
				};
				
				// Passes no parameters, because doInBackground reads appState and the vendor field
				// instead.
				check.execute();
			}
		});

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		title = (TextView) toolbar.findViewById(R.id.toolbartitle);
		title.setText("My Favourite Shops");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag is only set after a request is queued. With no network it stays false, so the
		// next resume tries again.
		if (!appState.getFavoriteVendors()) {
			if (appState.getNetworkCheck()) {
				getFavouriteVendors();
				appState.setFavoriteVendors(true);
			} else {			
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	private void getFavouriteVendors() {
		
		showProgress();
		
		url = Utils.DOMAIN_NAME + Utils.GET_FAVOURITE_VENDORS + "CustId=" + appState.getCustId();
		
		Log.d("URL", "URL" + url);
		
		JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {

				Vendor vend;
				
				// There are three outcomes. A non-empty array fills the list, an empty array shows
				// txtEmpty with its layout text, and a null response shows it with an explicit
				// message.
				if (response != null && response.length() > 0) {
					
					Log.v("respone_favoritev", response.toString());
					
					// getString throws on any missing key, which stops the loop at that entry.
					// Vendors parsed before it stay in vendList and are still shown, and the error
					// text is toasted.
					try {
						for (int i = 0; i < response.length(); i++) {
							vend = new Vendor();
							JSONObject obj = (JSONObject) response.get(i);
							vend.setVendorId(obj.getString("VendId"));
							vend.setVendName(obj.getString("VendName"));
							vend.setVendAddr(obj.getString("Address"));
							vend.setVendPhone(obj.getString("VendPhone"));
							vend.setVendAreaId(obj.getString("AreaId"));
							vend.setVendEmail(obj.getString("VendEmail"));
							
							// vendList is only appended to, never cleared here.
							vendList.add(vend);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
					
					adapter = new FavVendAdapter(FavouriteVendors.this, vendList);
					listShops.setAdapter(adapter);
				}
				else if (response != null && response.length() == 0) {
					txtEmpty.setVisibility(View.VISIBLE);
				}
				else {
					txtEmpty.setVisibility(View.VISIBLE);
					txtEmpty.setText("No Favourite Vendors");
				}
				
				dismissProgress();
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
				// Any Volley error ends here, including a timeout after the retry, and leaves the
				// list empty.
				txtEmpty.setVisibility(View.VISIBLE);
				txtEmpty.setText("No Favourite Vendors");
				
				Toast.makeText(getApplicationContext(), R.string.no_vendors_found, Toast.LENGTH_SHORT).show();
				
				dismissProgress();
			}
			
		});

		int socketTimeout = 30000;
		// Volley waits 30000 ms, retries once, and with backoff multiplier 1.0 the retry's timeout
		// grows by 100% to 60000 ms.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		req.setRetryPolicy(policy);
		queue.add(req);
	}
	
	SharedPreferences sharedpreferences;
	TextView txtEmpty, title;
	Toolbar toolbar;
	
	String url;
	RequestQueue queue;
	
	/**
	 * Request body for the clear-cart call, built when the dialog's Yes is pressed.
	 */
	JSONObject obj;

	ListView listShops;

	/**
	 * Backing list for the adapter and for click lookups by position.
	 */
	List<Vendor> vendList;

	double lat, lang;
	
	/**
	 * Vendor picked by the last tap, shared by the cart-check and clear-cart callbacks.
	 */
	Vendor vendor;
	
	FavVendAdapter adapter;
}
