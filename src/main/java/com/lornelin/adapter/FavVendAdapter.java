/*
 * Shows a customer's favourite shops as list rows and lets the user remove one from the
 * server-side favourites. getView binds each Vendor's id, name, address, email and phone into a
 * recycled row, and puts a click handler on the favourite icon. That handler asks for
 * confirmation, checks the network, sends a JSON body with the vendor and customer ids through
 * WebServiceDeleteFavVendor on an AsyncTask, and on a "true" reply removes the vendor from
 * shopsList and redraws. deleteVendor does the same removal through a Volley DELETE request.
 * Progress is shown and dismissed by casting the context to BaseActivity, so the context must be
 * one.
 */
package com.lornelin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.lornelin.bean.Vendor;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceDeleteFavVendor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavVendAdapter extends BaseAdapter {
    Context _context;
    /**
     * Scratch field overwritten on every getView call; it only holds the row most recently bound,
     * not any particular row.
     */
    Vendor rowItem;
    List<Vendor> shopsList;
    /**
     * Shared holder reference reassigned on each bind; click handlers do not read it, so rows do
     * not depend on its value later.
     */
    MyViewHolder viewHolder;
    ApplicationController appState;
    /**
     * Set at confirmation time from the clicked row and read only while building the JSON body
     * below.
     */
    String vendId;
    /**
     * Request body rebuilt for every confirmed removal; a new object replaces the previous one
     * each time.
     */
    JSONObject obj;

    /**
     * The list is kept by reference, so removals made here also change the caller's list. The cast
     * requires the application object to be an ApplicationController.
     */
    public FavVendAdapter(Context context, List<Vendor> listViewItems) {
        this._context = context;
        this.shopsList = listViewItems;
        appState = (ApplicationController) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return shopsList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when a vendor is removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row must be inflated; otherwise the holder stored in
        // its tag is reused, avoiding repeated findViewById lookups.
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, so the row's root layout parameters from XML are not
            // applied against the ListView.
            convertView = mInflater.inflate(R.layout.vendor_item_row, null);

            viewHolder = new MyViewHolder();

            viewHolder.txtId = (TextView) convertView.findViewById(R.id.textVendId);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.textVendName);
            viewHolder.txtAddr = (TextView) convertView.findViewById(R.id.textVendAddr);
            viewHolder.txtPhone = (TextView) convertView.findViewById(R.id.textVendPhone);
            viewHolder.imvfavvendor = (ImageView) convertView.findViewById(R.id.imgfavvendor);
            viewHolder.txtVendEmail = (TextView) convertView.findViewById(R.id.textVendEmail);
            convertView.setTag(viewHolder);


        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }


        rowItem = shopsList.get(position);

        viewHolder.txtId.setText(rowItem.getVendorId());
        viewHolder.textName.setText(rowItem.getVendName());
        viewHolder.txtAddr.setText(rowItem.getVendAddr());
        viewHolder.txtVendEmail.setText("Email: " + rowItem.getVendEmail());
        viewHolder.txtPhone.setText("Phone: " + rowItem.getVendPhone());
        // A new listener is set on every bind, so a recycled row's icon always acts on the
        // position it currently shows; position is final so the inner classes can capture it.
        viewHolder.imvfavvendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(_context);
                alert.setTitle("Do you want to remove  Shop?");

                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Offline, no request is built; the progress indicator is dismissed and a
                        // long toast asks the user to check the connection.
                        if (appState.getNetworkCheck()) {
                            vendId = shopsList.get(position).getVendorId();
                            try {
                                // Produces a body such as {"VendId":"<vendor
                                // id>","CustId":"<customer id>"}.
                                obj = new JSONObject();
                                obj.put("VendId", vendId);
                                obj.put("CustId", appState.getCustId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // onPreExecute and onPostExecute run on the UI thread and may touch
                            // views; doInBackground runs the blocking web-service call off the
                            // main thread.
                            final AsyncTask<String, Void, String> deleteTask = new AsyncTask<String, Void, String>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    ((BaseActivity) _context).showProgress();
                                }

                                protected String doInBackground(String... params) {
                                    WebServiceDeleteFavVendor deleteVen = new WebServiceDeleteFavVendor();
                                    // params[0] is the JSON body, params[1] the HTTP method,
                                    // params[2] the endpoint, matching the execute call below.
                                    String res = deleteVen
                                            .DeleteVendor(params[0], params[1], params[2]);
                                    return res;
                                }

                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                                    ((BaseActivity) _context).dismissProgress();

                                    // Compared ignoring case, so "true" and "TRUE" both count as
                                    // success; null or any other reply shows the failure toast and
                                    // leaves the list unchanged.
                                    if (result != null && result.equalsIgnoreCase("true")) {
                                        // Removes by the position captured when the row was bound,
                                        // then notifyDataSetChanged redraws the remaining rows.
                                        shopsList.remove(position);
                                        notifyDataSetChanged();
                                        Toast.makeText(
                                                _context,
                                                _context.getResources().getString(
                                                 R.string.shop_removed_from_fav_shoplist),
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(
                                                _context,
                                                _context.getResources().getString(
                                                 R.string.unable_to_remove_from_fav_shoplist),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };
                            // The three arguments become params[0..2] in doInBackground.
                            deleteTask.execute(obj.toString(),
                                    "DELETE", Utils.DELETE_FAVOURITE_VENDOR);
                        } else {
                            ((BaseActivity) _context).dismissProgress();
                            Toast.makeText(
                                    _context,
                                    _context.getResources().getString(
                                            R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // The No button has an empty handler, so the dialog just closes and nothing is
                // sent.
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();


            }
        });


        return convertView;

    }

    /**
     * Volley-based removal; both callbacks dismiss the progress indicator but this method never
     * shows it, and context must be a BaseActivity for those casts.
     */
    public void deleteVendor(final Context context, String custId, String vendId, final int position) {


        // Ids go in the query string as custid and vendId, appended directly after the endpoint
        // constant.
        String url = Utils.DOMAIN_NAME + Utils.DELETE_FAVOURITE_VENDOR + "custid=" + custId + "&vendId=" + vendId;

        Log.d("deleteVendor", "deleteVendor" + url);
        StringRequest strReq = new StringRequest(Request.Method.DELETE,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Strip surrounding quotes from the response
                response = response.replaceAll("^\"|\"$", "");

                Log.d("deleteResponse", response);
                if (response != null && response.equalsIgnoreCase("TRUE")) {

                    shopsList.remove(position);
                    notifyDataSetChanged();
                } else {
                    // Any reply other than TRUE, ignoring case, leaves the list untouched and
                    // shows this short toast.
                    Toast.makeText(context, "unable to remove from favourite shops", Toast.LENGTH_SHORT).show();


                }
                ((BaseActivity) context).dismissProgress();
            }
        }, new Response.ErrorListener() {

            // Network or HTTP failures land here: progress is dismissed, the error is logged and
            // the list is left as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) context).dismissProgress();
                VolleyLog.d("Error", "Error: " + error.getMessage());
                Toast.makeText(context, "unable to remove", Toast.LENGTH_SHORT).show();
            }
        }) {
        };

        // Queued on the application-wide request queue; Volley delivers the listener callbacks on
        // the main thread, so they can update the adapter.
        appState.addToRequestQueue(strReq);
    }

    /**
     * Holds the row's views so getView can rebind without searching the layout again.
     */
    private class MyViewHolder {
        TextView txtId, txtAddr, textName, txtPhone, txtVendEmail;
        ImageView imvfavvendor;
    }


}
