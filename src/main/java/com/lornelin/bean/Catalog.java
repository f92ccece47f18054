/*
 * Holds one catalog category: its id, vendor id, name, parent category id, product count and image
 * path, all as strings.
 */
package com.lornelin.bean;

public class Catalog {
private String CatId;
private String vendid;
private String CatName;
private String parentCatId;
/**
 * The product count is a String, so it must be parsed before any comparison or arithmetic.
 */
private String prodCount;
private String imagePath;

	public String getProdCount() {
	return prodCount;
}
public void setProdCount(String prodCount) {
	this.prodCount = prodCount;
}
	public String getCatId() {
		return CatId;
	}
	public void setCatId(String catId) {
		CatId = catId;
	}
	public String getVendid() {
		return vendid;
	}
	public void setVendid(String vendid) {
		this.vendid = vendid;
	}
	public String getCatName() {
		return CatName;
	}
	public void setCatName(String catName) {
		CatName = catName;
	}
	/**
	 * Both this pair and getParentCatId/setParentCatId read and write the same parentCatId field.
	 */
	public String getParentCatID() {
		return parentCatId;
	}
	public void setParentCatID(String parentCatID) {
		this.parentCatId = parentCatID;
	}
	public String getParentCatId() {
		return parentCatId;
	}
	public void setParentCatId(String parentCatId) {
		this.parentCatId = parentCatId;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	/**
	 * Has no backing field and returns null in every case.
	 */
	public CharSequence getShopName() {
		return null;
	}


}
