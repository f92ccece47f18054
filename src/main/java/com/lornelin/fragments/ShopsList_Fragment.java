/*
 * Shows a customer the shops they can order from, in an expandable list with up to three groups:
 * favourites, shops in the area, and other shops that deliver there. The list comes from a Volley
 * GET built from the customer id and area id held in ApplicationController. jsonParsing turns the
 * response into two parallel lists, group titles and vendor groups, which ShopsAdapter displays
 * with every group expanded; the adapter's change callback clears both lists and fetches again.
 * Tapping a shop first asks the server about the customer's cart for that shop in a background
 * task. Depending on the answer, the fragment either moves on or asks the user to agree to empty
 * the cart. Moving on saves the shop to the application state and swaps HomeFragment into the
 * container.
 */
package com.lornelin.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lornelin.adapter.ShopsAdapter;
import com.lornelin.bean.Vendor;
import com.lornelin.db.DataBaseHelper;
import com.lornelin.kiranabuddy.ChooseArea;
import com.lornelin.kiranabuddy.R;
import com.lornelin.kiranabuddy.SliderHome_ShopList;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceCheckCustomeCart;
import com.lornelin.webservice.WebServiceClearCart;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsList_Fragment extends Fragment implements ShopsAdapter.OnChangeListener {

    ExpandableListView listShops;
    /**
     * Group titles, kept in step with listDataObjects: title i names the vendor list at index i,
     * and the adapter reads the two lists side by side.
     */
    List<String> listDataHeader;
    List<Object> listDataObjects;
    List<Vendor> listDataChildFav, listDataChildMyArea, listDataChildOtherArea, childsFav1, childs2, childs;
    ShopsAdapter adapter;
    String url;
    TextView title, txtEmpty;
    ImageView fab_edit;
    RequestQueue queue;
    /**
     * Set on each row click and read later by the cart-check callback, the dialog's Yes handler
     * and navigate, which all run after the click handler returns.
     */
    Vendor vendor;
    List<Vendor> vendList;
    ApplicationController appState;
    String loc;
    String areaId;
    String custId;
    String city;

    /**
     * Built in the dialog's Yes handler and serialised as the first argument of the clear-cart
     * task started right after it.
     */
    JSONObject obj;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework does not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, including any the host activity added, so the
        // shop list shows no options menu items.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.activity_shops_list, container, false);
        Log.d("onCreateView", "onCreateView");

        listDataHeader = new ArrayList<String>();

        appState = ((ApplicationController) getActivity().getApplicationContext());
        custId = appState.getCustId();
        areaId = appState.getAreaId();

        // When the user has not picked an area, the customer's own area is used; jsonParsing
        // checks the same getAreaId() value to word its titles as "Selected Area" or "My Area".
        if (areaId == null){
            areaId = appState.getCustomerAreaID();
        }


        listDataObjects = new ArrayList<Object>();
        childsFav1 = new ArrayList<Vendor>();
        childs2 = new ArrayList<Vendor>();
        childs = new ArrayList<Vendor>();

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        fab_edit = (ImageView)rootView.findViewById(R.id.toolbar_logo);


        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        txtEmpty = (TextView) rootView.findViewById(R.id.txtShopsEmptyMsg);
        queue = Volley.newRequestQueue(getActivity());
        Bundle bnd = getActivity().getIntent().getExtras();
        // The launching activity's intent must carry extras, since getExtras() is dereferenced
        // directly; the city read here is written to the application state only in navigate.
        city = bnd.getString("CITY");
         loc = appState.getAreaName();

        title.setText(loc);

        listShops = (ExpandableListView) rootView.findViewById(R.id.listShops);
        listShops.setGroupIndicator(null);
        listShops.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The vendor is rebuilt from the clicked row's text views, not from the adapter's
                // data, so only id, name, address and FCM id are set. appState's FCM id stays this
                // device's own token, which sign-in and sign-up send for the customer.
                vendor = new Vendor();
                TextView txtVendId = (TextView) v.findViewById(R.id.textVendId);
                TextView txtName = (TextView) v.findViewById(R.id.textVendName);
                TextView txtFCMId = (TextView)v.findViewById(R.id.textFCMId);
                TextView txtAddr = (TextView) v.findViewById(R.id.textVendAddr);

                vendor.setVendorId(txtVendId.getText().toString());
                vendor.setVendName(txtName.getText().toString());
                vendor.setVendAddr(txtAddr.getText().toString());
                vendor.setFCM_Id(txtFCMId.getText().toString());

                // Offline, the tap does nothing visible, but the handler still returns true, so
                // the click counts as handled.
                if(appState.getNetworkCheck()){
                    new AsyncTask<String,Void,String>(){
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            ((BaseActivity)getActivity()).showProgress();
                        }
                        @Override
                        protected String doInBackground(String... params) {

                            WebServiceCheckCustomeCart check = new WebServiceCheckCustomeCart();
                            // Runs off the main thread; the customer id is read again from
                            // appState here rather than from the custId field captured in
                            // onCreateView.
                            return check.getCart(appState.getCustId(),vendor.getVendorId());
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            // Only a case-insensitive "True" skips the confirmation dialog; null,
                            // an empty reply or any other text falls through to the else branch
                            // below.
                            if (s != null && s.equalsIgnoreCase("True")){
                                ((BaseActivity)getActivity()).dismissProgress();
                                // With no shop stored yet, there is no previous shop to compare
                                // against, so the code navigates directly without clearing
                                // anything.
                                if(appState !=null &&appState.getVendId()!=null){
                                if (appState.getVendId().equals(vendor.getVendorId())){
                                        navigate(vendor);
                                    }else{
                                        // A different shop from the stored one was picked, so any
                                        // receiver of Utils.BROADCAST_ACTION is told to refresh.
                                        // The local table is then emptied and the search-data flag
                                        // reset, so search results for the old shop are rebuilt.
                                        Intent i = new Intent(Utils.BROADCAST_ACTION);
                                        i.putExtra("VAL","REFRESH");
                                        getActivity().sendBroadcast(i);
                                        DataBaseHelper dataBaseHelper = new DataBaseHelper(getContext());
                                        dataBaseHelper.clearTable();
                                        appState.setSearchDataInserted(false);

                                        navigate(vendor);
                                    }
                                }else {
                                    navigate(vendor);
                                }
                            }else {
                                ((BaseActivity)getActivity()).dismissProgress();
                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                alert.setMessage(R.string.chaging_shop_cart_is_empty);
                                alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // The local table is emptied and saved state updated
                                        // before the server call, so they stay cleared even if the
                                        // server call below fails or the device is offline.
                                        DataBaseHelper dataBaseHelper = new DataBaseHelper(getContext());
                                        dataBaseHelper.clearTable();
                                        appState.setSearchDataInserted(false);
                                        appState.saveData();
                                        if(appState.getNetworkCheck())
                                        {
                                            try
                                            {
                                                obj = new JSONObject();
                                                obj.put("CustId", appState.getCustId());
                                            }
                                            catch (JSONException e)
                                            {e.printStackTrace();}
                                            // The three execute arguments reach ClearCart by
                                            // position: JSON body with CustId, the "DELETE" method
                                            // string, and the Utils.EMPTY_CART path.
                                            new AsyncTask<String,Void,String>() {
                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                    ((BaseActivity)getActivity()).showProgress();
                                                }

                                                @Override
                                                protected String doInBackground(String... params) {
                                                    WebServiceClearCart clearCart = new WebServiceClearCart();
                                                    return clearCart.ClearCart(params[0], params[1], params[2]);
                                                }

                                                @Override
                                                protected void onPostExecute(String s) {
                                                    super.onPostExecute(s);
                                                    ((BaseActivity)getActivity()).dismissProgress();

                                                    // Only a case-insensitive "true" from the server
                                                    // resets the cart count, flags products for reload,
                                                    // broadcasts a refresh and opens the shop. Any other
                                                    // reply leaves the user on this list with the
                                                    // progress hidden.
                                                    if (s != null && s.equalsIgnoreCase("true")){
                                                        appState.setCartCount(0);
                                                        appState.setProductsReloadFlag(true);

                                                        Intent i = new Intent(Utils.BROADCAST_ACTION);
                                                        i.putExtra("VAL","REFRESH");
                                                        getActivity().sendBroadcast(i);

                                                        navigate(vendor);
                                                    }
                                                }
                                            }.execute(obj.toString(), "DELETE", Utils.EMPTY_CART);
                                        }
                                    }
                                });
                                // "No" only closes the dialog; the shop is not opened and nothing
                                // is cleared.
                                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });
                                alert.show();                            }
                        }
                    }.execute();
                }
                return true;
            }
        });



        ((BaseActivity)getActivity()).showProgress();
        queue = Volley.newRequestQueue(getActivity());
        vendList = new ArrayList<Vendor>();
        fab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseArea.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fetch starts here, not in onCreateView, after appState, custId and areaId have been
        // set there.
        super.onActivityCreated(savedInstanceState);
        Log.d("onActivityCreated", "onActivityCreated");

        // Offline, no request is sent: the progress shown in onCreateView goes and a toast is shown.
        if (appState.getNetworkCheck())
            makeJsonArrayRequest(custId, areaId);
        else {
            ((BaseActivity)getActivity()).dismissProgress();
            Toast.makeText(FacebookSdk.getApplicationContext(), getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void makeJsonArrayRequest(String custId, String areaId) {

        ((BaseActivity)getActivity()).showProgress();

        // Parameters are joined unencoded; for example custId "12" and areaId "5" give
        // "...CustId=12&AreaId=5", and a null id is written as the text "null".
        url = Utils.DOMAIN_NAME + Utils.GET_VENDORSLIST_BY_LATLONGS + "CustId="+custId+"&AreaId="+areaId;

        Log.d("URLGetVendors", "URLGetVendors" + url);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The user left the screen, or it was re-created, before the list arrived.
                        if (getActivity() == null) {
                            return;
                        }
                        // A null or key-less object counts as a failure: the empty-list message
                        // shows along with an "Error:" toast.
                        if (response != null && response.length() > 0){
                            jsonParsing(response);

                            ((BaseActivity)getActivity()).dismissProgress();
                            // Titles are added only for non-empty arrays, so zero titles means all
                            // three arrays were empty, or jsonParsing hit a JSONException before
                            // adding any title.
                            if (listDataHeader.size() == 0) {
                                listShops.setVisibility(View.GONE);
                                txtEmpty.setVisibility(View.VISIBLE);
                            }else {
                                adapter = new ShopsAdapter(getActivity(), listDataHeader, listDataObjects, custId);
                                listShops.setAdapter(adapter);
                                // The fragment registers itself so the adapter's onChanged call
                                // triggers a full reload; a new adapter is made on each load, so
                                // this runs again each time.
                                adapter.setOnChangeListener(ShopsList_Fragment.this);
                                Log.d("listDataObjects", "listDataObjects" + listDataObjects.size());
                                // A second adapter over the same title and group lists supplies
                                // the group count, and each group is expanded so every shop shows
                                // without tapping its title.
                                ShopsAdapter adapter1 = new ShopsAdapter(getActivity(), listDataHeader, listDataObjects, custId);
                                for (int i = 0; i < adapter1.getGroupCount(); i++) {
                                    listShops.expandGroup(i);

                                }
                            }
                        }else {
                            ((BaseActivity)getActivity()).dismissProgress();
                            txtEmpty.setVisibility(View.VISIBLE);
                            listShops.setVisibility(View.GONE);
                            Toast.makeText(FacebookSdk.getApplicationContext(),""+"Error:",Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same guard as the success path; a failed request shows the empty message with no
                // toast.
                if (getActivity() == null) {
                    return;
                }
                txtEmpty.setVisibility(View.VISIBLE);
                listShops.setVisibility(View.GONE);
                ((BaseActivity)getActivity()).dismissProgress();
            }
        });
        // Each attempt may wait up to 30000 ms, while the retry count and backoff multiplier stay
        // at Volley's DefaultRetryPolicy defaults.
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        queue.add(req);
    }
    public void navigate(Vendor vendor) {
        // Every field comes from the Vendor passed in. A vendor built by the row click handler
        // carries only id, name, address and FCM id, so the area id and coordinates saved here are
        // whatever that object holds unset.
        appState.setVendId(vendor.getVendorId());
        appState.setVendName(vendor.getVendName());
        appState.setVendAreaID(vendor.getVendAreaId());
        appState.setCityName(city);
        appState.setVendlat(vendor.getVendlati());
        appState.setVendlon(vendor.getVendlongi());
        // The fragment position and saveData persist the choice, so the host can show HomeFragment
        // for this shop later.
        appState.setFragmentPos(SliderHome_ShopList.HOME_FRAGMENT);
        appState.saveData();
        HomeFragment newFragment = new HomeFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.container_body, newFragment);
        // The back-stack entry lets Back return from HomeFragment to this list.
        transaction.addToBackStack("Catalog");
        // Commit the transaction
        transaction.commitAllowingStateLoss();
    }
    /**
     * Titles are replaced with a new list here, but vendor groups are appended to listDataObjects.
     * Callers must clear listDataObjects first, as onChanged does, or the old groups stay ahead of
     * the new ones and misalign with the titles.
     */
    public void jsonParsing(JSONObject jobj) {
        try {
            listDataHeader = new ArrayList<String>();
            // getJSONArray throws when a key is missing, so all three keys must be present. The
            // catch then leaves whatever titles and groups were built before the failure.
            JSONArray favArr = jobj.getJSONArray("FavShopsbyCustIdList");
            JSONArray areaShopsArr = jobj.getJSONArray("ShopsbyAreaIdList");
            JSONArray deliveringShopsArr = jobj.getJSONArray("DeliveryAreasbyAreaIdList");

            listDataChildFav = new ArrayList<Vendor>();
            listDataChildMyArea = new ArrayList<Vendor>();
            listDataChildOtherArea = new ArrayList<Vendor>();

            // Each title is added only with its group, after that group's loop, so title index and
            // group index stay paired even when a section is skipped.
            if (favArr != null && favArr.length()>0){
                listDataHeader.add("My Favourite Shops");
                for (int i = 0; i < favArr.length(); i++){
                    JSONObject obj = favArr.getJSONObject(i);
                    Vendor vend = new Vendor();

                    // Favourites are flagged favourite; showFav stays true, so the adapter is told
                    // to show the favourite control on these rows.
                    vend.setFavourite(true);
                    vend.setShowFav(true);
                    vend.setVendorId(obj.getString("VendId"));
                    vend.setVendEmail(obj.getString("VendEmail"));
                    vend.setVendName(obj.getString("VendName"));
                    vend.setVendAddr(obj.getString("Address"));
                    vend.setVendPhone(obj.getString("VendPhone"));
                    vend.setVendAreaId(obj.getString("AreaId"));
                    vend.setFCM_Id(obj.getString("Fcm_Id"));

                    listDataChildFav.add(vend);

                }
                listDataObjects.add(listDataChildFav);
            }
            // The same shop may be returned both as a favourite and in this section; it is listed
            // in both groups.
            if (areaShopsArr != null && areaShopsArr.length()>0){
                if (appState.getAreaId() != null){
                    listDataHeader.add("Shops In Selected Area");
                }else {
                    listDataHeader.add("Shops In My Area");
                }
                for (int j = 0; j < areaShopsArr.length(); j++){
                    JSONObject obj = areaShopsArr.getJSONObject(j);
                    Vendor vend = new Vendor();
                    vend.setFavourite(false);
                    vend.setShowFav(true);
                    vend.setVendorId(obj.getString("VendId"));
                    vend.setVendName(obj.getString("VendName"));
                    vend.setVendEmail(obj.getString("VendEmail"));
                    vend.setVendAddr(obj.getString("Address"));
                    vend.setVendPhone(obj.getString("VendPhone"));
                    vend.setVendAreaId(obj.getString("AreaId"));
                    vend.setFCM_Id(obj.getString("Fcm_Id"));

                    // A shop already in favourites keeps its row here but loses its favourite
                    // control. For example, favourites holding VendId "7" and this array holding
                    // "7" and "9" give showFav false for "7" and true for "9".
                    if (listDataChildFav.size() > 0) {
                        for (int i = 0; i < listDataChildFav.size(); i++){
                            Vendor vendor = listDataChildFav.get(i);
                            if(vendor.getVendorId().equals(vend.getVendorId()))
                            {
                                vend.setShowFav(false);
                            }
                        }
                    }

                    listDataChildMyArea.add(vend);
                }
                listDataObjects.add(listDataChildMyArea);
            }
            // Same build as the area group: rows start as non-favourites with the control shown,
            // then ids found in favourites hide it.
            if (deliveringShopsArr != null && deliveringShopsArr.length()>0){
                if (appState.getAreaId() != null){
                    listDataHeader.add("Other Shops  Delivered in Selected Area");
                }else {
                    listDataHeader.add("Other Shops  Delivered in My Area");
                }
                for (int j = 0; j < deliveringShopsArr.length(); j++){
                    JSONObject obj = deliveringShopsArr.getJSONObject(j);
                    Vendor vend = new Vendor();
                    vend.setFavourite(false);
                    vend.setShowFav(true);

                    vend.setVendorId(obj.getString("VendId"));
                    vend.setVendName(obj.getString("VendName"));
                    vend.setVendAddr(obj.getString("Address"));
                    vend.setVendPhone(obj.getString("VendPhone"));
                    vend.setVendEmail(obj.getString("VendEmail"));
                    vend.setVendAreaId(obj.getString("AreaId"));
                    vend.setFCM_Id(obj.getString("Fcm_Id"));

                    // Hide the favourite toggle for shops already listed as favourites
                    for (int i = 0; i < listDataChildFav.size(); i++){
                        if (listDataChildFav.get(i).getVendorId().equals(vend.getVendorId())){
                            vend.setShowFav(false);
                        }
                    }

                    listDataChildOtherArea.add(vend);
                }
                listDataObjects.add(listDataChildOtherArea);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged() {
        // Triggered by ShopsAdapter through the listener registered after each load. Offline, the
        // current list stays on screen and only a toast is shown.
        if(appState.getNetworkCheck()){
            // All five lists are emptied before refetching, because jsonParsing appends groups to
            // listDataObjects; without clearing, old groups would precede the new ones.
            listDataHeader.clear();
            listDataChildMyArea.clear();
            listDataChildOtherArea.clear();
            listDataChildFav.clear();
            listDataObjects.clear();
            // The area id used is the one resolved in onCreateView, including the customer-area
            // fallback, not a fresh read from appState.
            makeJsonArrayRequest(custId,areaId);
        }else {
            Toast.makeText(FacebookSdk.getApplicationContext(), "Please Check your internet connection ", Toast.LENGTH_LONG).show();
        }
    }
}
