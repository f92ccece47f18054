/*
 * Binds an expandable list in which each group is an order taken from groupItem and its children
 * are that order's product rows, taken from the ArrayList<Users> at the same index in Childtem, so
 * the two lists must stay aligned by position. getGroupView fills the order header: number, date,
 * vendor, delivery type, amount, delivery charge, delivery date trimmed to its date part, and a
 * coloured status text. For pending orders it also shows a cancel icon, whose confirmation dialog
 * runs WebServiceCancelOrder in an AsyncTask. On a "True" reply the order is marked canceled and
 * notifyDataSetChanged redraws the header. The fields child_users, parent_users, myViewHolder and
 * the formattedValue strings are scratch state that each bind overwrites.
 */
package com.lornelin.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.bean.Users;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.webservice.WebServiceCancelOrder;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyOrdersListAdapter extends BaseExpandableListAdapter {
	public ArrayList<Users> groupItem;
	/**
	 * Each element is cast to ArrayList<Users> by getChildView and getChildrenCount, so every
	 * entry must be such a list; an empty list gives a group with no children.
	 */
	public ArrayList<Object> Childtem = new ArrayList<Object>();
	public ArrayList<Users> tempChild;
	public LayoutInflater minflater;
	public Activity activity;
	Context _context;
	ApplicationController appState;
	Users child_users;
	Users parent_users;
	MyViewHolder myViewHolder;
	String formattedValue1,formattedValue2;
	String formattedValue3=null;
	/**
	 * Pattern "0.00" always prints two decimals, for example 12.5 becomes "12.50" and 7 becomes
	 * "7.00".
	 */
	DecimalFormat decimal1;


	public MyOrdersListAdapter(Context context, ArrayList<Users> grList,
			ArrayList<Object> childItem) {
		groupItem = grList;
		this.Childtem = childItem;
		_context = context;
		decimal1=new DecimalFormat("0.00");
	    // The application object must be an ApplicationController, otherwise this cast throws
	    // ClassCastException when the adapter is built.
	    appState = ((ApplicationController) context.getApplicationContext());
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Null is returned because rows are read straight from Childtem in getChildView, not
		// through this method.
		return null;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every id is 0, which is acceptable only because hasStableIds returns false.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Fetches the product list of this order; childPosition must be within its size or get
		// throws.
		tempChild = (ArrayList<Users>) Childtem.get(groupPosition);

		child_users = tempChild.get(childPosition);

		// A recycled row is reused, but its views are still looked up on every call because no
		// holder is stored as its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) _context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout, null);
		}
		ViewHolderItem viewHolder = new ViewHolderItem();
		viewHolder.Sub_catogery = (TextView) convertView
				.findViewById(R.id.sub_category);

		viewHolder.Name = (TextView) convertView.findViewById(R.id.productname);
		viewHolder.Quantity = (TextView) convertView
				.findViewById(R.id.quantity);
		viewHolder.Price = (TextView) convertView.findViewById(R.id.price);
		// Both branches hide the sub-category and show brand name, quantity and the total amount,
		// so a row with total 45 reads ": <Rs string> 45.00"; only the spacing after the colon
		// differs.
		if (child_users.getCatName() == "EmptyString") {
			viewHolder.Sub_catogery.setVisibility(View.GONE);
			viewHolder.Sub_catogery.setText(child_users.getCatName());
			viewHolder.Name.setText(child_users.getBrandName());
			viewHolder.Quantity.setText(": " + child_users.getProduct_Quantity());		
			formattedValue1 = decimal1.format(child_users.getTotalAmount());
			formattedValue2 = decimal1.format(child_users.getProduct_Amount());
			viewHolder.Price.setText(": "+_context
					.getResources().getString(R.string.Rs)+" "+formattedValue1);

		} else {
			viewHolder.Sub_catogery.setVisibility(View.GONE);
			viewHolder.Sub_catogery.setText(child_users.getCatName());
			viewHolder.Name.setText(child_users.getBrandName());
			viewHolder.Quantity.setText(": " + child_users.getProduct_Quantity());
			formattedValue1 = decimal1.format(child_users.getTotalAmount());
			formattedValue2 = decimal1.format(child_users.getProduct_Amount());
			viewHolder.Price.setText(":  "+_context
					.getResources().getString(R.string.Rs)+" "+formattedValue1);
		}
		return convertView;
	}

	class ViewHolderItem {
		TextView Sub_catogery;
		TextView Name;
		TextView Quantity;
		TextView Price;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getChildrenCount(int groupPosition) {

		return ((ArrayList<Object>) Childtem.get(groupPosition)).size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupItem.size();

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

	public class MyViewHolder {
		TextView Order_number, Order_date, Delivary_date, Delivery_Status,txtDeliveryType,txtVendName,txtDeliveryCharges;
		ImageView imgCancelOrder;
		TextView Delivary_dateLabel;
		TextView Amt = null;
		TextView txtDeliveryChargeHeader;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) _context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_group, null);
		}
		// A fresh holder is made on each bind and kept in the shared field, so it only describes
		// the group being bound now.
		myViewHolder = new MyViewHolder();

		parent_users = groupItem.get(groupPosition);

		myViewHolder.Order_number = (TextView) convertView
				.findViewById(R.id.Order_Number);
		myViewHolder.Order_date = (TextView) convertView
				.findViewById(R.id.Order_Date);
		myViewHolder.Delivary_date = (TextView) convertView
				.findViewById(R.id.Delivary_date);

		myViewHolder.Delivary_dateLabel = (TextView) convertView
				.findViewById(R.id.Delivary_date1);
		myViewHolder.imgCancelOrder = (ImageView) convertView
				.findViewById(R.id.imgCancelOrder);
		myViewHolder.Amt = (TextView) convertView
				.findViewById(R.id.Order_Amount);
		myViewHolder.Delivery_Status = (TextView) convertView
				.findViewById(R.id.Delivery_Status);
		myViewHolder.txtDeliveryType=(TextView)convertView.findViewById(R.id.Delivary_Type);
		myViewHolder.txtVendName=(TextView) convertView.findViewById(R.id.txtVendName);
		myViewHolder.txtDeliveryChargeHeader=(TextView)convertView.findViewById(R.id.txtDeliveryCharge);
		myViewHolder.txtDeliveryCharges=(TextView)convertView.findViewById(R.id.txtDeliveryCharges);

		myViewHolder.Order_number.setText(parent_users.getOrdernumber());

		formattedValue1 = decimal1.format(parent_users.getOrder_Amt());
		// A positive charge shows both the label and the value; zero or less makes them INVISIBLE,
		// so they keep their space in the layout.
		if(parent_users.getDeliveryCharges()>0){
			formattedValue3 = decimal1.format(parent_users.getDeliveryCharges());
			myViewHolder.txtDeliveryCharges.setVisibility(View.VISIBLE);
			myViewHolder.txtDeliveryChargeHeader.setVisibility(View.VISIBLE);
			myViewHolder.txtDeliveryCharges.setText(": "+_context
					.getResources().getString(R.string.Rs)+" "+formattedValue3);
		}else{
			myViewHolder.txtDeliveryCharges.setVisibility(View.INVISIBLE);
			myViewHolder.txtDeliveryChargeHeader.setVisibility(View.INVISIBLE);
		}
		String str = parent_users.getOrderDate();
		Log.d("str", str);

		myViewHolder.Order_date.setText(": "+str);
		myViewHolder.txtVendName.setText(": "+ parent_users.getVendName());
		String delivarydate = parent_users.getDelivary_date();

		myViewHolder.txtDeliveryType.setText(": "+parent_users.getDeliveryType());

		// The statuses are matched exactly and case-sensitively. Each sets the text, the colour
		// and the cancel icon, and only "pending" shows the icon. A status matching none of the
		// four leaves whatever a recycled view last showed.
		if(parent_users.getDelivery_Status().equals("processing"))
		{
			myViewHolder.Delivery_Status.setText(": Processing");
			myViewHolder.Delivery_Status.setTextColor(_context.getResources().getColor(R.color.order_processing));
			myViewHolder.imgCancelOrder.setVisibility(View.GONE);
		}
		if(parent_users.getDelivery_Status().equals("canceled"))
		{
			myViewHolder.Delivery_Status.setText(": Order Canceled");
			myViewHolder.Delivery_Status.setTextColor(_context.getResources().getColor(R.color.order_cancel));
			myViewHolder.imgCancelOrder.setVisibility(View.GONE);
		}
		if(parent_users.getDelivery_Status().equals("complete"))
		{
			myViewHolder.Delivery_Status.setText(": Order Completed");
			myViewHolder.Delivery_Status.setTextColor(_context.getResources().getColor(R.color.order_delivered));
			myViewHolder.imgCancelOrder.setVisibility(View.GONE);
		}
		if(parent_users.getDelivery_Status().equals("pending"))
		{
			myViewHolder.Delivery_Status.setText(": Pending");
			myViewHolder.Delivery_Status.setTextColor(_context.getResources().getColor(R.color.order_pending));
			myViewHolder.imgCancelOrder.setVisibility(View.VISIBLE);
		}
		// A missing date skips the split and shows as not available.
		if (delivarydate != null) {
			try {
				// keep only the yyyy-MM-dd part of the delivery timestamp
				delivarydate = delivarydate.split("T")[0];
				// For a value shaped like yyyy-MM-ddTHH:mm:ss, splitting at "T" keeps the date. It
				// is then split at "-" into three parts and rejoined unchanged. With fewer than
				// three parts the index error is caught, and delivarydate stays as the text before
				// "T".
				String [] dsplit= delivarydate.split("-");
				Log.d("prod.getOrdernumber()", ""+dsplit);
				String year = dsplit [0];
				String month = dsplit [1];
				String day= dsplit[2];
				Log.d("prod.getOrdernumber()", year +"-"+month+"-"+day);
				delivarydate=year+"-"+month+"-"+day;



			}
			catch(ArrayIndexOutOfBoundsException e)
			{
				System.out.println("Method Halted!, due to exception at getting Month");
			}
		}




		// This is null only when getDelivary_date returned null, since the split above never
		// produces null.
		if (delivarydate == null) {

			myViewHolder.Delivary_date.setText("DeliveryDate: not available");
		} else {
			myViewHolder.Delivary_date.setText(": "+delivarydate);
		}

		// This check runs after the date is set, so for In-Store Pickup (matched
		// case-insensitively) "N/A" always replaces the date.
		if(parent_users.getDeliveryType().equalsIgnoreCase("In-Store Pickup")){

			myViewHolder.Delivary_date.setText(": "+"N/A");
		}

		myViewHolder.Amt.setText(": "+_context
				.getResources().getString(R.string.Rs)+" "+formattedValue1);
		// Each bind replaces the listener on a recycled icon, so the click always refers to the
		// groupPosition of the latest bind.
		myViewHolder.imgCancelOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(_context);
				alert.setTitle("Do you want to cancel the Order");
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The service is called only when ApplicationController reports a network;
						// otherwise a long toast is shown and nothing else happens.
						if (appState.getNetworkCheck()) {
							new AsyncTask<String, Void, String>() {
								@Override
								protected void onPreExecute() {
									// The context is cast to BaseActivity for the progress calls,
									// so the adapter must be built with such an activity or these
									// casts throw.
									super.onPreExecute();
									((BaseActivity) _context).showProgress();
								}

								@Override
								protected String doInBackground(String... params) {
									WebServiceCancelOrder ordcanceld=new WebServiceCancelOrder();
									// Runs off the UI thread. It reads the order number from
									// groupItem through the captured groupPosition, not from
									// parent_users, which later binds overwrite.
									return ordcanceld.ordcancel(groupItem.get(groupPosition).getOrdernumber());
								}

								@Override
								protected void onPostExecute(String result) {
									super.onPostExecute(result);
									((BaseActivity) _context).dismissProgress();
									// Quotes are stripped so that a quoted reply such as "True"
									// still matches; the case-insensitive check treats any other
									// text as a failure.
									String cancel=result.replace("\"","");
									Log.d("cancel","cancel"+cancel);
									if(cancel!=null && cancel.equalsIgnoreCase("True"))
									{
										Toast.makeText(_context,
												_context.getResources().getString(R.string.order_has_been_canceled),Toast.LENGTH_SHORT).show();
										// Only the local model is changed; notifyDataSetChanged
										// rebinds the header, which then goes through the
										// "canceled" branch and hides the cancel icon.
										groupItem.get(groupPosition).setDelivery_Status("canceled");
										notifyDataSetChanged();
									}
									else{
										Toast.makeText(_context,
												_context.getResources().getString(R.string.unable_to_cancel_the_order),Toast.LENGTH_SHORT).show();
									}
								}
							}.execute();
						} else {
							Toast.makeText(_context,
									_context.getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
						}
					}
				});
				alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
					});
				alert.show();
			}
		});
		Log.d("prod.getOrdernumber()", parent_users.getOrdernumber());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// No child row can be selected, so taps on product rows produce no selection.
		return false;
	}
}
