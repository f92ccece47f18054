/*
 * Shows purchase history as an expandable list. Each group is a vendor with its name and id, and
 * each child is one past order with number, date, ship-to, total and a coloured status. Tapping an
 * order runs a background cart check for that vendor. A "true" reply opens the reorder screen
 * directly, and any other reply asks whether to empty the cart. On "Yes" with network, a second
 * background task clears the cart, resets cart state, broadcasts a refresh and then opens the
 * reorder screen. The context must be a BaseActivity, because the progress calls cast it.
 */
package com.lornelin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.lornelin.bean.OrdersModel;
import com.lornelin.bean.PurchaseHistoryModel;
import com.lornelin.kiranabuddy.R;
import com.lornelin.kiranabuddy.ReorderFromPurchaseHistory;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.CustomVolleyRequestQueue;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceCheckCustomeCart;
import com.lornelin.webservice.WebServiceClearCart;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryAdapter extends BaseExpandableListAdapter{
	
	
	Context context;
	LayoutInflater ginflater,cinflater;
	public ArrayList<PurchaseHistoryModel> purchaseHistoryModelArrayList;
	private int groupPosition;
	PurchaseHistoryModel parent_users;
	public String prodid;
	public String brandid;
	private ImageLoader mImageLoader;
	public String custId;

	public String UOMId = "20";
	public String VarId = "1";
	public String Quantity = "1";
	public String vendId;
	/**
	 * Two-decimal pattern "0.00". getChildView formats the order total with a local instance of
	 * the same pattern.
	 */
	DecimalFormat decimal1;
	ApplicationController appState;
	/**
	 * JSON body for the clear-cart request. Each "Yes" tap rebuilds it with only CustId.
	 */
	JSONObject obj;

	/**
	 * Keeps the given list by reference and caches two inflaters, the application state cast to
	 * ApplicationController, and the Volley image loader. The customer id is read once here and
	 * used for every later cart check.
	 */
	public PurchaseHistoryAdapter(Context context, ArrayList<PurchaseHistoryModel>  grList) {
		purchaseHistoryModelArrayList = grList;
		ginflater=LayoutInflater.from(context);
		cinflater=LayoutInflater.from(context);
		this.context = context;
		this.appState = (ApplicationController) context.getApplicationContext();
		mImageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();

		custId = appState.getCustId();

		decimal1 = new DecimalFormat("0.00");

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 // The order is looked up before any inflation so the click listener below can capture it
		 // as a final local.
		 final OrdersModel row_pos = purchaseHistoryModelArrayList.get(groupPosition).getOdersModel().get(childPosition);

		ChildViewHolder cholder;
		// A new view gets a holder with its child views cached. A recycled view reuses the holder
		// from its tag.
		if (convertView == null) {
			cholder = new ChildViewHolder();
			if(mImageLoader == null) {
				mImageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();
			}
			convertView = cinflater.inflate(R.layout.purchase_history, null);
			cholder.rLayout = (LinearLayout) convertView
					.findViewById(R.id.orders_rlayout);

			cholder.txtOrdNumber = (TextView)convertView.findViewById(R.id.txtOrdNumber);
			cholder.txtOrderDate = (TextView)convertView.findViewById(R.id.tv_ph_order_date);
			cholder.txtShipTo = (TextView)convertView.findViewById(R.id.tv_ph_order_shipto);
			cholder.txtOrderTotal = (TextView)convertView.findViewById(R.id.tv_ph_order_total);
			cholder.txtOrderStatus = (TextView)convertView.findViewById(R.id.tv_ph_order_status);

			convertView.setTag(cholder);
		}
		else {
			cholder = (ChildViewHolder) convertView.getTag();
		}

		try {
			// A new listener is attached on every bind, so a recycled row reopens the order it now
			// shows rather than the one it showed before.
			cholder.rLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AsyncTask<String, Void, String>() {


						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							((BaseActivity) context).showProgress();
						}

						// Runs the vendor cart check off the main thread using the customer id
						// captured at construction. The string reply is then matched exactly
						// against "true".
						@Override
						protected String doInBackground(String... params) {
							WebServiceCheckCustomeCart check = new WebServiceCheckCustomeCart();
							return check.getCart(custId, row_pos.getVendorId());
						}


						@Override
						protected void onPostExecute(String s) {
							super.onPostExecute(s);
							Log.v("reordVendorResponse1245", String.valueOf(s));

							// An exact "true" opens the reorder screen right away with the order
							// parcelled under "order_model". Null or any other text leads to the
							// empty-cart prompt.
							if (s != null && s.equals("true")) {
								((BaseActivity) context).dismissProgress();

								Intent i = new Intent(context, ReorderFromPurchaseHistory.class);
								Bundle b = new Bundle();
								b.putParcelable("order_model", row_pos);
								i.putExtras(b);
								context.startActivity(i);

							}
							else
							{
								// The progress indicator stays up while the dialog is open. "No",
								// back and "Yes" offline dismiss it, and after "Yes" the clear-cart
								// task dismisses it when it finishes.
								AlertDialog.Builder alert = new AlertDialog.Builder(context);
								alert.setMessage(R.string.chaging_shop_cart_is_empty);
								alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {

										// Without network, only the progress indicator is
										// dismissed and nothing is sent.
										if (appState.getNetworkCheck()) {
											try {
												// A JSONException here is only logged, and the task
												// below still runs with whatever obj then holds.
												obj = new JSONObject();
												obj.put("CustId", appState.getCustId());

											} catch (JSONException e) {
												e.printStackTrace();
											}

											new AsyncTask<String, Void, String>() {

												@Override
												protected void onPreExecute() {
													super.onPreExecute();

													((BaseActivity) context).showProgress();
												}

												@Override
												protected String doInBackground(String... params) {
													WebServiceClearCart clearCart = new WebServiceClearCart();
													// params arrive in the order passed to execute
													// below: the JSON body, the method "DELETE" and the
													// Utils.EMPTY_CART endpoint.
													return clearCart.ClearCart(params[0], params[1], params[2]);
												}

												@Override
												protected void onPostExecute(String result) {
													super.onPostExecute(result);

													((BaseActivity) context).dismissProgress();
													// Unlike the cart check, this result is matched
													// ignoring case. On success, the cart count drops to
													// 0, products are flagged for reload and a REFRESH
													// broadcast goes out before the reorder screen opens
													// with the same order.
													if (result != null && result.equalsIgnoreCase("true")) {
														appState.setCartCount(0);
														appState.setProductsReloadFlag(true);
														Intent i = new Intent(Utils.BROADCAST_ACTION);
														i.putExtra("VAL", "REFRESH");
														context.sendBroadcast(i);

														Intent intent = new Intent(context, ReorderFromPurchaseHistory.class);
														Bundle b = new Bundle();
														b.putParcelable("order_model", row_pos);
														intent.putExtras(b);
														context.startActivity(intent);
													} else {
														Toast.makeText(context, "unable to clear cart", (Toast.LENGTH_SHORT)).show();
													}
												}
											}.execute(obj.toString(), "DELETE", Utils.EMPTY_CART);
										} else {
											((BaseActivity) context).dismissProgress();
										}
									}
								});

								alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										((BaseActivity) context).dismissProgress();
									}
								});
								alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										((BaseActivity) context).dismissProgress();
									}
								});
								alert.show();
							}
						}
					}.execute();
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		DecimalFormat decimal1 = new DecimalFormat("0.00");

		cholder.txtOrdNumber.setText(":  "+row_pos.getOrderNumber());
		cholder.txtOrderDate.setText(":  "+row_pos.getOrderDate());
		cholder.txtShipTo.setText(":  "+row_pos.getShipTo());
		// With the "0.00" pattern, a total of 1234.5 shows as 1234.50 after the rupee string.
		String  formattedValue1 = decimal1.format(row_pos.getOrderTotal());
		cholder.txtOrderTotal.setText(":  "+ context.getResources().getString(R.string.Rs) + formattedValue1);
		// Five status codes are mapped to a label and colour; "pending" and "pending_payment"
		// share one colour. Any other code shows as it came, in the row's text colour.
		cholder.txtOrderStatus.setText(":  " + row_pos.getOrder_status());
		cholder.txtOrderStatus.setTextColor(context.getResources().getColor(R.color.text_primary));
		if(row_pos.getOrder_status().equals("processing")) {
			cholder.txtOrderStatus.setText(":  Processing");
			cholder.txtOrderStatus.setTextColor(context.getResources().getColor(R.color.order_processing));
		}
		if(row_pos.getOrder_status().equals("pending")) {
			cholder.txtOrderStatus.setText(":  Pending");
			cholder.txtOrderStatus.setTextColor(context.getResources().getColor(R.color.order_pending));
		}
		if(row_pos.getOrder_status().equals("pending_payment")) {
			cholder.txtOrderStatus.setText(":  Pending Payment");
			cholder.txtOrderStatus.setTextColor(context.getResources().getColor(R.color.order_pending));
		}
		if(row_pos.getOrder_status().equals("canceled")) {
			cholder.txtOrderStatus.setText(":  Order Canceled");
			cholder.txtOrderStatus.setTextColor(context.getResources().getColor(R.color.order_cancel));
		}
		if(row_pos.getOrder_status().equals("complete")) {
			cholder.txtOrderStatus.setText(":  Order Completed");
			cholder.txtOrderStatus.setTextColor(context.getResources().getColor(R.color.order_delivered));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the number of orders under the vendor, and an empty order list gives
		// 0.
		int size = purchaseHistoryModelArrayList.get(groupPosition).getOdersModel()
				.size();
		return size > 0 ? size : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return purchaseHistoryModelArrayList.size();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Binds the vendor name and id and records the group index and model in fields, so those
	 * fields always describe the last group drawn. Any exception is only logged, and the view is
	 * returned as far as it got bound.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		try {
			GroupViewHolder gholder;
			if (convertView == null) {
				gholder = new GroupViewHolder();

				convertView = ginflater.inflate(R.layout.list_single, null);
				gholder.txtShopName = (TextView) convertView
						.findViewById(R.id.txtVendorName);

				gholder.txtShopId = (TextView) convertView
						.findViewById(R.id.txtVendorId);


				convertView.setTag(gholder);
			} else {
				gholder = (GroupViewHolder) convertView.getTag();
			}
			parent_users = purchaseHistoryModelArrayList.get(groupPosition);

			this.groupPosition = groupPosition;

			gholder.txtShopName.setText(parent_users.getVendorName());
			gholder.txtShopId.setText(parent_users.getVendorId());

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report themselves unselectable, and order taps are handled by the row layout's
		// own click listener instead.
		return false;
	}
	
	class GroupViewHolder {
		TextView txtShopName;
		TextView txtShopId;
	}
	
	class ChildViewHolder {
		LinearLayout rLayout;
		TextView txtOrdNumber;
		TextView  txtOrderDate;
		TextView txtShipTo;
		TextView txtOrderTotal;
		TextView txtOrderStatus;
	}
}
