/*
 * Holds one past order of a vendor with its product lines, and flattens both into a Parcel.
 * writeToParcel writes the ten scalar fields in a fixed order, then the ProductsModel list. The
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. The two
 * sequences must change together, or every later field is read from the wrong slot.
 */
package com.lornelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A past order of one vendor, with its product lines. Parcelable, the product lines included, so
 * it can be handed to the reorder screen in a Bundle.
 */
public class OrdersModel implements Parcelable {
	private String VendorId;
	private String VendorName;
	private String OrderNumber;
	private String OrderId;
	private String OrderDate;
	private String ShipTo;
	/**
	 * The only non-string scalar, so it goes through writeDouble and readDouble.
	 */
	private double OrderTotal;
	private String CatId;
	private String Order_status;
	private String CatName;
	private ArrayList<ProductsModel> productsModel;

	public OrdersModel() {
	}

	/**
	 * Reads six strings, then the double total, then three more strings, then the product list,
	 * matching writeToParcel field for field.
	 */
	protected OrdersModel(Parcel in) {
		VendorId = in.readString();
		VendorName = in.readString();
		OrderNumber = in.readString();
		OrderId = in.readString();
		OrderDate = in.readString();
		ShipTo = in.readString();
		OrderTotal = in.readDouble();
		CatId = in.readString();
		Order_status = in.readString();
		CatName = in.readString();
		// Each product is rebuilt with ProductsModel.CREATOR. A list that was null when written
		// comes back as null, not as an empty list.
		productsModel = in.createTypedArrayList(ProductsModel.CREATOR);
	}

	public static final Creator<OrdersModel> CREATOR = new Creator<OrdersModel>() {
		@Override
		public OrdersModel createFromParcel(Parcel in) {
			return new OrdersModel(in);
		}

		@Override
		public OrdersModel[] newArray(int size) {
			return new OrdersModel[size];
		}
	};

	@Override
	public int describeContents() {
		// 0, since no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(VendorId);
		dest.writeString(VendorName);
		dest.writeString(OrderNumber);
		dest.writeString(OrderId);
		dest.writeString(OrderDate);
		dest.writeString(ShipTo);
		dest.writeDouble(OrderTotal);
		dest.writeString(CatId);
		dest.writeString(Order_status);
		dest.writeString(CatName);
		// writeTypedList writes each product through its own writeToParcel without class names.
		// That is why reading back needs ProductsModel.CREATOR.
		dest.writeTypedList(productsModel);
	}

	public String getVendorId() {
		return VendorId;
	}

	public void setVendorId(String vendorId) {
		VendorId = vendorId;
	}

	public String getVendorName() {
		return VendorName;
	}

	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}

	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getShipTo() {
		return ShipTo;
	}

	public void setShipTo(String shipTo) {
		ShipTo = shipTo;
	}

	public double getOrderTotal() {
		return OrderTotal;
	}

	public void setOrderTotal(double orderTotal) {
		OrderTotal = orderTotal;
	}

	public void setCatId(String catId) {
		CatId = catId;
	}

	public String getOrder_status() {
		return Order_status;
	}

	public void setOrder_status(String order_status) {
		Order_status = order_status;
	}

	public void setCatName(String catName) {
		CatName = catName;
	}

	public ArrayList<ProductsModel> getProductsModel() {
		return productsModel;
	}

	public void setProductsModel(ArrayList<ProductsModel> productsModel) {
		this.productsModel = productsModel;
	}
}
