/*
 * Holds one product's catalogue, pricing, stock, cart and order details as a mutable JavaBean,
 * with a getter and setter pair for most fields. Nothing here computes or checks values: each
 * setter stores its argument as given and each getter returns it. Prices, savings and amounts
 * therefore stay consistent only if callers set them together. Several near-identical names are
 * distinct fields with their own accessors, so setting one leaves the other unchanged.
 */
package com.lornelin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so every non-transient field, including the List and ArrayList fields,
 * becomes part of the serialized form; their elements must also be serializable for serialization
 * to succeed.
 */
public class Product implements Serializable {

	/**
	 * Discount, MRP, savings, price and ProdSalePrice are independent doubles with no derivation
	 * between them; for example, setting MRP to 100 and price to 80 leaves savings at 0.0 until a
	 * caller sets it to 20.
	 */
	private double Discount;
	private double MRP;
	private double savings;
	private double price;
	private double ProdSalePrice;
	private String DeliveryType;
	/**
	 * Identifiers and text are held as strings, so numeric ids are neither parsed nor validated
	 * here and an unset value stays null. CustId and Custid are separate fields, as are VendId and
	 * Venid, and ProdName here and _ProdName below.
	 */
	private String VendId,CustId,VarId,Prodamt,ProdId,Paymentgwid,Custid,SMSFlag,CustAddressId,
					StatusId,ordernumber,Venid,OrderId,CatId,ProdName,OrderDate,Areaid,DeliverySlotId,DeliveryDate;
	/**
	 * Plain ints with no bound check, so a negative quantity, or one above the available stock, is
	 * stored as given.
	 */
	private int Quantity;
	private int AvailQuantity;
	/**
	 * Paidamt and totalamt are ints while the prices above are doubles, so a caller copying a
	 * price such as 99.5 must round or truncate it before setting these amounts.
	 */
	private int Paidamt;
	private int  totalamt;

	private String avgrating;
	/**
	 * Both lists are stored and returned by reference, so changes a caller makes to a returned
	 * list are seen through this bean, and a list never set stays null.
	 */
	private List<String> uomNamesList;
	private List<Variants> variantsList;

	private String ishomedelivery, DeliveryPersonId,InvoiceNumber,DeliveryAddress,IsBillingAddrDelivery;

	/**
	 * Exposed through getIsProdAvailable and setIsProdAvailable; defaults to false until set.
	 */
	private boolean  isProdAvailable;

	private int mastCtlgProdId;
	private int savedprice;
	/**
	 * Despite its name this is a plain flag, reached only through getIsCheck and setIsCheck;
	 * defaults to false.
	 */
	private boolean setCheck;
	private boolean stock;
	private String shopUrl;
	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	/**
	 * imagePath here and Imagepath below are separate fields, read by getImagePath and
	 * getImagepath respectively. ProdMRP and SP keep prices as text, apart from the double MRP and
	 * price fields.
	 */
	private String imagePath, ProdMRP,SP;

	private String  action,EmailFlag;

	private String Imagepath,WishList;

	private String UOMId;

	private String _id;
	private String _catId;
	private String DiscountType;
	private String _prodCode;
	private String _ProdName;
	private String _ProdDesc;
	private String _UOMName;
	private String _varCode;
	private String _brandName,BrandId;
	private String _sellerProdId, _sendId;
	/**
	 * isOffer has package access and index is public with no accessor, so code can read or write
	 * them directly, bypassing the getters and setters.
	 */
	boolean isOffer;
	public int index;
	/**
	 * Special prices are kept as strings, unlike the double MRP and price, so callers must parse
	 * them before any arithmetic.
	 */
	private String SpecialMRP;
	private String SpecialSp;



	/**
	 * Elements are typed as Object, so readers must cast each one; nothing here constrains what is
	 * stored.
	 */
	private ArrayList<Object> catList;

	private boolean productTag;
	private String Veg;
	private String ShoppingCartId;
	private String ShopperCount;
	private String vendorName;

	public String getSMSFlag() {
		return SMSFlag;
	}

	public void setSMSFlag(String SMSFlag) {
		this.SMSFlag = SMSFlag;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}





	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getAvailQuantity() {
		return AvailQuantity;
	}

	public void setAvailQuantity(int availQuantity) {
		AvailQuantity = availQuantity;
	}

	public boolean getStock() {
		return stock;
	}

	public void setStock(boolean stock) {
		this.stock = stock;
	}

	public String getEmailFlag() {
		return EmailFlag;
	}

