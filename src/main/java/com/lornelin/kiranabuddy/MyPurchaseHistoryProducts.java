/*
 * Shows the signed-in customer's purchase history as an expandable list grouped by vendor. It also
 * offers menu actions to go home or empty the cart. On each onResume, when the network check
 * passes, GetPurchaseHistory fetches the history on a background thread through
 * GetpreviousOrderDetailsAuthenticate. parseJson turns the response into vendors holding orders
 * holding products, and the UI thread then shows either the empty message or a
 * PurchaseHistoryAdapter. parseJson stores its result in purchaseHistoryModelArrayList, which
 * onPostExecute reads back for the adapter. The empty-cart action runs its own background request
 * and broadcasts a refresh when it succeeds.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.PurchaseHistoryAdapter;
import com.lornelin.bean.OrderHistoryBean;
import com.lornelin.bean.OrdersModel;
import com.lornelin.bean.ProductsModel;
import com.lornelin.bean.PurchaseHistoryModel;
import com.lornelin.utils.CommonMenuActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceClearCart;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPurchaseHistoryProducts extends CommonMenuActivity {

    public static String order;

    ExpandableListView listView;
    JSONObject obj;
    Toolbar toolbar;
    ArrayList<String> items;
    List<OrderHistoryBean> list_orders;
    TextView txtEmptyMsg;
    TextView title;
    SharedPreferences sharedpreferences;
    String cityName, areaName;
    PurchaseHistoryAdapter purchaseAdapter;
    ArrayList<PurchaseHistoryModel> purchaseHistoryModelArrayList;
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vieworderhistory);
        dismissProgress();
        // CITY and LOC are read once here and later forwarded by the Up action; either is null if
        // it was never stored.
        sharedpreferences = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE);


        txtEmptyMsg = (TextView) findViewById(R.id.txtOrdersEmptyMsg_ph);
        cityName = sharedpreferences.getString("CITY", null);
        areaName = sharedpreferences.getString("LOC", null);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        items = new ArrayList<>();
        list_orders = new ArrayList<OrderHistoryBean>();

        // The title TextView is looked up inside the toolbar, and the built-in title is switched
        // off below so only this text shows.
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("My Purchase History");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        listView = (ExpandableListView) findViewById(R.id.orderhistoryproducts_lv);
        // Passing null removes the default expand/collapse arrow from every group.
        listView.setGroupIndicator(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appState.getNetworkCheck()) {
            // History is refetched on every resume, not only at creation, so returning to the
            // screen reloads it. doInBackground does not read these two arguments; it takes the
            // customer id from appState itself. Without network nothing runs and the list keeps
            // its previous contents.
            new GetPurchaseHistory().execute(appState.getCustId(), data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the app-wide cart list every time this screen leaves the foreground.
        appState.setCartList(null);
    }

    /**
     * Builds a three-level tree from a JSON array. Each element is a vendor (VendName, ID) with an
     * orderdetails array, and each order has a Productdetails array. The vendor name and id are
     * copied into every order. Any missing key or wrong type ends parsing: vendors completed
     * before that point are returned, and the vendor in progress is dropped.
     */
    public List<PurchaseHistoryModel> parseJson(String result) {
        Log.v("PHORDERESULT11", result);
        List<PurchaseHistoryModel> contactList = new ArrayList<PurchaseHistoryModel>();
        try {

            // If result is not a JSON array, the exception is thrown here, before the field is
            // reset on the next line. The method then returns whatever the previous call left in
            // the field, which is null on the first call.
            JSONArray arr = new JSONArray(result);


            purchaseHistoryModelArrayList = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {

                JSONObject obj = arr.getJSONObject(i);
                PurchaseHistoryModel purchaseHistoryModel = new PurchaseHistoryModel();

                purchaseHistoryModel.setVendorName(obj.getString("VendName"));
                purchaseHistoryModel.setVendorId(obj.getString("ID"));

                JSONArray orderslistJSONArray = obj.getJSONArray("orderdetails");

                ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();

                for (int ij = 0; ij < orderslistJSONArray.length(); ij++) {

                    OrdersModel ordersModel = new OrdersModel();

                    // obj is reused as the cursor for the current order and then each product; the
                    // vendor-level fields were already read, so overwriting it loses nothing
                    // needed later.
                    obj = orderslistJSONArray.getJSONObject(ij);
                    ordersModel.setVendorName(purchaseHistoryModel.getVendorName());
                    ordersModel.setVendorId(purchaseHistoryModel.getVendorId());

                    ordersModel.setOrderNumber(obj.getString("OrderNumber"));
                    ordersModel.setOrderId(obj.getString("order_id"));
                    ordersModel.setOrderDate(obj.getString("Date"));
                    ordersModel.setShipTo(obj.getString("ShipTo"));
                    // getDouble accepts a JSON number or a numeric string; anything else throws
                    // and stops the whole parse.
                    ordersModel.setOrderTotal(obj.getDouble("OrderTotal"));
                    ordersModel.setCatId(obj.getString("CatId"));
                    ordersModel.setOrder_status(obj.getString("order_status"));
                    ordersModel.setCatName(obj.getString("CatName"));

                    JSONArray productDetailsJSONArray = obj.getJSONArray("Productdetails");

                    ArrayList<ProductsModel> productsList = new ArrayList<>();
                    for (int k = 0; k < productDetailsJSONArray.length(); k++) {
                        obj = productDetailsJSONArray.getJSONObject(k);
                        ProductsModel productsModel = new ProductsModel();

                        productsModel.setProductId(obj.getString("ProdId"));
                        productsModel.setProductName(obj.getString("ProdName"));
                        // Quantity, availability and amount are kept as strings, so a numeric
                        // value is simply converted to its text form.
                        productsModel.setTotalQty(obj.getString("TotQty"));
                        productsModel.setBrandId(obj.getString("BrandId"));
                        productsModel.setBrandName(obj.getString("BrandName"));
                        productsModel.setIsAvailable(obj.getString("isAvailable"));
                        productsModel.setProdAmt(obj.getString("ProdAmt"));

                        productsList.add(productsModel);
                    }
                    ordersModel.setProductsModel(productsList);
                    ordersModelArrayList.add(ordersModel);

                }
                purchaseHistoryModel.setOdersModel(ordersModelArrayList);

                purchaseHistoryModelArrayList.add(purchaseHistoryModel);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("result123456", contactList.toString());
        return purchaseHistoryModelArrayList;
    }

    /**
     * Loads the history off the UI thread, with a progress indicator shown from onPreExecute until
     * onPostExecute dismisses it.
     */
    class GetPurchaseHistory extends AsyncTask<String, Void, List<PurchaseHistoryModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected List<PurchaseHistoryModel> doInBackground(String... uri) {
            List<PurchaseHistoryModel> list = null;
            String res = GetpreviousOrderDetailsAuthenticate(appState.getCustId());
            // A null response, meaning any network or read failure, leaves list null.
            // onPostExecute then changes nothing, so the screen keeps what it showed before.
            if (res != null) {
                Log.v("PHORDERESULT", res);
                list = parseJson(res);
            }

            Log.v("PHORDERESULT23", "" + list);
            return list;
        }

        @Override
        protected void onPostExecute(List<PurchaseHistoryModel> result) {
            super.onPostExecute(result);
            dismissProgress();
            Log.d("reslistph11", "reslistph11" + result);

            if (result != null) {

                // An empty array gives size 0 and shows the empty-message view instead of the
                // list.
                if (result.size() == 0) {
                    txtEmptyMsg.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else if (result.size() != 0) {

                    listView.setVisibility(View.VISIBLE);
                    txtEmptyMsg.setVisibility(View.GONE);
                    {
                        // A new adapter is built on every successful load, over the same list
                        // object that parseJson returned as result.
                        purchaseAdapter = new PurchaseHistoryAdapter(MyPurchaseHistoryProducts.this, purchaseHistoryModelArrayList);
                        listView.setAdapter(purchaseAdapter);

                        // Only group 0 is expanded, so the first vendor opens by default; when
                        // there are no groups the loop body never runs.
                        for (int i = 0; i < new PurchaseHistoryAdapter(MyPurchaseHistoryProducts.this, purchaseHistoryModelArrayList).getGroupCount(); i++) {
                            if (i == 0)
                                listView.expandGroup(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Blocking GET of the order-dates endpoint for the given customer; returns the raw body, or
     * null if building the URL, connecting or reading fails. It does network I/O, so it must not
     * run on the UI thread.
     */
    public String OrderHistoryAuthenticate(String CustId) {
        InputStream inputStream = null;
        String result = null;
        HttpURLConnection conn = null;
        try {
            // CustId is concatenated into the query without URL encoding.
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_ORDERDATES + "CustId=" + CustId);
            Log.d("url", "url" + url);

            conn = (HttpURLConnection) url.openConnection();

            inputStream = new BufferedInputStream(conn.getInputStream());
            result = Utils.readStream(inputStream);

            Log.d("Login Response", "Login Response" + inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If the URL or connection could not be created, conn is still null and this call
                // throws. The inner catch absorbs that, so the null result is still returned.
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Blocking GET for the full purchase history, used by GetPurchaseHistory. Returns the body, or
     * null on any exception.
     */
    public String GetpreviousOrderDetailsAuthenticate(String CustId) {
        InputStream inputStream = null;
        String result = null;
        HttpURLConnection conn = null;
        try {
            // Same request shape as OrderHistoryAuthenticate, sent to the purchase-history
            // endpoint, with CustId appended unencoded.
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_TOTAL_PURCHASE_HISTORY + "CustId=" + CustId);
            Log.d("urlPHNEW", "urlPHNEW" + url);

            conn = (HttpURLConnection) url.openConnection();

            inputStream = new BufferedInputStream(conn.getInputStream());
            result = Utils.readStream(inputStream);
            Log.d("Login Response_pHNEW", "Login Response_pHNEW" + inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // conn is null when URL creation or connecting failed; the resulting exception is
                // caught so the method still returns null.
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:

                // Up starts the shop list with the city and area read in onCreate instead of
                // finishing this activity.
                Intent i = new Intent(MyPurchaseHistoryProducts.this, SliderHome_ShopList.class);
                Bundle b = new Bundle();
                b.putString("CITY", cityName);
                b.putString("LOC", areaName);
                i.putExtras(b);
                startActivity(i);
                return true;

            // This case has no return, so after the dialog is shown control leaves the switch and
            // the superclass's result is returned.
            case R.id.emptyCart:
                Log.d("emptyCart", "emptyCart");

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.do_u_want_remove_all_items_cart);
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The network is checked when Yes is tapped, not when the dialog opens.
                        if (appState.getNetworkCheck()) {
                            try {
                                // The request body holds only the customer id; if put fails, obj
                                // is still an empty object and the request is sent anyway.
                                obj = new JSONObject();
                                obj.put("CustId", appState.getCustId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            new AsyncTask<String, Void, String>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    showProgress();
                                }

                                @Override
                                protected String doInBackground(String... params) {
                                    WebServiceClearCart clearCart = new WebServiceClearCart();
                                    // params are, in order, the JSON body, the HTTP method and the
                                    // endpoint passed to execute below.
                                    return clearCart.ClearCart(params[0], params[1], params[2]);
                                }

                                @Override
                                protected void onPostExecute(String s) {
                                    super.onPostExecute(s);
                                    dismissProgress();
                                    // Only a body equal to true, ignoring case, counts as success;
                                    // null or any other text shows the failure toast.
                                    if (s != null && s.equalsIgnoreCase("true")) {
                                        // On success the cart count is zeroed and a product reload
                                        // is flagged. A REFRESH broadcast goes to receivers of
                                        // BROADCAST_ACTION, and the options menu is rebuilt from
                                        // the updated state.
                                        appState.setCartCount(0);
                                        appState.setProductsReloadFlag(true);
                                        Intent i = new Intent(Utils.BROADCAST_ACTION);
                                        i.putExtra("VAL", "REFRESH");
                                        sendBroadcast(i);
                                        invalidateOptionsMenu();
                                    } else
                                        Toast.makeText(MyPurchaseHistoryProducts.this, "unable to clear cart", Toast.LENGTH_SHORT).show();
                                }
                            }.execute(obj.toString(), "DELETE", Utils.EMPTY_CART);
                        } else
                            Toast.makeText(MyPurchaseHistoryProducts.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();

                    }
                });
                // No closes the dialog and changes nothing.
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }


                });

                alert.show();

        }
        return super.onOptionsItemSelected(item);
    }
}
