/*
 * Serializable holder for one brand or price entry, keeping price id and name, product image,
 * name, variant code, sales price, unit code, brand name and brand value. Every field is public,
 * so it can be read either directly or through its getter.
 */
package com.lornelin.bean;

import java.io.Serializable;

public class BeanBrand implements Serializable {
	public String PriceID;
	public String PriceName;
	public String ImagePath;
	public String ProdName;
	public String VarCode;
	/**
	 * The sales price is kept as a String, so any arithmetic on it must parse it first.
	 */
	public String SalesPrice;
	public String UOMCode;
	public String BrandName, BrandValue;
	/**
	 * Selection flag, false until setBox is called.
	 */
	public boolean box=false;
	
	
	public String getPriceID() {
		return PriceID;
	}
	public void setPriceID(String priceID) {
		PriceID = priceID;
	}
	public String getPriceName() {
		return PriceName;
	}
	public void setPriceName(String priceName) {
		PriceName = priceName;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getProdName() {
		return ProdName;
	}
	public void setProdName(String prodName) {
		ProdName = prodName;
	}
	public String getVarCode() {
		return VarCode;
	}
	public void setVarCode(String varCode) {
		VarCode = varCode;
	}
	public String getSalesPrice() {
		return SalesPrice;
	}
	public void setSalesPrice(String salesPrice) {
		SalesPrice = salesPrice;
	}
	public String getUOMCode() {
		return UOMCode;
	}
	public void setUOMCode(String uOMCode) {
		UOMCode = uOMCode;
	}
	public boolean isBox() {
		return box;
	}
	public void setBox(boolean box) {
		this.box = box;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getBrandValue() {
		return BrandValue;
	}
	public void setBrandValue(String brandValue) {
		BrandValue = brandValue;
	}
	
}
