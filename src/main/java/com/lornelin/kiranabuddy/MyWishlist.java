/*
 * Shows the customer's wishlist as an expandable list grouped by vendor. On each resume, and
 * whenever dataChanged is called, MyWishListAsync fetches the list on a background thread through
 * GetMyWishlistAuthenticate. parsejson turns the response into vendor groups holding product
 * models. The adapter is created on the first non-empty load and only refreshed afterwards; the
 * refresh reads myWishListModelArrayList, which parsejson fills. Up simply goes back.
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

import com.lornelin.adapter.MyWishListAdapter;
import com.lornelin.bean.MyWishListModel;
import com.lornelin.bean.WishListProductsModel;
import com.lornelin.utils.CommonMenuActivity;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWishlist extends CommonMenuActivity {

    ExpandableListView listView;
    int i = 0;
    String response;
    Toolbar toolbar;
    TextView EmptyOrdersMsg,txtEmptyCart;
    /**
     * Holds the vendor group that parsejson is currently filling; after a parse it refers to the
     * last group built.
     */
    public MyWishListModel myWishListModel;
    /**
     * Created once, on the first non-empty load, and reused for every later load.
     */
    MyWishListAdapter myWishListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywishlist_activity);
        dismissProgress();
        txtEmptyCart = (TextView) findViewById(R.id.txtCartEmptyMsg);
        EmptyOrdersMsg = (TextView) findViewById(R.id.txtOrdersEmptyMsg);
        listView = (ExpandableListView) findViewById(R.id.listviewWishList);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("My Wishlist");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appState.getNetworkCheck()) {
            // Refetched on each resume; without network only a toast is shown and the list keeps
            // its contents.
            new MyWishListAsync().execute();
        } else {
            Toast.makeText(MyWishlist.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class MyWishListAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Void... uri) {
            // Only the download runs here; the body, or null on failure, is parsed on the UI
            // thread in onPostExecute.
            return GetMyWishlistAuthenticate(appState.getCustId());

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            ArrayList<MyWishListModel> list = null;
            // A null body leaves list null, so neither branch below runs and the views stay as
            // they were.
            if (result != null && result!="[]") {
                list = parsejson(result);
            }
            // An empty parsed list hides the list with INVISIBLE, which keeps its layout space,
            // and shows the empty message.
            if (list != null && list.isEmpty()) {
                EmptyOrdersMsg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else if (list != null && list.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                EmptyOrdersMsg.setVisibility(View.GONE);
                // Only the first load attaches the adapter, expands group 0 and registers the
                // listener; later loads skip all three.
                if (myWishListAdapter == null) {
                    myWishListAdapter = new MyWishListAdapter(MyWishlist.this, list);
                    listView.setAdapter(myWishListAdapter);
                    for (int i = 0; i < new MyWishListAdapter(MyWishlist.this, list).getGroupCount(); i++) {
                        if (i == 0)
                            listView.expandGroup(i);
                    }

                    // The adapter calls this back when its data changes, and the callback always
                    // shows the empty message and hides the list, whatever remains.
                    myWishListAdapter.setOnDataChangeListener(new MyWishListAdapter.OnDataChangeListener() {
                        @Override
                        public void onDataChanged() {
                            EmptyOrdersMsg.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    // myWishListModelArrayList is the same list that parsejson just returned, so
                    // the adapter receives the fresh data.
                    myWishListAdapter.refreshData(myWishListModelArrayList);
                    myWishListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Blocking GET of the wishlist endpoint for the customer; returns the raw body, or null if
     * anything fails. CustId is concatenated unencoded.
     */
    public String GetMyWishlistAuthenticate(String CustId) {
        InputStream inputStream = null;
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_MY_WISH_LIST + "CustId=" + CustId);

            conn = (HttpURLConnection) url.openConnection();

            inputStream = new BufferedInputStream(conn.getInputStream());
            result = Utils.readStream(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // conn is null if the URL or connection failed; the resulting exception is caught
                // here so null is still returned.
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Replaced by parsejson on every call and read by the adapter refresh in onPostExecute.
     */
    ArrayList<MyWishListModel> myWishListModelArrayList;

    /**
     * Parses an array of vendors (VendId, VendName), each with a Productdetails array. Each
     * product carries a single subVarientList object holding unit, price, quantity and flag
     * fields. A missing key or wrong type stops parsing and returns the vendors finished so far;
     * the vendor being built is dropped.
     */
    private ArrayList<MyWishListModel> parsejson(String result) {
        myWishListModelArrayList = new ArrayList<>();
        try {
            JSONArray jsonarray = new JSONArray(result);
            for (int i = 0; i < jsonarray.length(); i++) {
                myWishListModel = new MyWishListModel();
                JSONObject c = jsonarray.getJSONObject(i);

                Log.d("c", "" + c);
                String venderID = c.getString("VendId");

                myWishListModel.setVendId(venderID);
                myWishListModel.setVendName(c.getString("VendName"));


                JSONArray productslistJSONArray = c.getJSONArray("Productdetails");
                ArrayList<WishListProductsModel> wishListProductsModelsList = new ArrayList<>();
                WishListProductsModel productsModel;
                for (int j = 0; j < productslistJSONArray.length(); j++) {
                    productsModel = new WishListProductsModel();
                    // c is reused for each product once the vendor's own fields have been read.
                    c = productslistJSONArray.getJSONObject(j);
                    productsModel.setProdId(c.getString("ProdId"));
                    productsModel.setProdName(c.getString("ProdName"));
                    productsModel.setBrandId(c.getString("BrandId"));
                    productsModel.setBrandName(c.getString("BrandName"));
                    productsModel.setBrandprodname(c.getString("brandprodname"));
                    productsModel.setCatId(c.getString("CatId"));
                    productsModel.setImagePath(c.getString("ImagePath"));
                    productsModel.setProdDesc(c.getString("ProdDesc"));
                    productsModel.setImageValue(c.getString("ImageValue"));
                    // getInt throws unless the value is a number or a numeric string, which ends
                    // the parse.
                    productsModel.setMastCtlgProdId(c.getInt("MastCtlgProdId"));
                    JSONObject obj = c.getJSONObject("subVarientList");
                    productsModel.setID(obj.getString("ID"));
                    productsModel.setUOMId(obj.getString("UOMId"));
                    productsModel.setUOMName(obj.getString("UOMName"));
                    productsModel.setVarCode(obj.getString("VarCode"));
                    productsModel.setVariant(obj.getString("Variant"));
                    productsModel.setMRP(obj.getDouble("MRP"));
                    // SP is optional: when it is JSON null the setter is skipped and the model
                    // keeps its default. MRP has no such check and must be present.
                    if (!obj.isNull("SP"))
                        productsModel.setSP(obj.getDouble("SP"));
                    productsModel.setVarId(obj.getString("VarId"));
                    productsModel.setQuantity(obj.getInt("Quantity"));
                    productsModel.setAvailQuantity(obj.getInt("AvailQuantity"));
                    productsModel.setSelected(obj.getBoolean("IsSelected"));
                    productsModel.setQty(obj.getBoolean("IsQty"));
                    productsModel.setAvailable(obj.getBoolean("IsAvailable"));
                    // Each product also carries its vendor's id and name, copied from the group.
                    productsModel.setVendId(myWishListModel.getVendId());
                    productsModel.setVendName(myWishListModel.getVendName());

                    wishListProductsModelsList.add(productsModel);
                }
                myWishListModel.setWishListProductsModels(wishListProductsModelsList);
                myWishListModelArrayList.add(myWishListModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myWishListModelArrayList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reruns the same load as onResume so the list is rebuilt from the server; without network
     * only a toast is shown.
     */
    public void dataChanged() {
        if (appState.getNetworkCheck()) {
            new MyWishListAsync().execute();
        } else {
            Toast.makeText(MyWishlist.this, R.string.plz_check_network_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
