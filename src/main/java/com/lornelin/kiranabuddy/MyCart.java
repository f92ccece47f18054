/*
 * Shows the customer's shopping cart and lets them check out or empty it. On resume, a background
 * task fetches the cart rows as JSON. parsejson turns them into Product objects and sums quantity
 * × sale price into totamAmount, and the rows are bound to a list with item-count and total
 * labels. The shared appState holds the cart list, count, total, vendor and shop details, and a
 * reload flag that limits fetching. Emptying the cart goes through a confirm dialog and a DELETE
 * call, then sends a REFRESH broadcast and rebuilds the menu. Back returns the loaded list to the
 * caller.
 */
package com.lornelin.kiranabuddy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lornelin.adapter.MyCartAdapter;
import com.lornelin.bean.Product;
import com.lornelin.interfaces.ClearCartListner;
import com.lornelin.utils.CommonMenuActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceClearCart;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClearCartListner so a clear-cart call can report its outcome through
 * onCompleteCallBack.
 */
public class MyCart extends CommonMenuActivity implements ClearCartListner<String> {
    TextView txtTotalItems, txtAmt;
    ListView listView;
    Toolbar toolbar;
    TextView title;
    TextView tv_CustId, tv_VendId, tv_ProdId;
    MyCartAdapter adapter;

    Button txt_addtocart;
    RelativeLayout layout;
    SharedPreferences prefs;
    String emailid;
    /**
     * Set to true whenever a non-empty cart is parsed into a non-null list; static, so the value
     * outlives this instance.
     */
    public static boolean flag = false;
    String formattedValue1 = null;
    DecimalFormat decimal1;
    /**
     * Cart total. parsejson resets it to 0 and rebuilds it for each load, and the adapter callback
     * replaces it after edits.
     */
    double totamAmount = 0;
    TextView emptyTxt;
    /**
     * Request body for the clear-cart task, built in the dialog's "Yes" handler just before the
     * task runs.
     */
    JSONObject obj;

