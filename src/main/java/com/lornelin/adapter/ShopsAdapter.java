/*
 * Shows vendors under header titles in an expandable list, and each vendor row has a checkbox to
 * add or remove it as a favourite. Checking a box sends the vendor, customer and area ids as JSON
 * on a background task. On a "true" reply the vendor moves into group 0 and the change listener is
 * told. Unchecking sends a DELETE and clears the favourite flag where the vendor stands.
 * deleteVendor removes a favourite through the app's Volley queue and refreshes with
 * notifyDataSetChanged. The Context must be a BaseActivity for the progress calls.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lornelin.webservice.WebServiceInsertFavVendor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopsAdapter extends BaseExpandableListAdapter {
	/**
	 * Child is set on each checkbox click and is read again by that click's async callback when
	 * the reply arrives. childVendor is the vendor last bound in getChildView.
	 */
	Vendor Child, childVendor;
	int groupPos;
	int pos;
	/**
	 * Rebound to the current group's vendor list on every getChildView call.
	 */
	public ArrayList<Vendor> tempChild;
	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data: one list of vendors per header
	List<Object> _listDataChild;
	ApplicationController appState;
	/**
	 * Rebuilt on each click as the JSON request body.
	 */
	JSONObject obj;
	String custId;
	String vendId, areaId;
	/**
	 * Optional. When it is null, a successful add or remove notifies no one.
	 */
	OnChangeListener mOnChangeListener;
	/**
	 * Set true when deleteVendor gets a "True" reply, and false when its request errors.
	 */
	boolean deleteWishList = false;

	public void setData() {

	}

	public interface OnChangeListener {
		/**
		 * Called only after the server confirms an add or a removal. The adapter does not refresh
		 * itself on those paths, so the owner must do it here.
		 */
		void onChanged();
	}

	public ShopsAdapter(Context context, List<String> listDataHeader,
			List<Object> listChildData, String custId) {
		this._context = context;
		this.custId = custId;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;

		// The application class has to be ApplicationController. It supplies the network check and
		// the Volley request queue.
		appState = (ApplicationController) context.getApplicationContext();
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		mOnChangeListener = onChangeListener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// groupPosition picks a vendor list and childPosition picks a vendor in that list.
		return ((ArrayList<Vendor>) this._listDataChild.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		tempChild = (ArrayList<Vendor>) this._listDataChild.get(groupPosition);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the layout's own root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.shop_list_item, null);
			viewHolder.chkList = (CheckBox) convertView
					.findViewById(R.id.whishlistcheckbox);
			viewHolder.txtVendEmail = (TextView) convertView
					.findViewById(R.id.textVendEmail);
			viewHolder.txtVendId = (TextView) convertView
					.findViewById(R.id.textVendId);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.textVendName);
			viewHolder.txtAddr = (TextView) convertView
					.findViewById(R.id.textVendAddr);
			viewHolder.txtPhone = (TextView) convertView
					.findViewById(R.id.textVendPhone);
			viewHolder.txtlati = (TextView) convertView
					.findViewById(R.id.textVendlati);
			viewHolder.txtlong = (TextView) convertView
					.findViewById(R.id.textVendlong);
			viewHolder.txtFCMId = (TextView) convertView
					.findViewById(R.id.textFCMId);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Clearing the listener first stops setChecked on a recycled row from firing the previous
		// row's listener, which would send a network request.
		viewHolder.chkList.setOnCheckedChangeListener(null);

		childVendor = tempChild.get(childPosition);
		viewHolder.chkList.setChecked(childVendor.getFavourite());
		viewHolder.txtName.setText(childVendor.getVendName());
		viewHolder.txtVendId.setText(childVendor.getVendorId());
		viewHolder.txtAddr.setText(childVendor.getVendAddr());
		viewHolder.txtFCMId.setText(childVendor.getFCM_Id());
		viewHolder.txtVendEmail.setText(childVendor.getVendEmail());
		// A null phone hides the field; a recycled row hidden that way shows it again.
		if (childVendor.getVendPhone() != null) {
			viewHolder.txtPhone.setVisibility(View.VISIBLE);
			viewHolder.txtPhone.setText(childVendor.getVendPhone());
		} else {
			viewHolder.txtPhone.setVisibility(View.GONE);

		}
		Log.d("getShowFav", "getShowFav" + childVendor.getShowFav());
		// When showFav is false the checkbox is hidden, so that vendor cannot be toggled from this
		// row.
		if (childVendor.getShowFav() == false) {
			viewHolder.chkList.setVisibility(View.GONE);
		} else {
			viewHolder.chkList.setVisibility(View.VISIBLE);
		}
		viewHolder.txtlati.setText("" + childVendor.getVendlati());
		viewHolder.txtlong.setText("" + childVendor.getVendlongi());

		// A final copy that the anonymous listener and its callbacks can capture.
		final ViewHolder holder = viewHolder;

		holder.chkList
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						((BaseActivity) _context).showProgress();

						// The vendor is looked up again at click time instead of using
						// childVendor, because that field holds whichever row was bound last.
						List<Vendor> vendors = (ArrayList<Vendor>) _listDataChild
								.get(groupPosition);

						Child = vendors.get(childPosition);
						if (isChecked) {
							if (appState.getNetworkCheck()) {
								vendId = Child.getVendorId();
								areaId = Child.getVendAreaId();
								try {
									obj=new JSONObject();
									// The ids are stored as strings. For example, vendId "12",
									// custId "7" and areaId "3" give
									// {"VendId":12,"CustId":7,"AreaId":3}. A non-numeric id throws
									// NumberFormatException, which the JSONException catch does
									// not handle.
									obj.put("VendId",Integer.parseInt(vendId));
									obj.put("CustId",Integer.parseInt(custId));
									obj.put("AreaId",Integer.parseInt(areaId));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The params are the JSON body, the HTTP method and the endpoint
								// path. The web service call runs in doInBackground, off the UI
								// thread.
								new AsyncTask<String, Void, String>() {
									@Override
									protected void onPreExecute() {
										super.onPreExecute();
										((BaseActivity) _context).showProgress();
									}

									@Override
									protected String doInBackground(String[] params) {
										WebServiceInsertFavVendor vendor = new WebServiceInsertFavVendor();
										return vendor.InsertVendor(params[0],params[1],params[2]);
									}

									@Override
									protected void onPostExecute(String result) {
										super.onPostExecute(result);
										((BaseActivity) _context).dismissProgress();
										// Only a reply equal to "true", ignoring case, counts as
										// success. A null reply or any other text shows the
										// failure toast and leaves the lists unchanged.
										if (result != null && result.equalsIgnoreCase("true")) {
											holder.chkList.setChecked(true);
											Child.setFavourite(true);
											Child.setShowFav(true);

											// move the vendor into the favourites group
											((ArrayList<Vendor>) _listDataChild
													.get(groupPosition))
													.remove(Child);

											// The vendor is taken out of its current group and
											// appended to group 0, which makes group 0 the
											// favourites group. If it was already in group 0, it
											// moves to the end of that group.
											Child.setFavourite(true);

											((ArrayList<Vendor>) _listDataChild
													.get(0)).add(Child);
											Toast.makeText(
														_context,
														_context.getResources()
																.getString(R.string.shop_is_added_to_fav_list),
														Toast.LENGTH_SHORT)
														.show();

											if (mOnChangeListener != null) {
												mOnChangeListener.onChanged();
											}
										} else {
											Toast.makeText(
													_context,
													_context.getResources()
															.getString(
																	R.string.unable_to_add_shop_to_fav_list),
													Toast.LENGTH_SHORT).show();
										}
									}
								}.execute(obj.toString(),"POST", Utils.INSERT_FAVOURITE_VENDOR);
							} else {
								((BaseActivity) _context).dismissProgress();

								Toast.makeText(
										_context,
										_context.getResources()
												.getString(R.string.plz_check_network_connection),
										Toast.LENGTH_LONG).show();
							}

						} else {
							// Same request body as the add path, sent with DELETE to the remove
							// endpoint.
							if (appState.getNetworkCheck()) {
								vendId = Child.getVendorId();
								areaId = Child.getVendAreaId();
								try {
									obj=new JSONObject();
									obj.put("VendId",Integer.parseInt(vendId));
									obj.put("CustId",Integer.parseInt(custId));
									obj.put("AreaId",Integer.parseInt(areaId));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								new AsyncTask<String, Void, String>() {
									@Override
									protected void onPreExecute() {
										super.onPreExecute();
										((BaseActivity) _context).showProgress();
									}

									@Override
									protected String doInBackground(String[] params) {
										WebServiceDeleteFavVendor deleteVen = new WebServiceDeleteFavVendor();
										return deleteVen.DeleteVendor(params[0],params[1],params[2]);
									}

									@Override
									protected void onPostExecute(String result) {
										super.onPostExecute(result);
										((BaseActivity) _context).dismissProgress();
										// On success the vendor stays where it is. set writes the
										// same object back at childPosition with only its
										// favourite flag cleared.
										if (result != null && result.equalsIgnoreCase("true")) {
											holder.chkList.setChecked(false);
											Child.setFavourite(false);

											((ArrayList<Vendor>) _listDataChild
													.get(groupPosition))
													.set(childPosition, Child);
											Toast.makeText(
														_context,
														_context.getResources()
																.getString(R.string.shop_is_removed_from_fav_shop_list),
														Toast.LENGTH_SHORT)
														.show();
											if (mOnChangeListener != null) {
												mOnChangeListener.onChanged();
											}
										} else {
											Toast.makeText(
													_context,
													_context.getResources()
															.getString(
																	R.string.unable_to_remove_from_fav_shop_list),
													Toast.LENGTH_SHORT).show();
										}
									}
								}.execute(obj.toString(),"DELETE",Utils.DELETE_FAVOURITE_VENDOR);
							} else {
								((BaseActivity) _context).dismissProgress();
								Toast.makeText(
										_context,
										_context.getResources()
												.getString(R.string.plz_check_network_connection),
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return ((ArrayList<Vendor>) this._listDataChild.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		// Records the most recently bound group.
		groupPos = groupPosition;
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater
					.inflate(R.layout.shop_list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and they shift when the add path moves a vendor between groups.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Takes its own custId and vendId, independent of the adapter's fields. For example, custId
	 * "7" and vendId "12" give DOMAIN_NAME + DELETE_FAVOURITE_VENDOR + "custid=7&vendId=12".
	 */
	@SuppressWarnings("deprecation")
	public void deleteVendor(final Context context, String custId,
			String vendId, final int groupPos, final int childPosition) {
		// The request goes on the application's one request queue.
		String url = Utils.DOMAIN_NAME + Utils.DELETE_FAVOURITE_VENDOR
				+ "custid=" + custId + "&vendId=" + vendId;
		Log.d("deleteVendor", "deleteVendor" + url);
		StringRequest deleteRequest = new StringRequest(Request.Method.DELETE,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Strips one leading and one trailing double quote from the reply, so
						// "\"True\"" becomes "True" before the comparison.
						String s = response.replaceAll("^\"|\"$", "");
						Log.d("deleteResponse", s);
						// Response from Web Service
						if (s != null && s.equalsIgnoreCase("True")) {
							deleteWishList = true;
							((Vendor) getChild(groupPos, childPosition)).setFavourite(false);
							notifyDataSetChanged();
						} else {
							Toast.makeText(
									context,
									_context.getResources()
											.getString(
													R.string.unable_to_remove_shop_list),
									Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						deleteWishList = false;
						// The toast on a network error uses fixed text, while the server-refused
						// path uses a string resource.
						VolleyLog.d("Error", "Error: " + error.getMessage());
						Toast.makeText(context, "unable to remove",
								Toast.LENGTH_SHORT).show();
					}
				}) {
		};
		// Volley runs the request and delivers both callbacks on the main thread, so they can
		// touch views and the adapter directly.
		appState.addToRequestQueue(deleteRequest);
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView txtName, txtVendId, txtAddr, txtPhone, txtlati, txtlong,txtFCMId,txtVendEmail;
		CheckBox chkList;
	}

}
