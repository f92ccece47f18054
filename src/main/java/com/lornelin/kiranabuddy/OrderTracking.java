/*
 * Shows a customer's orders in a list. Each time the screen resumes, it checks the network flag
 * held in appState and, if that passes, runs a background task that fetches the orders for the
 * stored customer id as one string. The result string then decides what the screen shows. A JSON
 * array with entries is parsed into Users beans and bound through OrdersAdapter. An empty string,
 * "[]", "ERROR" or null shows the empty-message text instead. A progress indicator is shown before
 * the fetch and dismissed when it returns.
 */
package com.lornelin.kiranabuddy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.OrdersAdapter;
import com.lornelin.bean.Users;
import com.lornelin.utils.BaseActivity;
import com.lornelin.webservice.WebServiceOrderTracking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTracking extends BaseActivity {

    Toolbar toolbar;
    TextView title;
    ListView listOrders;
    TextView EmptyOrdersMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        dismissProgress();

        EmptyOrdersMsg = (TextView) findViewById(R.id.txtOrdersEmptyMsg);
        listOrders = (ListView) findViewById(R.id.listOrders);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("Order Tracking");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fetch runs in onResume rather than onCreate, so the list reloads every time the
        // screen comes back to the foreground. When the network check fails, only a toast appears
        // and the list keeps whatever adapter it already had.
        if (appState.getNetworkCheck()) {
            GetAllOrders getAllOrders = new GetAllOrders();
            getAllOrders.execute(appState.getCustId());
        } else {
            Toast.makeText(getApplicationContext(), getResources().
                    getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A non-static inner class, so it can reach the activity's views and progress methods from
     * onPostExecute, which runs on the UI thread.
     */
    public class GetAllOrders extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            // Expects exactly one argument, the customer id; executing the task with no arguments
            // makes params[0] throw.
            String customerId = params[0];
            WebServiceOrderTracking webServiceOrderTracking = new WebServiceOrderTracking();
            return webServiceOrderTracking.getOrders(customerId);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            Log.d("OrderTrackingResult", "OrderTrackingResult" + result);
            // The checks run in order, and only the first branch binds data. For example, "[]"
            // fails the first test, is not empty and is not "ERROR", so it reaches the fourth
            // branch, which sets the message but, unlike the empty-string case, shows no toast. A
            // null result falls through to the final else.
            if (result!=null && !result.isEmpty() && !result.equals("ERROR") && !result.equals("[]")) {
                Log.d("OrderTrackingResult1", "OrderTrackingResult1" + result);
                // If parsing fails partway through, the adapter still receives the entries parsed
                // before the failure.
                ArrayList<Users> listData = jsonParsing(result);
                listOrders.setAdapter(new OrdersAdapter(OrderTracking.this,listData));
            }else if (result!=null && result.isEmpty()) {
                Log.d("OrderTrackingResult2", "OrderTrackingResult2" + result);
                EmptyOrdersMsg.setVisibility(View.VISIBLE);
                EmptyOrdersMsg.setText("No orders to show");
                Toast.makeText(OrderTracking.this, "No orders to show", Toast.LENGTH_SHORT).show();
            }else if (result!=null && result.equals("ERROR")) {
                Log.d("OrderTrackingResult3", "OrderTrackingResult3" + result);
                EmptyOrdersMsg.setVisibility(View.VISIBLE);
                EmptyOrdersMsg.setText("Unable to connect to server");
                Toast.makeText(OrderTracking.this, "unable to connect to server", Toast.LENGTH_SHORT).show();
            }else if(result!=null && result.equals("[]")){
                Log.d("OrderTrackingResult4", "OrderTrackingResult4" + result);
                EmptyOrdersMsg.setVisibility(View.VISIBLE);
                EmptyOrdersMsg.setText("No orders to show");
            } else {
                Log.d("OrderTrackingResult5", "OrderTrackingResult5" + result);
                EmptyOrdersMsg.setVisibility(View.VISIBLE);
                EmptyOrdersMsg.setText("Unable to connect to server");
                Toast.makeText(OrderTracking.this, "unable to connect to server", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each array element must hold every key read below. getString and getDouble throw
     * JSONException when a key is missing or a value can't be converted, and the catch then
     * returns the list built so far. For example, a bad third element yields a list of two. The
     * list is created before any parsing, so the result is never null.
     */
    public ArrayList<Users> jsonParsing(String result){
        ArrayList<Users> listdata = null;
        try {
            listdata = new ArrayList<Users>();
            JSONArray jArray = new JSONArray(result);

            for(int i=0;i<jArray.length();i++){

                Users users = new Users();
                JSONObject jobj = jArray.getJSONObject(i);

                // Amounts are read as doubles and the other fields as strings. The address parts
                // are joined with commas in the order address, area, city, state. Every space is
                // stripped from OrderDate, so a date and time separated by a space come out
                // joined.
                users.setOrderId(jobj.getString("orderNumber"));
                users.setVendName(jobj.getString("ShopName"));
                users.setOrder_Amt(jobj.getDouble("TotalOrderAmount"));
                users.setItemCount(jobj.getString("Items"));
                users.setDeliveryCharges(jobj.getDouble("DeliveryCharges"));

                //Address
                users.setDeliveryaddress(jobj.getString("DeliveryAddress")+","+
                        jobj.getString("DeliveryArea")+ ","+
                        jobj.getString("DeliveryCity")+","+
                        jobj.getString("DeliveryState"));

                users.setDeliverylatitude(jobj.getString("DeliveryLatitude"));
                users.setDeliverylongitude(jobj.getString("DeliveryLongitude"));

                //Date
                users.setOrderDate(jobj.getString("OrderDate").replace(" ",""));
                users.setStatus(jobj.getString("Status"));
                users.setDeliveryType(jobj.getString("DeliveryType"));

                listdata.add(users);
            }

        } catch (JSONException e) {
            // The failure is only printed; the caller gets no signal other than a shorter list.
            e.printStackTrace();
        }
        return listdata;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate arrives here and takes the same path as the
            // hardware back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }
}