    Button btnEmptyCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.proceedtocheckout);
        dismissProgress();

        txtTotalItems = (TextView) findViewById(R.id.txtTotalItems);
        txtAmt = (TextView) findViewById(R.id.txtTotalAmt);
        // Clearing the reload flag makes onResume fetch the cart on this instance's first resume.
        appState.setCartReloadFlag(false);

        // The "0.00" pattern always gives two decimals, e.g. 101.5 is shown as "101.50".
        decimal1 = new DecimalFormat("0.00");
        emptyTxt = (TextView) findViewById(R.id.txtEmptyCart);
        btnEmptyCart = (Button) findViewById(R.id.btnContinue);

        // Continue button for the empty-cart state. CLEAR_TOP with SINGLE_TOP reuses an existing
        // SliderHome_ShopList on the back stack and drops the activities above it, and finish also
        // removes this screen.
        btnEmptyCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyCart.this,
                        SliderHome_ShopList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(i);
                finish();
            }
        });

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("Shopping Cart");
        setSupportActionBar(toolbar);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which routes it to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        emailid = "user@example.com";

        listView = (ListView) findViewById(R.id.addtocart);

        tv_CustId = (TextView) findViewById(R.id.tv1);
        tv_VendId = (TextView) findViewById(R.id.tv2);
        tv_ProdId = (TextView) findViewById(R.id.tv3);
        txt_addtocart = (Button) findViewById(R.id.btncart);
        // Checkout goes to DisplayAddressActivity only when no product in appState's cart list is
        // out of stock; otherwise it shows a toast and stays here.
        txt_addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                boolean stockvalue = containsOutOfStock(appState.getCartproducts());
                if (stockvalue == true) {
                    Toast.makeText(MyCart.this, R.string.plz_remove_out_of_stock_from_cart, Toast.LENGTH_SHORT).show();

                } else {
                    Log.d("Checkout", "Checkout");
                    Intent i = new Intent(MyCart.this, DisplayAddressActivity.class);
                    startActivity(i);

                }
            }
        });

    }

    // true if any product in the list is out of stock
    public static boolean containsOutOfStock(final List<Product> list) {


        boolean flag;
        // Returns at the first product whose stock flag is false, e.g. [in, out, in] returns true
        // at the second item. An empty list skips the loop and yields false.
        for (Product product : list) {
            if (product.getStock() == false) {
                flag = true;
                return flag;
            }
        }
        flag = false;
        return flag;
    }


    /**
     * Runs a blocking GET for one customer's cart at one vendor and returns the body text on HTTP
     * 200, or "ERROR" on any other status or exception. It is called from
     * GetCartProducts.doInBackground because Android forbids network calls on the main thread.
     */
    public String ShoppingCartProductsAuthenticate(String CustId, String vendId) {

        String response = "";
        HttpURLConnection httpConnection = null;
        InputStream is = null;

        try {
            // The ids are appended as plain query parameters, e.g. "CustId=5&VendId=7" after the
            // cart endpoint path.
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_CART_PRODUCTS + "CustId=" + CustId + "&VendId=" + vendId);
            Log.d("url", "url" + url);


            httpConnection = (HttpURLConnection) url
                    .openConnection();
            // Only the connect timeout (90 seconds) is set here.
            httpConnection.setConnectTimeout(90000);
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoInput(true);

            httpConnection.connect();
            is = new BufferedInputStream(httpConnection.getInputStream());
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = Utils.readStream(is);
            } else {
                response = "ERROR";
            }
            Log.d("Login Response", "Login Response" + is);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            response = "ERROR";
        } catch (Exception e) {
            e.printStackTrace();
            response = "ERROR";
        } finally {
            // A failure while closing or disconnecting also turns the result into "ERROR", even
            // after a body was read.
            try {
                if (is != null) {
                    is.close();

                }

                httpConnection.disconnect();

            } catch (Exception e) {
                e.printStackTrace();
                response = "ERROR";
            }

        }

        return response;
    }

    /**
     * Fetches the cart only while the reload flag is false and the network check passes. Offline,
     * the list and checkout button are hidden and a message is shown instead.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!appState.getCartReloadFlag()) {
            if (appState.getNetworkCheck()) {
                // The argument passed to execute is not read; doInBackground takes both ids from
                // appState.
                new GetCartProducts().execute(appState.getCustId());
                appState.setCartReloadFlag(true);
            } else {
                txt_addtocart.setVisibility(View.INVISIBLE);
                emptyTxt.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                emptyTxt.setText("No network connection");
            }
        }


    }

    /**
     * Inner, non-static task, so onPostExecute can update this activity's views and fields on the
     * main thread. Progress is shown before the request, and each result branch dismisses it.
     */
    class GetCartProducts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();

        }

        @Override
        protected String doInBackground(String... uri) {
            return ShoppingCartProductsAuthenticate(appState.getCustId(), appState.getVendId());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("Cart Result", "Cart Result" + result.length());
            Log.d("Cart Result2", "Cart Result2" + result.isEmpty());

            // The first branch handles a non-empty body other than "[]". The later branches handle
            // an empty body, an empty JSON array and "ERROR", and a last branch catches anything
            // else. For example, the body "[]" fails the first test and shows the empty-cart
            // state.
            if (result != null && result != "ERROR" && !result.isEmpty() && result.length() > 0 && !result.equals("[]")) {
                dismissProgress();
                // parsejson also rebuilds totamAmount and writes vendor and shop details into
                // appState, so the total below must be read after this call.
                cartProductsList = parsejson(result);
                Log.d("Cart Result1", "Cart Result1" + result);

                if (cartProductsList != null) {
                    appState.setCartproducts(cartProductsList);
                    listView.setVisibility(View.VISIBLE);
                    emptyTxt.setVisibility(View.INVISIBLE);
                    txt_addtocart.setVisibility(View.VISIBLE);

                    // Count and total are published to appState before the labels are set, so
                    // other screens see the new values.
                    appState.setCartCount(cartProductsList.size());
                    appState.setTotalOrderAmount(totamAmount);
                    // Picks singular or plural: 1 gives "1 Item", 3 gives "3 Items".
                    if (cartProductsList.size() == 1) {
                        flag = true;

                        txtTotalItems.setText(cartProductsList.size() + " Item");
                    } else {
                        flag = true;

                        txtTotalItems.setText(cartProductsList.size() + " Items");
                    }
                    formattedValue1 = decimal1.format(totamAmount);
                    txtAmt.setText("Total Amount: " + getResources().getString(R.string.Rs) + formattedValue1);

                    Log.v("amounttotal", formattedValue1);

                    // Tells receivers registered for Utils.BROADCAST_ACTION to refresh now that
                    // appState holds the new cart count.
                    Intent i = new Intent(Utils.BROADCAST_ACTION);
                    i.putExtra("VAL", "REFRESH");
                    sendBroadcast(i);

                    adapter = new MyCartAdapter(MyCart.this, cartProductsList);
                    listView.setAdapter(adapter);

                    // The adapter reports the remaining row count and a recomputed amount after an
                    // edit. The callback replaces totamAmount rather than adding to it, and a
                    // count of 0 switches to the empty-cart state.
                    adapter.setOnDataChangeListener(new MyCartAdapter.OnDataChangeListener() {
                        @Override
                        public void onDataChanged(int size, double amount) {

                            totamAmount = amount;
                            appState.setTotalOrderAmount(totamAmount);

                            if (size == 0) {
                                btnEmptyCart.setVisibility(View.VISIBLE);
                                txt_addtocart.setVisibility(View.INVISIBLE);
                                emptyTxt.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.INVISIBLE);
                                txtAmt.setVisibility(View.GONE);

                            } else {
                                if (size == 1) {
                                    txtTotalItems.setText(size + " Item");
                                } else {
                                    txtTotalItems.setText(size + " Items");
                                }

                                txtAmt.setVisibility(View.VISIBLE);
                                formattedValue1 = decimal1.format(totamAmount);
                                txtAmt.setText("Total Amount: " + getResources().getString(R.string.Rs) + formattedValue1);
                            }
                        }
                    });
                } else {
                    dismissProgress();
                    btnEmptyCart.setVisibility(View.VISIBLE);
                    txt_addtocart.setVisibility(View.INVISIBLE);
                    emptyTxt.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                }
            } else if (result != null && result.isEmpty()) {
                dismissProgress();
                txt_addtocart.setVisibility(View.GONE);

                btnEmptyCart.setVisibility(View.VISIBLE);
                emptyTxt.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else if (result != null && result.equals("[]")) {
                Log.d("Cart Result0", "Cart Result0" + result);

                dismissProgress();
                txt_addtocart.setVisibility(View.GONE);

                btnEmptyCart.setVisibility(View.VISIBLE);
                emptyTxt.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else if (result != null && result.equals("ERROR")) {
                dismissProgress();
                txt_addtocart.setVisibility(View.INVISIBLE);
                emptyTxt.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                txtTotalItems.setVisibility(View.INVISIBLE);
                emptyTxt.setText("Unable to connect to server");
            } else {
                dismissProgress();
                txt_addtocart.setVisibility(View.INVISIBLE);
                emptyTxt.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                emptyTxt.setText("Unable to connect to server");
                Toast.makeText(MyCart.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns "" when the key is absent, never null. Android's JSONObject.getString turns numbers
     * into text, so numeric fields such as "Quantity" can be read here and then parsed.
     */
    public String hasValueWithKey(JSONObject obj, String key)
            throws JSONException {
        String value = "";
        if (obj.has(key)) {
            value = obj.getString(key);
        }
        return value;

    }

    /**
     * Resets the total and builds one Product per array element. A JSONException stops the loop,
     * and the rows parsed so far are still stored in appState and returned; malformed text gives
     * an empty list.
     */
    private List<Product> parsejson(String res) {
        ArrayList<Product> contactList = new ArrayList<Product>();
        totamAmount = 0;
        try {
            JSONArray jsonarray = new JSONArray(res);
            for (int i = 0; i < jsonarray.length(); i++) {
                Product cart = new Product();
                JSONObject jsonObject = jsonarray.getJSONObject(i);

                cart.setShoppingCartId(hasValueWithKey(jsonObject, "ShoppingCartId"));
                cart.setProdId(hasValueWithKey(jsonObject, "ProdId"));
                cart.setBrandId(hasValueWithKey(jsonObject, "BrandId"));
                cart.set_id(hasValueWithKey(jsonObject, "BrandId"));
                cart.setAvailQuantity(Integer.parseInt(hasValueWithKey(jsonObject, "AvailQuantity")));
                cart.setMastCtlgProdId(jsonObject.getInt("MastCtlgProdId"));

                cart.set_brandName(hasValueWithKey(jsonObject, "BrandName"));
                cart.setVendId(hasValueWithKey(jsonObject, "VendId"));
                // Vendor id, vendor name and shop URL in appState are overwritten by every row, so
                // after the loop they hold the last row's values.
                appState.setVendId(cart.getVendId());
                Log.v("vendIdcart", appState.getVendId());
                cart.setVendorName(hasValueWithKey(jsonObject,"ShopName"));
                appState.setVendName(cart.getVendorName());
                Log.v("vendNamecart", appState.getVendName());

                cart.set_ProdName(hasValueWithKey(jsonObject, "ProdName"));
                cart.setProdSalePrice(jsonObject.getDouble("SP"));
                cart.setSP(hasValueWithKey(jsonObject, "SP"));
                cart.setPrice(jsonObject.getDouble("SP"));
                cart.setStock(jsonObject.getBoolean("isAvailable"));
                // Spaces in the image path become %20, e.g. "img/a b.png" becomes "img/a%20b.png".
                cart.setImagePath(hasValueWithKey(jsonObject, "ImagePath").replaceAll(" ", "%20"));
                cart.setQuantity(Integer.parseInt(hasValueWithKey(jsonObject, "Quantity")));
                cart.setMRP(jsonObject.getDouble("MRP"));
                cart.setShopUrl(jsonObject.getString("ShopURL"));

                appState.setShopURL(jsonObject.getString("ShopURL"));
                Log.v("shopUrl",appState.getShopURL());


                // Savings are set only when MRP exceeds SP, e.g. MRP 50 and SP 45.50 give 4.50.
                // Otherwise the Product keeps its default.
                if (jsonObject.getDouble("MRP") > jsonObject.getDouble("SP")) {
                    cart.setSavings(jsonObject.getDouble("MRP") - jsonObject.getDouble("SP"));
                }


                // Adds this row's line total to totamAmount, which starts at 0 for each load and
                // which onPostExecute formats as the cart total. For example, rows of 2 × 45.50
                // and 1 × 10 add 101.00.
                totamAmount = (totamAmount) + jsonObject.getInt("Quantity") * jsonObject.getDouble("SP");

                // Each element adds one Product, so the list keeps the server's order and size.
                contactList.add(cart);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parsed list is also stored in appState as the shopping-cart product list, alongside
        // the cart list set by the caller.
        appState.setShoppingCartproductsList(contactList);
        return contactList;
    }

    /**
     * Returns RESULT_OK to the caller. The cart goes in a Bundle under "objects" as a serializable
     * ArrayList copy only when it is non-empty, so an empty cart returns an empty Bundle.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        Bundle b = new Bundle();
        if (cartProductsList != null && cartProductsList.size() > 0) {
            b.putSerializable("objects", new ArrayList<>(cartProductsList));
        }
        intent.putExtras(b);
        MyCart.this.setResult(RESULT_OK, intent);

        finish();
        super.onBackPressed();
    }

    /**
     * Inflates the cart menu; onPrepareOptionsMenu then hides the empty-cart item when the count
     * is 0.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        { getMenuInflater().inflate(R.menu.cart_menu, menu); }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.emptyCart:
                // The progress indicator is shown before the dialog opens. "No" dismisses it, and
                // on the "Yes" path the clear task's onPostExecute, or the offline toast, dismisses it.
                showProgress();

                Log.d("emptyCart", "emptyCart");

                AlertDialog.Builder alert = new AlertDialog.Builder(MyCart.this);
                alert.setTitle(R.string.do_u_want_remove_all_items_cart);
                alert.setCancelable(false);
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a network connection, the progress shown before the dialog is
                        // dismissed and a toast explains why.
                        if (appState.getNetworkCheck()) {

                            try {
                                // Body sent to the clear-cart service, e.g. {"CustId":"5"}.
                                obj = new JSONObject();
                                obj.put("CustId", appState.getCustId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // The three execute arguments (JSON body, "DELETE", endpoint path)
                            // reach doInBackground as params[0] to params[2] in that order.
                            new AsyncTask<String, Void, String>() {

                                protected void onPreExecute() {
                                    // shows the dialog
                                    super.onPreExecute();
                                    showProgress();

                                }

                                @Override
                                protected String doInBackground(String... params) {

                                    WebServiceClearCart myWebServiceCall = new WebServiceClearCart();
                                    return myWebServiceCall.ClearCart(params[0], params[1], params[2]);
                                }

                                @Override
                                protected void onPostExecute(String result) {

                                    super.onPostExecute(result);

                                    dismissProgress();
                                    // Success only when the service returns the text "true",
                                    // ignoring case. Then the count becomes 0, product lists are
                                    // flagged for reload, a REFRESH broadcast goes out, and the
                                    // empty-cart views are shown.
                                    if (result != null && (result.equalsIgnoreCase("true"))) {
                                        appState.setCartCount(0);
                                        appState.setProductsReloadFlag(true);
                                        Intent i = new Intent(Utils.BROADCAST_ACTION);
                                        i.putExtra("VAL", "REFRESH");
                                        sendBroadcast(i);
                                        btnEmptyCart.setVisibility(View.VISIBLE);
                                        txt_addtocart.setVisibility(View.INVISIBLE);
                                        emptyTxt.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                        // Rebuilding the menu runs onPrepareOptionsMenu again,
                                        // which now hides the empty-cart item because the count is
                                        // 0.
                                        MyCart.this.invalidateOptionsMenu();
                                    } else {
                                        Toast.makeText(MyCart.this, "unable to clear cart", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }.execute(obj.toString(), "DELETE", Utils.EMPTY_CART);

                        } else {
                            dismissProgress();
                            Toast.makeText(MyCart.this,
                                    getResources().getString(R.string.plz_check_network_connection),
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                alert.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissProgress();
                            }
                        });
                alert.show();
                // After the dialog is shown, control falls through to the superclass handler,
                // whose return value is used.
                break;


            // The toolbar up arrow behaves exactly like the system back button, so the caller
            // receives the same result.
            case android.R.id.home:
                onBackPressed();

                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Volley-based way to empty the cart. It sends a DELETE to the empty-cart endpoint with CustId
     * supplied through getParams. Volley delivers both listeners on the main thread, so they can
     * update views directly.
     */
    public void ClearCart(String custId) {


        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        {
            String url = Utils.DOMAIN_NAME + Utils.EMPTY_CART;
            Log.d("ClearCart", "ClearCart" + url);

            StringRequest deleteRequest = new StringRequest(Request.Method.DELETE, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.d("deleteResponse3", response);
                            // Success means the response text contains "Removed from Cart". It
                            // then applies the same appState updates, broadcast and empty-cart
                            // views as the AsyncTask path.
                            if ((response != null) && response.contains("Removed from Cart")) {
                                appState.setCartCount(0);
                                appState.setProductsReloadFlag(true);
                                Intent i = new Intent(Utils.BROADCAST_ACTION);
                                i.putExtra("VAL", "REFRESH");
                                sendBroadcast(i);
                                btnEmptyCart.setVisibility(View.VISIBLE);
                                txt_addtocart.setVisibility(View.INVISIBLE);
                                emptyTxt.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                MyCart.this.invalidateOptionsMenu();
                            } else {
                                Toast.makeText(MyCart.this, "unable to clear cart", Toast.LENGTH_SHORT).show();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP errors dismiss the progress and show the same
                            // failure toast as an unexpected body.
                            dismissProgress();
                            VolleyLog.d("Error", "Error: " + error.getMessage());
                            Toast.makeText(MyCart.this, "unable to clear cart", Toast.LENGTH_SHORT).show();

                        }
                    }
            ) {

                /**
                 * Passing the customer id as request parameter
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("CustId", appState.getCustId());
                    return params;
                }

            };
            requestQueue.add(deleteRequest);
        }

    }


    /**
     * invalidateOptionsMenu rebuilds the menu from cart_menu, so only the zero-count case needs to
     * hide the item here.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (appState.getCartCount() == 0) {
            menu.findItem(R.id.emptyCart).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * ClearCartListner callback. Success means the result contains "Removed", e.g. "Removed from
     * Cart"; it then zeroes the count, broadcasts a refresh, shows the empty-cart views and
     * rebuilds the menu.
     */
    @Override
    public void onCompleteCallBack(String result) {
        dismissProgress();
        if (result.contains("Removed")) {
            Toast.makeText(MyCart.this, " cart is cleared", Toast.LENGTH_SHORT).show();
            appState.setCartCount(0);

            Intent i = new Intent(Utils.BROADCAST_ACTION);
            i.putExtra("VAL", "REFRESH");
            sendBroadcast(i);

            btnEmptyCart.setVisibility(View.VISIBLE);
            txt_addtocart.setVisibility(View.INVISIBLE);
            emptyTxt.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            MyCart.this.invalidateOptionsMenu();
        } else {
            Toast.makeText(MyCart.this, "unable to clear cart", Toast.LENGTH_SHORT).show();
        }

    }
}
