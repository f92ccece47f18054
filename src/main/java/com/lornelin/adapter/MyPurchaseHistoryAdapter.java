/*
 * Binds a purchase-history expandable list: each group is an order from groupItem showing number,
 * date, ship-to and total, and its children are the ArrayList<Users> at the same index in
 * Childtem, showing product id, name and quantity. Group and child views keep a holder in the view
 * tag, so a recycled view skips the lookups. The constructor reads the customer id from
 * ApplicationController and gets an ImageLoader from CustomVolleyRequestQueue. A checkbox listener
 * collects checked products into cartList and passes that list to ApplicationController.
 */
package com.lornelin.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lornelin.bean.Users;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.CustomVolleyRequestQueue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyPurchaseHistoryAdapter extends BaseExpandableListAdapter {
	public ArrayList<Users> groupItem;
	List<Users> SKUList,cartList,list;			
	public ArrayList<Object> Childtem=new ArrayList<Object>();
	public ArrayList<Users> tempChild;
	public LayoutInflater minflater;
	public String vendId,brandid,prodid;
	public String UOMId = "20";
	public String VarId = "1";
	public String Quantity = "1";


	private ImageLoader mImageLoader;
	
	
	TextView txtvendId;
	TextView txtbrandId,txtprodId,txtUOMId,txtVarId;

		String formattedValue1;
		String formattedValue2 = null;
	
	Context context;
	Users row_pos,parent_users;		
	public Activity activity;
	LayoutInflater ginflater; 
	LayoutInflater cinflater;
	ApplicationController appState;
	String custId;
	DecimalFormat decimal1;
	
	// adds checked products to the shared cart
	private CompoundButton.OnCheckedChangeListener contactchecklistener = 
			new CompoundButton.OnCheckedChangeListener() {
				
			@Override
			public void onCheckedChanged(CompoundButton checkboxView, boolean isChecked) 
			{
				// The checkbox's tag must be a Users, or this cast fails. Every change sets its
				// productTag and the action "add". Only checking appends to cartList, so
				// unchecking does not remove an entry, and checking again adds a duplicate. The
				// whole cartList is passed to setCartList after each change.
				Users contact 	= (Users)checkboxView.getTag();
				contact.setProductTag(isChecked);
				contact.setAction("add");
				Log.d("contact#","contact#"+contact.getBrandName());
				if(isChecked){
					cartList.add(contact);
					Log.d("cartListner","cartListner"+contact.getBrandName());
				}
				appState.setCartList(cartList);
			}
	};
	
   public MyPurchaseHistoryAdapter(Context context, ArrayList<Users> grList, ArrayList<Object> childItem) {
	    groupItem = grList;
	    // The cart starts empty for each adapter, so checked items gather only within this
	    // instance.
	    cartList=new ArrayList<Users>();
		SKUList = new ArrayList<Users>();
		this.Childtem = childItem;
		cinflater = LayoutInflater.from(context);
		ginflater = LayoutInflater.from(context);
	    this.context=context;
	    mImageLoader=CustomVolleyRequestQueue.getInstance(context).getImageLoader();
	   
	    appState=((ApplicationController)context.getApplicationContext());
	    custId = appState.getCustId();
	    decimal1=new DecimalFormat("0.00");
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
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// This group's entry must be an ArrayList<Users>, or the cast throws ClassCastException.
		tempChild = (ArrayList<Users>) Childtem.get(groupPosition);

        ChildViewHolder cholder;
		// The holder is created and tagged only for a new view; a recycled view returns its tagged
		// holder and reuses those lookups.
		if (convertView == null) {

			cholder = new ChildViewHolder();
			if (mImageLoader == null) {
				mImageLoader = CustomVolleyRequestQueue.getInstance(
					context).getImageLoader();
			}
			
			convertView = cinflater.inflate(R.layout.purchase_history, null);
			cholder.txtProdId = (TextView) convertView.findViewById(R.id.txtprodId);
			cholder.txtProdName = (TextView) convertView.findViewById(R.id.txtProdName);
			cholder.txtQuantity = (TextView) convertView.findViewById(R.id.quantity);
			convertView.setTag(cholder);
	
			
		}else {
				cholder = (ChildViewHolder) convertView.getTag();
			}
		// If the position is out of range the exception is only printed, and row_pos keeps the row
		// bound last, so that row's data is shown again.
		try {
			row_pos = tempChild.get(childPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		cholder.txtQuantity.setText("Quantity: "+row_pos.getQuantity());
		cholder.txtProdId.setText(row_pos.getProdId());
		cholder.txtProdName.setText(row_pos.getProdName());
		return convertView;
	}

	 class ChildViewHolder {
	        LinearLayout rLayout;
	       TextView txtProdId,txtProdName,txtQuantity;
	   
	        
	}

	
	 class GroupViewHolder {
		 TextView txtOrdNumber,txtOrderTotal,txtShipTo,txtOrderDate;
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

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		
		GroupViewHolder gholder;
		if(convertView == null)
		{
			gholder=new GroupViewHolder();
			convertView = ginflater.inflate(R.layout.list_single, null);
			gholder.txtOrdNumber=(TextView) convertView.findViewById(R.id.txtOrdNumber);
			gholder.txtOrderTotal=(TextView) convertView.findViewById(R.id.tv_ph_order_total);
			gholder.txtShipTo=(TextView) convertView.findViewById(R.id.tv_ph_order_shipto);
			gholder.txtOrderDate=(TextView) convertView.findViewById(R.id.tv_ph_order_date);
			convertView.setTag(gholder);
		}
		else{
			gholder = (GroupViewHolder)convertView.getTag();
		}

		 parent_users=groupItem.get(groupPosition);
		 Log.d("prod.getOrdernumber()",parent_users.getOrdernumber());
		gholder.txtOrdNumber.setText(parent_users.getOrdernumber() );
		
		gholder.txtOrderDate.setText(parent_users.getOrderDate());
		gholder.txtShipTo.setText(parent_users.getShipTo());
		// The total is printed with String.valueOf, not decimal1, so 12.5 shows as "12.5" rather
		// than "12.50".
		gholder.txtOrderTotal.setText(String.valueOf(parent_users.getOrderTotal()));
		
		return convertView;
		
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}




}
