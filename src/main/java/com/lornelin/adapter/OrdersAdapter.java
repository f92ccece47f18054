/*
 * Binds a list of Users order records to order_tracking_row views in a list, showing each order's
 * number, vendor, date, amounts, item count, status, delivery type and address. getView reuses
 * inflated rows through a ViewHolder kept in the view tag, so each bind must set every view it
 * depends on. For pending orders a cancel button opens a Yes/No dialog. On Yes, and only if the
 * network check passes, an AsyncTask calls WebServiceCancelOrder off the UI thread, wraps the call
 * in the host BaseActivity's progress display, and on a "true" reply marks the entry canceled and
 * redraws the list.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.bean.Users;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.webservice.WebServiceCancelOrder;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrdersAdapter extends BaseAdapter {
	Context _context;
	ArrayList<Users> _oredrsList;
	String formattedValue1,formattedValue2=null;
	ApplicationController appState;
	/**
	 * Customer details are copied from the application state once, in the constructor, so later
	 * changes to that state are not seen by this adapter.
	 */
	String stradd1,stradd2,strcustfname,strcity,state,strphone;
	/**
	 * The "0.00" pattern always prints two decimals: 45.5 becomes "45.50" and 120 becomes
	 * "120.00".
	 */
	DecimalFormat decimal1;

	public OrdersAdapter(Context context, ArrayList<Users> orders) {
		this._context = context;
		this._oredrsList = orders;
		// The cast requires the app's Application class to be ApplicationController; any other
		// class throws ClassCastException here.
		appState = ((ApplicationController) _context
				.getApplicationContext());
		strcustfname=appState.getCustfname();
		stradd1=appState.getAddress1();
		stradd2=appState.getAddress2();
		strcity=appState.getCityName();
		state=appState.getState();
		strphone=appState.getPhone();
		decimal1 = new DecimalFormat("0.00");
	}

	public int getCount() {
		// The row count comes straight from the backing list, so the list passed in or set by
		// refreshList must not be null.
		return _oredrsList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the row's child views so that findViewById runs only once per inflated row, not on
	 * every bind.
	 */
	class ViewHolder {
		TextView txtOredrNumber, txtVendName, txtOrderDate, txtTotalAmt,
				txtOrderItemsCount, txtOrderStatus,txtDeliveryCharges, txtdeliveryaddr, txtbillingaddr, txtbillinglatitude, txtbillinglongitude, txtdpid,deliveryType;
		ImageView imgTrackOrder;
		Button cancelbtn;
		LinearLayout llShippingAddress, llDeliverycharges;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.order_tracking_row, null);
			viewHolder = new ViewHolder();

			viewHolder.txtOredrNumber = (TextView) convertView
					.findViewById(R.id.txtOrderNumber);

			viewHolder.txtVendName = (TextView) convertView
					.findViewById(R.id.txtVendName);

			viewHolder.txtOrderDate = (TextView) convertView
					.findViewById(R.id.txtOrderDate);

		viewHolder.txtTotalAmt = (TextView) convertView
					.findViewById(R.id.txtOrderAmount);
			viewHolder.txtDeliveryCharges = (TextView) convertView
					.findViewById(R.id.txtDeliveryCharges);
			viewHolder.txtOrderItemsCount = (TextView) convertView
					.findViewById(R.id.txtOrderItemsCount);

			viewHolder.txtOrderStatus = (TextView) convertView
					.findViewById(R.id.txtOrderStatus);

			viewHolder.txtdeliveryaddr = (TextView) convertView
					.findViewById(R.id.txtdeliveryaddr);

			viewHolder.txtbillingaddr = (TextView) convertView
					.findViewById(R.id.txtbillingaddr);

			viewHolder.txtbillinglatitude = (TextView) convertView
					.findViewById(R.id.txtdeliverylatitude);

			viewHolder.txtbillinglongitude = (TextView) convertView
					.findViewById(R.id.txtdeliverylongitude);

			viewHolder.txtdpid = (TextView) convertView
					.findViewById(R.id.txtdeliverypersonid);

			viewHolder.imgTrackOrder = (ImageView) convertView
					.findViewById(R.id.imgTrack);

			viewHolder.cancelbtn = (Button) convertView
					.findViewById(R.id.buttonCancel);

			viewHolder.deliveryType = (TextView) convertView
					.findViewById(R.id.txt_delivery_type);

			viewHolder.llShippingAddress = (LinearLayout) convertView
					.findViewById(R.id.ll_ordertrack_shippingaddress);
			viewHolder.llDeliverycharges = (LinearLayout) convertView
					.findViewById(R.id.ll_ordertrack_delivery_charges);

			// The holder is stored on the row so that a recycled convertView can recover it in the
			// else branch below.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Users row_pos = _oredrsList.get(position);

		viewHolder.txtVendName.setText(row_pos.getVendName());
		Log.d("VendName","VendName"+row_pos.getVendName());


		// A charge above zero shows the section, so 20 becomes the rupee string, a space and
		// "20.00"; zero or a negative charge hides it.
		if(row_pos.getDeliveryCharges()>0.00) {
			// recycled rows may have hidden this section
			viewHolder.llDeliverycharges.setVisibility(View.VISIBLE);
			formattedValue1 = decimal1.format(row_pos.getDeliveryCharges());
			viewHolder.txtDeliveryCharges.setText(_context.getResources().getString(R.string.Rs)+" "+formattedValue1);
		}else{
			viewHolder.llDeliverycharges.setVisibility(View.GONE);
		}

		// The order amount is always shown, formatted the same way as the delivery charge.
		formattedValue2 = decimal1.format(row_pos.getOrder_Amt());
		viewHolder.txtTotalAmt.setText(_context.getResources().getString(R.string.Rs)+" "+formattedValue2);

		// Status is matched exactly and case-sensitively against four values, and only "pending"
		// shows the track icon and the cancel button.
		if (row_pos.getStatus() != null && row_pos.getStatus().equals("pending")) {

			Log.d("ClickReady","ClickReady"+row_pos.getStatus());

			viewHolder.txtOrderStatus.setText(" Pending");
			viewHolder.txtOrderStatus.setTextColor(_context
					.getResources().getColor(R.color.order_pending));
			viewHolder.imgTrackOrder.setVisibility(View.VISIBLE);
			viewHolder.cancelbtn.setVisibility(View.VISIBLE);
		}else  if(row_pos.getStatus() != null && row_pos.getStatus().equals("canceled")){
			Log.d("ClickReady1","ClickReady1"+row_pos.getStatus());

			viewHolder.imgTrackOrder.setVisibility(View.GONE);
			viewHolder.txtOrderStatus.setText(" Order Canceled");
			viewHolder.txtOrderStatus.setTextColor(_context
					.getResources().getColor(R.color.order_cancel));
			viewHolder.cancelbtn.setVisibility(View.GONE);
		} else if (row_pos.getStatus() != null && row_pos.getStatus().equals("complete")) {
			viewHolder.txtOrderStatus.setText(" Order Completed");
			viewHolder.txtOrderStatus.setTextColor(_context
					.getResources().getColor(R.color.order_delivered));

			Log.d("ClickReady2","ClickReady2"+row_pos.getStatus());

			viewHolder.imgTrackOrder.setVisibility(View.GONE);
			viewHolder.cancelbtn.setVisibility(View.GONE);
		}else if( row_pos.getStatus() != null && row_pos.getStatus().equals("processing")) {
			viewHolder.txtOrderStatus.setText( " Processing");
			viewHolder.txtOrderStatus.setTextColor(_context
					.getResources().getColor(R.color.order_processing));

			Log.d("ClickReady2","ClickReady2"+row_pos.getStatus());

			viewHolder.imgTrackOrder.setVisibility(View.GONE);
			viewHolder.cancelbtn.setVisibility(View.GONE);
		}

		// The track icon's listener only writes a log line.
		viewHolder.imgTrackOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Click","Click");
			}
		});

		viewHolder.txtOredrNumber.setText(row_pos.getOrderId());

		viewHolder.txtOrderDate.setText(row_pos.getOrderDate());

		viewHolder.txtOrderItemsCount.setText(row_pos
				.getItemCount());

		viewHolder.txtdpid.setText(row_pos.getDeliveryPersonId());

		Log.d("Address","Address"+row_pos.getDeliveryaddress());
		viewHolder.deliveryType.setText(row_pos.getDeliveryType());

		// Delivery type must not be null, since equals is called on it; only the exact text
		// "In-Store Pickup" hides the shipping address section.
		if (row_pos.getDeliveryType().equals("In-Store Pickup")){
			viewHolder.llShippingAddress.setVisibility(View.GONE);
		}else {
			viewHolder.llShippingAddress.setVisibility(View.VISIBLE);
			viewHolder.txtdeliveryaddr.setText(row_pos.getDeliveryaddress());
		}

		// A new listener is attached on every bind, so it captures this bind's row_pos and
		// position rather than those of the order the row showed before.
		viewHolder.cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(_context);
				alert.setTitle("Do you want to cancel the order?");
				alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// When the network check fails, no request is made and a long toast asks
						// the user to check the connection.
						if (appState.getNetworkCheck()) {
							// Initialize background thread
							AsyncTask<String, Void, String> runner = new AsyncTask<String, Void, String>() {
								@Override
								protected void onPreExecute() {
									super.onPreExecute();
									((BaseActivity)_context).showProgress();

								}

								@Override
								protected String doInBackground(
										String... string) {
									// The cancel call runs on the background thread, and its
									// string reply is handed to onPostExecute on the UI thread.
									WebServiceCancelOrder ordcanceld = new WebServiceCancelOrder();
									return ordcanceld.ordcancel(row_pos
											.getOrderId());
								}

								@Override
								protected void onPostExecute(String result) {
									super.onPostExecute(result);
									((BaseActivity)_context).dismissProgress();
									String  s1 =result;
									// Double quotes are removed so that a quoted reply such as
									// "true", with its quote marks, still matches the text true;
									// the comparison ignores case.
									s1 = s1.replace("\"", "");

									Log.d("cancel","cancel"+s1);

									if (s1 != null
											&& s1.equalsIgnoreCase("true")) {
										Toast.makeText(
												_context,
												_context.getResources()
														.getString(
																R.string.order_has_been_canceled),
												Toast.LENGTH_SHORT).show();
										// Only the in-memory entry at the captured position is
										// changed; the redraw then binds it through the "canceled"
										// branch, which hides the button and the track icon.
										_oredrsList.get(position).setStatus("canceled");
										notifyDataSetChanged();
									} else {
										Toast.makeText(
												_context,
												_context.getResources()
														.getString(
																R.string.order_not_canceled),
												Toast.LENGTH_SHORT).show();
									}

								}
							};

							runner.execute();
						} else {
							Toast.makeText(
									_context,
									_context.getResources().getString(
											R.string.plz_check_network_connection),
									Toast.LENGTH_LONG).show();
						}
					}
				});

				// Choosing No just closes the dialog and leaves the order untouched.
				alert.setNegativeButton("No",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

				alert.show();
			}
		});
		return convertView;
	}

	/**
	 * Replaces the backing list reference and asks the list to rebind every visible row.
	 */
	public void refreshList(ArrayList<Users> lis) {
		this._oredrsList = lis;
		notifyDataSetChanged();
	}

}
