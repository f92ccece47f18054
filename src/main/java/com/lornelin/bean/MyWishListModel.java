/*
 * Groups one vendor's name and id with that vendor's list of wishlist products.
 */
package com.lornelin.bean;

import java.util.List;

public class MyWishListModel {

	private String VendName;
	private String VendId;
	/**
	 * The list is stored and returned by reference and is null until set, so callers should check
	 * it before iterating.
	 */
	List<WishListProductsModel>wishListProductsModels;
	public String getVendName() {
		return VendName;
	}
	public void setVendName(String vendName) {
		VendName = vendName;
	}
	
	
	

	public String getVendId() {
		return VendId;
	}
	public void setVendId(String vendId) {
		VendId = vendId;
	}
	public List<WishListProductsModel> getWishListProductsModels() {
		return wishListProductsModels;
	}
	public void setWishListProductsModels(List<WishListProductsModel> wishListProductsModels) {
		this.wishListProductsModels = wishListProductsModels;
	}
	
	
	
	
}
