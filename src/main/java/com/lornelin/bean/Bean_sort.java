/*
 * Plain holder for a sort or filter option: an id and name plus price, brand, product, variant,
 * unit and sort detail strings. The fields are package-private, so code outside this package must
 * use the accessors.
 */
package com.lornelin.bean;

public class Bean_sort {

	String id;
	String name;
	String priceDetails;
	String BrandName;
	String ImagePath;
	String ProdName;
	String VarCode;
	String SalesPrice;
	String UOMCode;
	/**
	 * box has no getter or setter, so only code in this package can read or change it. It defaults
	 * to false.
	 */
	boolean box;
	/**
	 * sortDetails and priceDetails are free-form strings with no format checked here.
	 */
	String sortDetails;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPriceDetails() {
		return priceDetails;
	}
	public void setPriceDetails(String priceDetails) {
		this.priceDetails = priceDetails;
	}
	
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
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
	public String getSortDetails() {
		return sortDetails;
	}
	public void setSortDetails(String sortDetails) {
		this.sortDetails = sortDetails;
	}
	
	
	
}
