/*
 * Carries one ordered product as seven strings and moves it through a Parcel. writeToParcel writes
 * the fields in declaration order, and the Parcel constructor, called by CREATOR, reads them back
 * in that same order. OrdersModel writes a list of these with writeTypedList and rebuilds it with
 * this CREATOR.
 */
package com.lornelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product line of a past order. Quantity and amount are kept as the server's strings. Parcelable
 * so that it travels inside OrdersModel.
 */
public class ProductsModel implements Parcelable {
	private String ProductId;
	private String ProductName;
	private String TotalQty;
	private String BrandId;
	private String BrandName;
	private String IsAvailable;
	private String ProdAmt;

	public ProductsModel() {
	}

	/**
	 * Reads the seven strings in writeToParcel's order; a new field must be added at the same
	 * position in both methods.
	 */
	protected ProductsModel(Parcel in) {
		ProductId = in.readString();
		ProductName = in.readString();
		TotalQty = in.readString();
		BrandId = in.readString();
		BrandName = in.readString();
		IsAvailable = in.readString();
		ProdAmt = in.readString();
	}

	public static final Creator<ProductsModel> CREATOR = new Creator<ProductsModel>() {
		@Override
		public ProductsModel createFromParcel(Parcel in) {
			return new ProductsModel(in);
		}

		@Override
		public ProductsModel[] newArray(int size) {
			return new ProductsModel[size];
		}
	};

	@Override
	public int describeContents() {
		// 0, since no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ProductId);
		dest.writeString(ProductName);
		dest.writeString(TotalQty);
		dest.writeString(BrandId);
		dest.writeString(BrandName);
		dest.writeString(IsAvailable);
		dest.writeString(ProdAmt);
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getTotalQty() {
		return TotalQty;
	}

	public void setTotalQty(String totalQty) {
		TotalQty = totalQty;
	}

	public void setBrandId(String brandId) {
		BrandId = brandId;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public void setIsAvailable(String isAvailable) {
		IsAvailable = isAvailable;
	}

	public void setProdAmt(String prodAmt) {
		ProdAmt = prodAmt;
	}
}
