/*
 * Lists the areas of one city fetched from the server, narrows them by typed text, and turns a tap
 * into the customer's saved area before opening the shop list as a fresh task. onCreate picks the
 * city from Choosecity's static fields, falling back to application state, then starts
 * Searchareas. Its background step downloads JSON into list_addres and its UI step installs the
 * adapter. The text watcher and the tap listener both depend on that adapter, and the tap listener
 * reads tempArrayList so that row positions match whichever list is shown.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lornelin.adapter.PlaceAdapter;
import com.lornelin.bean.PlaceBeen;
import com.lornelin.bean.Vendor;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseArea extends BaseActivity {
	EditText inputSearch;
	List<PlaceBeen> list_addres;
	PlaceBeen placeBeen;
	/**
	 * areaId and areaName are overwritten by the parser for each row; areaId is set again on a tap
	 * from the row's view, and loc holds the tapped area's name.
	 */
	String url, response, areaId, areaName, city, cityId, areaId1, addrgetll, loc;
	PlaceAdapter adapter;
	TextView EmptyProductsMsg;
	ListView listarea;
	/**
	 * Null until the first keystroke; from then on it holds exactly the rows shown, which the tap
	 * listener indexes into.
	 */
	ArrayList<PlaceBeen> tempArrayList;
	ArrayList<Vendor> vendList;
	public static String strareaid = "";
	public static String strareaname = "";
	ApplicationController appState;
	RequestQueue queue;
	ImageView btnclearsearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_area);
		dismissProgress();
		appState = (ApplicationController) getApplicationContext();
		queue = Volley.newRequestQueue(this);
		// The city picked in Choosecity, or, when this screen is opened from the shop list, the
		// customer's own city.
		city = Choosecity.strcityname != null ? Choosecity.strcityname : appState.getCityName();
		cityId = Choosecity.strcityid != null ? Choosecity.strcityid : appState.getCityId();
		btnclearsearch = (ImageView) findViewById(R.id.clear_search);
		EmptyProductsMsg = (TextView) findViewById(R.id.txtProductsEmptyCity);
		listarea = (ListView) findViewById(R.id.listviewSearchArea);
		inputSearch = (EditText) findViewById(R.id.edtsearcharea);
		vendList=new ArrayList<>();
		if (appState.getNetworkCheck()) {
			// doInBackground never reads the "1" argument; cityId is taken from the field.
			new Searchareas().execute("1");
		} else {
			Toast.makeText(ChooseArea.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
		}
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// Until the areas have loaded (never, without a network) there is nothing to filter.
				if (adapter == null) {
					return;
				}
				int textlength = cs.length();
				tempArrayList = new ArrayList<>();
				for (PlaceBeen c : list_addres) {
					// A name shorter than the query cannot contain it, so it is skipped before the
					// substring test; matching ignores case, e.g. typing "park" keeps "Green Park"
					// and drops "Lake View".
					if (textlength <= c.getPlaceName().length()) {
						if (c.getPlaceName().toLowerCase().contains(cs.toString().toLowerCase())) {
							tempArrayList.add(c);
						}
					}
				}
				// A new adapter per keystroke; clearing the box matches every name, since an empty
				// query has length 0 and is contained in any string, so the full list returns.
				adapter = new PlaceAdapter(ChooseArea.this, tempArrayList);
				listarea.setAdapter(adapter);
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		listarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The id stored for the customer comes from the tapped row's own text view, not
				// from the list element.
				TextView txtAreaId = (TextView) arg1.findViewById(R.id.txtpaceid);
				areaId = txtAreaId.getText().toString();
				appState.setCustomerAreaID(areaId);
				// Once any text was typed, position refers to the filtered rows, e.g. after "park"
				// position 0 is the first park match, so indexing the full list would give another
				// area.
				if (tempArrayList != null) {
					placeBeen = tempArrayList.get(position);
				} else {
					placeBeen = list_addres.get(position);
				}
				 strareaid = placeBeen.getPlaceId();
				loc = placeBeen.getPlaceName();
				appState.setAreaId(areaId);
				appState.setAreaName(loc);
				Log.d("AreaName", "AreaName" + loc);
				// An empty area name leaves the screen as it is, though the ids and name above are
				// already stored.
				if (!loc.equals("")) {
					// Whitespace is URL-encoded by hand, e.g. "Green Park" becomes "Green%20Park",
					// then prefixed with a fixed city label for the logged address.
					String arealoc = loc.replaceAll("\\s", "%20");
					addrgetll = "Hyderabad-" + arealoc;
					Log.d("Address", addrgetll);
					if (appState.getNetworkCheck()) {
						// A changed area flags the shop list for reload and starts the cart count
						// again from 0.
						appState.setShopsReload(true);
						appState.setCartCount(0);
						SharedPreferences sharedpreferences = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedpreferences
								.edit();
						editor.putString("CITY", city);
						editor.putString("LOC", loc);
						// commit writes synchronously, so the preferences hold the new city and
						// area before this activity finishes.
						editor.commit();
						appState.setFragmentPos(Utils.SHOP_LSIT_FRAGMENT);
						Intent i = new Intent(ChooseArea.this, SliderHome_ShopList.class);
						// Clearing the task drops Choosecity and this screen, so Back from the
						// shop list does not return to area selection.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						Bundle b = new Bundle();
						b.putString("CITY", city);
						b.putString("LOC", loc);
						i.putExtras(b);
						startActivity(i);
						finish();
					} else {
						Toast.makeText(ChooseArea.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Fetches the areas of cityId and parses a JSON array of objects holding area_id and area_name.
	 */
	class Searchareas extends AsyncTask<String, Void, List<PlaceBeen>> {
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		/**
		 * Always returns a list: empty when the download fails, and holding the rows parsed so far
		 * when a later element is malformed, as the exception ends the loop.
		 */
		protected List<PlaceBeen> doInBackground(String... params) {
			String info = UserAuthenticate();
			list_addres = new ArrayList<>();
			if (info != null) {
				try {
					JSONArray responseobj = new JSONArray(info);
					for (int i = 0; i < responseobj.length(); i++) {
						placeBeen = new PlaceBeen();
						JSONObject c = responseobj.getJSONObject(i);
						areaId = c.getString("area_id");
						areaName = c.getString("area_name");
						placeBeen.setPlaceId(areaId);
						placeBeen.setPlaceName(areaName);
						list_addres.add(placeBeen);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list_addres;
		}

		/**
		 * Issues a plain GET for the city's areas and returns the whole body as a string, or null
		 * if connecting or reading throws.
		 */
		public String UserAuthenticate() {
			String response = null;
			HttpURLConnection conn = null;
			try {
				// The id is appended unencoded, e.g. cityId "5" gives a query ending in
				// "CityId=5".
				URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_AREA + "CityId=" + cityId);
				Log.d("urlAreas", "" + url);
				conn = (HttpURLConnection) url.openConnection();
				InputStream in = new BufferedInputStream(conn.getInputStream());
				response = Utils.readStream(in);
				Log.d("Login Response", "Login Response" + response);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(List<PlaceBeen> result) {
			super.onPostExecute(result);
			dismissProgress();
			Log.d("Response11", "Response11" + result);
			// On an empty or failed result no adapter is set, so the search box stays inactive.
			if (result != null && result.size() > 0) {
				Log.d("Result", "Result" + list_addres);
				adapter = new PlaceAdapter(ChooseArea.this, list_addres);
				listarea.setAdapter(adapter);
			}
		}
	}
}
