/*
 * Shows the current customer's orders in an expandable list, with one group per order and that
 * order's products as its children. On each resume, if the network check passes, GetMyOrders calls
 * Authenticate on a worker thread to fetch the orders body over HTTP. Its onPostExecute either
 * hands the body to parseJson and builds MyOrdersListAdapter from listOrderNumbers and listChild,
 * or shows a message in EmptyOrdersMsg. parseJson writes the fields the adapter reads, so it must
 * finish before the adapter is built, and every result branch dismisses the progress shown in
 * onPreExecute.
 */
package com.lornelin.kiranabuddy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.MyOrdersListAdapter;
import com.lornelin.bean.Users;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrder extends BaseActivity {

	TextView title,l,tv_total,tv_1,EmptyOrdersMsg;
	String Cat_Name,temp="";
	/**
	 * Index i holds the ArrayList<Users> of products for the order at index i of listOrderNumbers;
	 * parseJson replaces both lists on every parse.
	 */
	ArrayList<Object> listChild;
	ArrayList<Users> listOrderNumbers;
	HashMap<Users, ArrayList<Users>> map;
	List<Users> list1;
	Toolbar toolbar;
	ExpandableListView expListView;
	MyOrdersListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_lv);
		dismissProgress();
		expListView =  (ExpandableListView)findViewById(R.id.lvExp);
		expListView.setDividerHeight(2);
		// Passing null removes the default expand arrow from each group row.
		expListView.setGroupIndicator(null);
		expListView.setClickable(true);
		list1 =new ArrayList<Users>();

		 toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
		 title = (TextView) toolbar.findViewById(R.id.toolbartitle);
		 title.setText("My Orders ");
		 setSupportActionBar(toolbar);
		 // The Up arrow's clicks arrive in onOptionsItemSelected as android.R.id.home.
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The built-in title is hidden because the toolbar's own TextView already shows "My
		// Orders".
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		tv_1=(TextView)findViewById(R.id.tv_order1);
		tv_total=(TextView)findViewById(R.id.tv_ordertotal);

		EmptyOrdersMsg =(TextView)findViewById(R.id.txtOrdersEmptyMsg_my_orders);


	}
	@Override
	protected void onResume() {
		super.onResume();

		// Fetching here rather than in onCreate reloads the list each time the activity returns to
		// the foreground; with no network only a toast appears and the previous list stays.
		if(appState.getNetworkCheck())
		{
			// doInBackground reads the customer id from appState itself, so this argument array is
			// not read.
			new GetMyOrders().execute(new String[]{appState.getCustId()});
		}
		else{
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
		}


	}
	@Override
	protected void onPause() {
		super.onPause();


	}
	public class GetMyOrders extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}
		@Override
		protected String doInBackground(String...param )
		{
			// Runs off the main thread; the result is null when opening or reading the connection
			// throws, because Authenticate catches those exceptions.
			return Authenticate(appState.getCustId());
		}
		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// A null result or the literal text "null" skips to the outer else, which shows "No
			// Orders".
			if(response != null && !response.equals("null"))
			{
				// Only a non-empty body other than "[]" and "ERROR" is parsed; for example "[]"
				// fails this test and reaches the branch showing "No orders".
				if(response != null &&!(response.equals("ERROR")) && !response.isEmpty() && !response.equals("[]")){
					parseJson(response);
					// parseJson leaves no list when the body is not a whole orders array
					if (listOrderNumbers == null) {
						dismissProgress();
						EmptyOrdersMsg.setVisibility(View.VISIBLE);
						EmptyOrdersMsg.setText("Unable to connect to server");
						return;
					}
					// Group i of the adapter pairs with listChild.get(i), so both lists must come
					// from the same parse.
					listAdapter = new MyOrdersListAdapter(MyOrder.this, listOrderNumbers, listChild);
					expListView.setAdapter(listAdapter);
					// Keep only one order expanded at a time
					expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
					{
						// -1 stands for no group expanded yet.
						int previousItem = -1;
						@Override
						public void onGroupExpand(int groupPosition)
						{
							// Expanding the group that is already marked skips the collapse, so it
							// is not closed straight after opening.
							if(groupPosition != previousItem )
								expListView.collapseGroup(previousItem );
							previousItem = groupPosition;
						}
					});

					dismissProgress();
				}
				else if(response != null && response.isEmpty()){

					dismissProgress();
					EmptyOrdersMsg.setVisibility(View.VISIBLE);
					EmptyOrdersMsg.setText("No Orders");
				}else if(response != null && response.equals("[]")){

					dismissProgress();
					EmptyOrdersMsg.setVisibility(View.VISIBLE);
					EmptyOrdersMsg.setText("No orders");
				}
				else if(response != null && (response.equals("ERROR"))) {

					dismissProgress();
					EmptyOrdersMsg.setVisibility(View.VISIBLE);
					EmptyOrdersMsg.setText("Unable to connect to server");
				}
				else{

					dismissProgress();
					EmptyOrdersMsg.setVisibility(View.VISIBLE);
					EmptyOrdersMsg.setText("Unable to connect to server");
				}
			}
			else{

				EmptyOrdersMsg.setVisibility(View.VISIBLE);
				EmptyOrdersMsg.setText("No Orders");
				dismissProgress();
			}

		}
	}
	public String Authenticate(String custid)
	{
		String response=null;

		HttpURLConnection conn = null;
		try
		{
			// Sends a GET to DOMAIN_NAME plus GET_MY_ORDERS, with the id appended as the CustId
			// query parameter.
			URL url = new URL(Utils.DOMAIN_NAME+Utils.GET_MY_ORDERS+"CustId="+custid);
			Log.d("getmyordersurl", url+"");
			conn = (HttpURLConnection) url.openConnection();
			// getInputStream throws on a failed connection or an HTTP error status, so response
			// stays null and the caller takes its null branch.
			InputStream in = new BufferedInputStream(conn.getInputStream());




			try{
				Log.d("myorder", "myorder"+in);
				response=readStream(in);
				Log.d("Login Response", "Login Response"+in);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			try{
				conn.disconnect();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return response;
	}
	/**
	 * Fills listOrderNumbers and listChild in step, so index i of each refers to the same order.
	 * On a JSONException (a body that is not an array, an order missing a field) parsing stops
	 * and listOrderNumbers is set to null, so no part or earlier list is shown as the orders.
	 */
	public void parseJson(String jsonString)
	{
		try {

			// Throws JSONException when the body is not an array, which the catch below turns into
			// a null listOrderNumbers.
			JSONArray arr=new JSONArray(jsonString);
			listOrderNumbers=new ArrayList<Users>();
			listChild=new ArrayList<Object>();
			map=new HashMap<Users, ArrayList<Users>>();

			for(int i=0;i<arr.length();i++)
			{
				Users user=new Users();
				JSONObject obj=arr.getJSONObject(i);
				ArrayList<Users> listProducts=new ArrayList<Users>();
				// getString and getDouble throw on a missing key, so one incomplete order stops
				// the whole parse.
				user.setOrdernumber(obj.getString("orderNumber"));
				user.setVendId(obj.getString("VendorId"));
				user.setDelivary_date(obj.getString("DeliveryDate"));
				user.setOrderDate(obj.getString("OrderDate"));
				user.setOrder_Amt(obj.getDouble("TotalOrderAmount"));
				user.setVendName(obj.getString("VendName"));
				user.setDeliveryType(obj.getString("DeliveryTypeName"));
				user.setDelivery_Status(obj.getString("Status"));
				user.setDeliveryCharges(obj.getDouble("DeliveryCharges"));
				Log.d("orderNumber", obj.getString("orderNumber"));
				listOrderNumbers.add(user);

				// Products from every category of an order go into one flat listProducts; a
				// category's first product marks where that category starts.
				JSONArray arrayJson=obj.getJSONArray("SubOrdercat");
				Log.d("LENGTH of subcat",""+arrayJson.length());

				for(int j=0;j<arrayJson.length();j++)
				{
					Users prod=new Users();
					JSONObject jObj_subcat=arrayJson.getJSONObject(j);
					prod.setCatName(jObj_subcat
							.getString("CatName"));

					Log.d("Cat Name", jObj_subcat.getString("CatName"));

					Cat_Name = jObj_subcat.getString("CatName");
					temp = Cat_Name;
					JSONArray arrayJson1 = jObj_subcat.getJSONArray("Suborderdetails");


					Log.d("LENGTH of subOrder",""+arrayJson1.length());
					Log.d("arrayJson1","arrayJson1"+arrayJson1);

					for(int k=0;k<arrayJson1.length();k++)
					{
						Users users = new Users();
						JSONObject jobj_detail=arrayJson1.getJSONObject(k);

						String ProdName=jobj_detail.getString("ProdName");
						String varName=jobj_detail.getString("Variant");
						String BrandName=jobj_detail.getString("ProdName");
						// Spaces become %20 before Utils.URL1 is prefixed, so "a b.jpg" becomes
						// "a%20b.jpg".
						String ImagePath=jobj_detail.getString("ImagePath").replaceAll(" ", "%20");
						String Qty = jobj_detail.getString("Qty");
						double ProdAmt =jobj_detail.getDouble("ProdAmt");
						double TotalAmount=jobj_detail.getDouble("TotalAmount");

						String ProdId = jobj_detail.getString("ProdId");
						String OrderDtlId = jobj_detail.getString("OrderDtlId");


						Log.d("ProdName",ProdName);

						// Only the first product of a category carries the category header
						if(k==0) {
							users.setCatName(temp);
							users.setVendName(temp);

						}
						else {
							// Every product after the first in a category gets the literal marker
							// "EmptyString" instead of a category name.
							users.setCatName("EmptyString");
						}


						users.setVariantName(varName);
						users.setProdName(ProdName);
						users.setBrandName(BrandName);
						users.setImagePath(Utils.URL1+ImagePath);
						users.setProduct_Quantity(Qty);
						users.setProduct_Amount(TotalAmount);
						users.setTotalAmount(ProdAmt);
						users.setProdId(ProdId);
						users.setOrderDtlId(OrderDtlId);
						users.setCustId(appState.getCustId());
						listProducts.add(users);





					}
				}
				// Added once per order after the inner loops, so listChild stays aligned with
				// listOrderNumbers; an order with no categories still adds an empty list.
				listChild.add(listProducts);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listOrderNumbers = null;
		}
	}
	public static String readStream(InputStream in) {
		BufferedReader r;
		StringBuilder total = null;
		try
		{
			// Lines are appended with no separator, so a body spread over several lines becomes
			// one string with its line breaks dropped.
			r = new BufferedReader(new InputStreamReader(in));
			total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Returns whatever was read before an exception stopped the loop.
		return total.toString();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// This id comes from the toolbar's Up arrow, which is handled like the Back key.
			case android.R.id.home:

				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MyOrder.this.finish();
	}

}
