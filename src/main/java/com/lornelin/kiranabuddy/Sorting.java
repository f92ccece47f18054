/*
 * Fetches the seller's sort options on a background task, lists them, and on the sort button opens
 * Productsbypricedisp with the chosen option's price id. onCreate starts SortingList only when the
 * network check passes. Its doInBackground fetches the JSON and parses it into items, and
 * onPostExecute binds the result to a PriceAdapter. Tapping a row copies its ids into
 * sellerSetting_id and priceId, and the button needs priceId to be set.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.PriceAdapter;
import com.lornelin.bean.BeanBrand;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Sorting extends BaseActivity {
	ListView listView;
	PriceAdapter adapter;
	Button sort;
	BeanBrand bean;
	Context context;
	List<BeanBrand> items;
	Toolbar toolbar;
	/**
	 * Static counter that goes up each time a sort is launched. Productsbypricedisp sets it back to 0
	 * once it has taken its title from it.
	 */
	public static int sortscreen=0;
	/**
	 * Filled from the views of the tapped row; priceId stays null until a row is tapped, which is
	 * what the sort button tests.
	 */
	String sellerSetting_id,priceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort);
		dismissProgress();
		appState=(ApplicationController)getApplicationContext();

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		items=new ArrayList<BeanBrand>();
		listView=(ListView)findViewById(R.id.listview_sort);
		sort=(Button)findViewById(R.id.button_sort);

		// With no network no task runs and the list is never given an adapter.
		if(appState.getNetworkCheck())
		{
			new SortingList().execute();
		}
		else
		{
			Toast.makeText(this,getResources().getString(R.string.plz_check_network_connection),Toast.LENGTH_LONG).show();

		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent, View view, int position, long id) {
				sellerSetting_id=("");
				// The ids are read from TextViews inside the tapped row view, not looked up in
				// items by position.
				TextView lb = (TextView) view.findViewById(R.id.singleitemId);
				sellerSetting_id =lb.getText().toString();
				TextView idPrice = (TextView) view.findViewById(R.id.txtPriceId);
				priceId =idPrice.getText().toString();
			}

		});

		sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(priceId!=null){
					// setPriceId runs after startActivity but before the new screen's onCreate,
					// since the launch is handled later on the main thread.
					Sorting.sortscreen++;
					Intent i=new Intent(Sorting.this,Productsbypricedisp.class);
					i.putExtra("PRICE_ID1",priceId);
					startActivity(i);
					appState.setPriceId(priceId);

				}
				else {
					Toast.makeText(Sorting.this, R.string.plz_select_atleast_one_option, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch(item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				break;

			default:
				result = super.onOptionsItemSelected(item);

		}

		return result;
	}

	/**
	 * Runs the request off the main thread; showProgress and dismissProgress bracket it on the
	 * main thread.
	 */
	class SortingList extends AsyncTask<String,Void,List<BeanBrand>> {
		@Override
		protected  void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected List<BeanBrand> doInBackground(String... uri) {
			String SortFilter="SortFilter";
			// The result is null if the connection or read threw; items then keeps the empty list
			// onCreate made, and the list shows no rows.
			String res=getSortOptions(SortFilter);
			if (res != null)
				parsejsonPrice(res);
			return items;
		}

		private String getSortOptions(String SortFilter) {
			String response=null;
			InputStream in =null;
			HttpURLConnection conn=null;
			try {
				// Asks for the options stored under the SellerSettingKey query parameter, here the
				// value SortFilter.
				URL url = new URL(Utils.DOMAIN_NAME + Utils.SORTINGnFILTER +"SellerSettingKey="+ SortFilter);

				conn = (HttpURLConnection) url.openConnection();
				// If opening the stream fails, the exception is only logged and in stays null, yet
				// it is still passed to Utils.readStream.
				try{
					in = new BufferedInputStream(conn.getInputStream());
				}catch (Exception e) {
					Log.d("Exception", "Exception"+e);
				}
				response = Utils.readStream(in);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			finally{
				// conn is null only if building the URL or opening the connection threw; this
				// catch then absorbs the resulting exception.
				try {
					conn.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();

				}
			}


			return response;
		}

		protected void onPostExecute(List<BeanBrand> result) {
			super.onPostExecute(result);

			dismissProgress();
			// Binds the same list doInBackground returned, which may be empty.
			listView.setAdapter(new PriceAdapter(Sorting.this,result));
		}

		/**
		 * Replaces items with a new list and adds one BeanBrand per array element, built from its
		 * SellerSettingValue and SellerSettingId. A JSONException part-way keeps the beans added
		 * so far, so if the third object lacks SellerSettingId, two rows are shown.
		 */
		public List<BeanBrand> parsejsonPrice(String res) {
			try {
				items=new ArrayList<BeanBrand>();
				JSONArray arr = new JSONArray(res);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject reader = arr.getJSONObject(i);
					bean=new BeanBrand();
					final String priceValue= reader.getString("SellerSettingValue");
					final String priceId= reader.getString("SellerSettingId");
					bean.setPriceName(priceValue);
					bean.setPriceID(priceId);
					items.add(bean);
					Log.d("parsejsonPrice", "parsejsonPrice"+items);
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
			return items;

		}
	}
}