	public void setEmailFlag(String emailFlag) {
		EmailFlag = emailFlag;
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

	public ArrayList<Object> getCatList() {
		return catList;
	}

	public void setCatList(ArrayList<Object> catList) {
		this.catList = catList;
	}

	public boolean getProductTag() {
		return productTag;
	}

	public void setProductTag(boolean productTag) {
		this.productTag = productTag;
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

	public double getSavings() {
		return savings;
	}

	public void setSavings(double savings) {
		this.savings = savings;
	}

	/**
	 * Returns the setCheck field; the JavaBeans property name that reflection derives from this
	 * accessor pair is isCheck, not setCheck.
	 */
	public boolean getIsCheck() {
		return setCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.setCheck = isCheck;
	}

	public boolean getIsOffer() {
		return isOffer;
	}

	public void setIsOffer(boolean isOffer) {
		this.isOffer = isOffer;
	}

	public String getCatName() {
		return CatName;
	}

	public void setCatName(String catName) {
		CatName = catName;
	}

	/**
	 * Declared after its accessors; field order does not affect access in Java, so getCatName and
	 * setCatName above use it normally.
	 */
	private String CatName;

	public String getCatId() {
		return CatId;
	}

	public void setCatId(String catId) {
		CatId = catId;
	}

	 public boolean getIsProdAvailable() {
		return isProdAvailable;
	}

	public void setIsProdAvailable(boolean isProdAvailable) {
		this.isProdAvailable = isProdAvailable;
	}

	public String getShopperCount() {
		return ShopperCount;
	}

	public void setShopperCount(String shopperCount) {
		ShopperCount = shopperCount;
	}

	public String getShoppingCartId() {
		return ShoppingCartId;
	}

	public void setShoppingCartId(String shoppingCartId) {
		ShoppingCartId = shoppingCartId;
	}

	public String getDiscountType() {
		return DiscountType;
	}

	public void setDiscountType(String discountType) {
		DiscountType = discountType;
	}

	public String getSpecialMRP() {
		return SpecialMRP;
	}

	public void setSpecialMRP(String specialMRP) {
		SpecialMRP = specialMRP;
	}

	public String getSpecialSp() {
		return SpecialSp;
	}

	public void setSpecialSp(String specialSp) {
		SpecialSp = specialSp;
	}

	public double getDiscount() {
		return Discount;
	}

	public void setDiscount(double discount) {
		Discount = discount;
	}

	public int getSavedprice() {
		return savedprice;
	}

	public void setSavedprice(int savedprice) {
		this.savedprice = savedprice;
	}







	public String getDeliveryType() {
		return DeliveryType;
	}

	public void setDeliveryType(String deliveryType) {
		DeliveryType = deliveryType;
	}

	public String getInvoiceNumber() {
		return InvoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		InvoiceNumber = invoiceNumber;
	}

	public String getDeliveryAddress() {
		return DeliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		DeliveryAddress = deliveryAddress;
	}

	public String getIsBillingAddrDelivery() {
		return IsBillingAddrDelivery;
	}

	public void setIsBillingAddrDelivery(String isBillingAddrDelivery) {
		IsBillingAddrDelivery = isBillingAddrDelivery;
	}

	public String getAvgrating() {
		return avgrating;
	}

	public void setAvgrating(String avgrating) {
		this.avgrating = avgrating;
	}

	public String getDeliveryDate() {
		return DeliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}

	public String getDeliverySlotId() {
		return DeliverySlotId;
	}

	public void setDeliverySlotId(String deliverySlotId) {
		DeliverySlotId = deliverySlotId;
	}



	public List<String> getUomNamesList() {
		return uomNamesList;
	}

	public void setUomNamesList(List<String> uomNamesList) {
		this.uomNamesList = uomNamesList;
	}



	public List<Variants> getVariantsList() {
		return variantsList;
	}

	public void setVariantsList(List<Variants> variantsList) {
		this.variantsList = variantsList;
	}

	public String getProdId() {
		return ProdId;
	}

	public void setProdId(String prodId) {
		ProdId = prodId;
	}

	public String getCustId() {
		return CustId;
	}

	public void setCustId(String custId) {
		CustId = custId;
	}

	public String getUOMId() {
		return UOMId;
	}

	public void setUOMId(String UOMId) {
		this.UOMId = UOMId;
	}

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String brandId) {
		BrandId = brandId;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	/**
	 * Venid is separate from VendId, which getVendId reads, so the two can hold different vendor
	 * values.
	 */
	public String getVenid() {
		return Venid;
	}

	public void setVenid(String venid) {
		Venid = venid;
	}

	/**
	 * Reads _ProdName, which is separate from the ProdName returned by getProdName.
	 */
	public String get_ProdName() {
		return _ProdName;
	}
	public String get_ProdDesc() {
		return _ProdDesc;
	}
	public void set_ProdDesc(String _ProdDesc) {
		this._ProdDesc = _ProdDesc;
	}


	public void set_ProdName(String _ProdName) {
		this._ProdName = _ProdName;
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

	public String getSP() {
		return SP;
	}

	public void setSP(String SP) {
		this.SP = SP;
	}

	public String get_brandName() {
		return _brandName;
	}

	public void set_brandName(String _brandName) {
		this._brandName = _brandName;
	}

	public String get_sellerProdId() {
		return _sellerProdId;
	}

	public void set_sellerProdId(String _sellerProdId) {
		this._sellerProdId = _sellerProdId;
	}

	public String get_sendId() {
		return _sendId;
	}

	public void set_sendId(String _sendId) {
		this._sendId = _sendId;
	}

	public String get_catId() {
		return _catId;
	}

	public void set_catId(String _catId) {
		this._catId = _catId;
	}

	public String get_prodCode() {
		return _prodCode;
	}

	public void set_prodCode(String _prodCode) {
		this._prodCode = _prodCode;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getWishList() {
		return WishList;
	}

	public void setWishList(String wishList) {
		WishList = wishList;
	}

	public String getVendId() {
		return VendId;
	}

	public void setVendId(String vendId) {
		VendId = vendId;
	}

	/**
	 * Reads Custid, a separate field from the CustId returned by getCustId; the two can hold
	 * different values.
	 */
	public String getCustid() {
		return Custid;
	}

	public void setCustid(String custid) {
		Custid = custid;
	}



	public String getVarId() {
		return VarId;
	}

	public void setVarId(String varId) {
		VarId = varId;
	}

	/**
	 * Returns the double MRP; the text form ProdMRP is a separate field, read by getProdMRP.
	 */
	public double getMRP() {
		return MRP;
	}

	public void setMRP(double MRP) {
		this.MRP = MRP;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getDeliveryPersonId() {
		return DeliveryPersonId;
	}

	public void setDeliveryPersonId(String deliveryPersonId) {
		DeliveryPersonId = deliveryPersonId;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getStatusId() {
		return StatusId;
	}

	public void setStatusId(String statusId) {
		StatusId = statusId;
	}

	public String getCustAddressId() {
		return CustAddressId;
	}

	public void setCustAddressId(String custAddressId) {
		CustAddressId = custAddressId;
	}

	/**
	 * An int total with no link to Quantity or the prices; for example, Quantity 3 at price 20.0
	 * leaves totalamt at 0 until a caller sets it to 60.
	 */
	public int getTotalamt() {
		return totalamt;
	}

	public void setTotalamt(int totalamt) {
		this.totalamt = totalamt;
	}

	public String getIshomedelivery() {
		return ishomedelivery;
	}

	public void setIshomedelivery(String ishomedelivery) {
		this.ishomedelivery = ishomedelivery;
	}

	public String getPaymentgwid() {
		return Paymentgwid;
	}

	public void setPaymentgwid(String paymentgwid) {
		Paymentgwid = paymentgwid;
	}

	public String getAreaid() {
		return Areaid;
	}

	public void setAreaid(String areaid) {
		Areaid = areaid;
	}

	public int getPaidamt() {
		return Paidamt;
	}

	public void setPaidamt(int paidamt) {
		Paidamt = paidamt;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getProdName() {
		return ProdName;
	}

	public void setProdName(String prodName) {
		ProdName = prodName;
	}

	public double getProdSalePrice() {
		return ProdSalePrice;
	}

	public void setProdSalePrice(double prodSalePrice) {
		ProdSalePrice = prodSalePrice;
	}

	/**
	 * Returns Imagepath, not the imagePath field that getImagePath returns.
	 */
	public String getImagepath() {

		return Imagepath;
	}

	public void setImagepath(String imagepath) {
		Imagepath = imagepath;
	}

	public String getProdamt() {
		return Prodamt;
	}

	public void setProdamt(String prodamt) {
		Prodamt = prodamt;
	}

	public String getProdMRP() {
		return ProdMRP;
	}

	public void setProdMRP(String prodMRP) {
		ProdMRP = prodMRP;
	}



}
