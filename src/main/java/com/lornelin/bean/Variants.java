/*
 * Holds one mutable set of values named for a product variant: unit, code, quantity, price
 * figures, flags and identifiers. Each accessor only reads or writes its own field, with no checks
 * and no values derived from others. Prices are held both as doubles (price, MRP, ProdSalePrice,
 * savings) and as text (SP), and nothing keeps them consistent. The class implements Serializable,
 * so instances can be written with Java object streams.
 */
package com.lornelin.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and bytes written before the change then fail to read back with
 * InvalidClassException.
 */
public class Variants implements Serializable
{
    private int mastCtlgProdId;
    private String UOMId;
    private String _UOMName;
    private double price;
    /**
     * savings is not computed from price and MRP. With MRP 50 and price 45, getSavings() stays 0.0
     * until setSavings(5) is called.
     */
    private double savings;
    private String status;
    private String variant;
    private String VarId;
    private String Quantity;
    private String _varCode;
    private String BrandId;
    private double MRP, ProdSalePrice;
    /**
     * SP is text while the other price fields are doubles, so it reads null, not 0.0, until set.
     */
    private String  SP;
    private String _sellerProdId;
    /**
     * isOffer has no access modifier, so classes in com.lornelin.bean can set it without
     * setIsOffer.
     */
    boolean isOffer;
    private String _id;
    /**
     * Count reads 0 until setCount runs.
     */
    private int Count;
    private String Veg, WishList, ProductDescription;
    private boolean stock;

    public boolean getStock() {
        return stock;
    }

    public void setStock(boolean stock) {
        this.stock = stock;
    }

    public String getWishList() {
        return WishList;
    }

    public void setWishList(String wishList) {
        WishList = wishList;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        ProductDescription = productDescription;
    }

    public int getMastCtlgProdId() {
        return mastCtlgProdId;
    }

    public void setMastCtlgProdId(int mastCtlgProdId) {
        this.mastCtlgProdId = mastCtlgProdId;
    }

    public String getVeg() {
        return Veg;
    }

    public void setVeg(String veg) {
        Veg = veg;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean getIsOffer() {
        return isOffer;
    }

    public void setIsOffer(boolean isOffer) {
        this.isOffer = isOffer;
    }

    public double getSavings() {
        return savings;
    }

    public void setSavings(double savings) {
        this.savings = savings;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getUOMId() {
        return UOMId;
    }

    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    public String get_UOMName() {
        return _UOMName;
    }

    public void set_UOMName(String _UOMName) {
        this._UOMName = _UOMName;
    }

    public String get_varCode() {
        return _varCode;
    }

    public void set_varCode(String _varCode) {
        this._varCode = _varCode;
    }

    public double getMRP() {
        return MRP;
    }

    public void setMRP(double MRP) {
        this.MRP = MRP;
    }

    public String getSP() {
        return SP;
    }

    public void setSP(String SP) {
        this.SP = SP;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String get_sellerProdId() {
        return _sellerProdId;
    }

    public void set_sellerProdId(String _sellerProdId) {
        this._sellerProdId = _sellerProdId;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getVarId() {
        return VarId;
    }

    public void setVarId(String varId) {
        VarId = varId;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public double getProdSalePrice() {
        return ProdSalePrice;
    }

    public void setProdSalePrice(double prodSalePrice) {
        ProdSalePrice = prodSalePrice;
    }
}
