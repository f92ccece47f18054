/*
 * Downloads the full city list each time the screen resumes, narrows it by typed text, and on a
 * tap records the city in two static fields before opening ChooseArea, which reads them.
 * Searchcities fills list_addres off the UI thread, and onPostExecute builds the adapter that both
 * listeners rely on. Filtering replaces the adapter's data in place. This screen stays on the back
 * stack, so returning from ChooseArea lands here and refetches.
 */
package com.lornelin.kiranabuddy;

import android.content.Intent;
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

import com.lornelin.adapter.PlaceAdapter;
import com.lornelin.bean.PlaceBeen;
import com.lornelin.bean.Product;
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

public class Choosecity extends BaseActivity {
	EditText inputSearch;
	List<PlaceBeen> list_addres;
	PlaceBeen placeBeen;
	String cityId, cityName, custId;
	PlaceAdapter adapter;
	ImageView btnclearsearch;
	TextView EmptyProductsMsg;
	/**
	 * Null until a city is tapped; ChooseArea falls back to the customer's stored city while they
	 * are null.
	 */
	public static String strcityid;
	public static String strcityname;
	ListView listcity;
	List<Product> list = null;
	ListView listSearchHistory;
	String res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosecity);
		dismissProgress();
		btnclearsearch = (ImageView) findViewById(R.id.clear_search);
		EmptyProductsMsg = (TextView) findViewById(R.id.txtProductsEmptyCity);
		listcity = (ListView) findViewById(R.id.listviewSearchCity);
		inputSearch = (EditText) findViewById(R.id.edtsearcharea);

		listcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row comes from the adapter, whose data follows the filter, so position
				// matches the visible list.
				placeBeen = (PlaceBeen) adapter.getItem(position);
				strcityid = placeBeen.getPlaceId();
				strcityname = placeBeen.getPlaceName();
				Intent i = new Intent(Choosecity.this,ChooseArea.class);
				// This activity is not finished, so Back from ChooseArea comes here again.
				startActivity(i);
			}
		});
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// The adapter is updated in place, so there is nothing to filter until onPostExecute
				// has created it after the first fetch (never, without a network).
				if (adapter == null) {
					return;
				}
				int textlength = cs.length();
				ArrayList<PlaceBeen> tempArrayList = new ArrayList<PlaceBeen>();
				for (PlaceBeen c : list_addres) {
					// Same rule as the area search: names shorter than the query are skipped and
					// matching ignores case; an empty query keeps every city.
					if (textlength <= c.getPlaceName().length()) {
						if (c.getPlaceName().toLowerCase().contains(cs.toString().toLowerCase())) {
							tempArrayList.add(c);
						}
					}
				}
				adapter.refreshData(tempArrayList);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Running the fetch in onResume rebuilds the adapter from the full list on every return,
		// whatever the search box still holds.
		if (appState.getNetworkCheck()) {
			new Searchcities().execute();
		} else {
			Toast.makeText(
					Choosecity.this,
					getResources().getString(
							R.string.plz_check_network_connection),
					Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	class Searchcities extends AsyncTask<String, Void, List<PlaceBeen>> {

		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		protected List<PlaceBeen> doInBackground(String... params) {

			// The parsed list replaces list_addres, and a missing city_id or city_name ends
			// parsing with the rows read so far kept.
			String info = UserAuthenticate();
			list_addres = new ArrayList<PlaceBeen>();
			if (info != null) {
				try {
					JSONArray responseobj = new JSONArray(info);

					for (int i = 0; i < responseobj.length(); i++) {
						placeBeen = new PlaceBeen();
						JSONObject c = responseobj.getJSONObject(i);
						cityId = c.getString("city_id");
						cityName = c.getString("city_name");
						placeBeen.setPlaceId(cityId);
						placeBeen.setPlaceName(cityName);
						list_addres.add(placeBeen);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			return list_addres;

		}

		public String UserAuthenticate() {
			String response = null;
			HttpURLConnection conn = null;

			try {
				// No query string: the endpoint returns every city, and any failure yields null.
				URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_Citys);

				Log.d("urlcities", "" + url);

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
			// doInBackground always returns a list, so an adapter is set even when it is empty,
			// which enables the filter over zero rows.
			if (result != null) {
				Log.d("Result", "Result" + list_addres);
				adapter = new PlaceAdapter(Choosecity.this, list_addres);
				listcity.setAdapter(adapter);
			}
		}
	}
}
