/*
 * Holds one flat, mutable set of values named for vendor, product, variant, cart, customer,
 * address, order and delivery data, with a public getter and setter for each field and no other
 * behaviour. Each getter returns its field as stored, and each setter replaces only its own field
 * with no validation, conversion or cross-field update. Values that look related, such as the
 * several totals, quantities, image paths, phones and emails, stay independent unless the caller
 * sets each one. The class declares no constructor, so a new instance holds Java defaults, except
 * for the vendor fields and Status, which start as their own names.
 */
package com.lornelin.bean;

/**
 * Users does not implement Serializable, unlike Variants and Vendor in the same package, so
 * passing an instance straight to an ObjectOutputStream throws NotSerializableException.
 */
public class Users
{
    /**
     * These fields start out holding their own names as text, not null. Until a setter runs,
     * getVendCode() returns "VendCode", getLatitude() returns "Latitude", and so on, so a null
     * check will not detect an unset vendor value. The fields on this line and the next two have
     * no access modifier, so any class in com.lornelin.bean can change them without going through
     * the setters.
     */
    String VendCode = "VendCode",VendName = "VendName",VendFName = "VendFName",VendMName = "VendMName",VendLName = "VendLName",VendDesc = "VendDesc",VendPhone = "VendPhone",VendEmail = "VendEmail",GeoLocation = "GeoLocation",Latitude = "Latitude",Longitude = "Longitude";
    /**
     * Status also starts as the text "Status", so getStatus() is not null before setStatus runs;
     * the other fields on this line start null. imagepath here and ImagePath on a later line are
     * two separate fields, and so are ProdId1 here and ProdId on the next line.
     */
    String Status = "Status",imagepath,ProdId1,CatId,ProdCode,ProdName,ProdDesc,ProdMRP,ProdSalePrice,ShoppingCartId,CustId;
    /**
     * VendId is independent of vendorid further down; setting one leaves the other unchanged.
     */
    String  VendId,ProdId;
    /**
     * The three name parts are separate from custName declared below, so setting custfname,
     * custmname and custlname does not fill custName, and the reverse is also true.
     */
    private String custfname,custmname,custlname,emailid,phone,userid,password,androidid,UOMId,VarId,DeliveryPersonId;
    /**
     * totalamt and Paidamt hold amounts as text, while TotalAmount, orderTotal and Order_Amt below
     * are doubles; nothing here keeps them in step. ishomedelivery is a String, so it reads null,
     * not false, until set.
     */
    private String  CustAddressId,StatusId,totalamt,Paymentgwid,Areaid,Paidamt,ishomedelivery,BrandName,ImagePath,BrandId,proddiscount ,ordernumber;
    private String ProductPrice,Product_Quantity,Delivary_date,OrderDate,OrderId,custName,address1,address2,cityId,stateId,pinCode,VariantName;
    /**
     * Quantity is one of four unrelated quantity-like text fields, with Product_Quantity, fedQty
     * and itemCount; likewise phoneNumber and email do not share storage with phone, emailid,
     * VendPhone or VendEmail.
     */
    private String  Quantity,vendorid,shopName,phoneNumber,email,Discount,DiscountStyle,SpecialSp,SpecialMRP,UOMName,catName,itemCount;
    private String VarCode,deliveryaddress,delivery_Status;
    private String OrderDtlId;
    /**
     * All three values are text: isBillingAddr is not a boolean, and the delivery coordinates are
     * strings that no method here parses or range-checks.
     */
    private String isBillingAddr, deliverylatitude, deliverylongitude;
    private String deliveryType;
    private String SKUCode;
    private String savedamt;
    private String shipTo;

    private String fedQty;
    /**
     * Both ints read 0 until set, so an unset mastCtlgProdId looks the same as an explicit 0.
     */
    private int prodamt, mastCtlgProdId;
    /**
     * These doubles read 0.0 until set and use binary floating point, so adding 0.1 and 0.2 gives
     * 0.30000000000000004. MRP and SP here are independent of the text fields ProdMRP,
     * ProdSalePrice, SpecialMRP and SpecialSp.
     */
    private double Order_Amt,Product_Amount,TotalAmount, orderTotal, SP_Old, SP, MRP, deliveryCharges;

    /**
     * All three flags read false until their setters run. Their getters are named getStock,
     * getIsCheck and getProductTag, not isStock and so on.
     */
    private boolean isCheck, stock, productTag;
    private String action;
    public double getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getShipTo() {
        return shipTo;
    }

    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * Returns false both when setStock(false) was called and when it was never called; the two
     * cases cannot be told apart from this getter.
     */
    public boolean getStock() {
        return stock;
    }

    public void setStock(boolean stock) {
        this.stock = stock;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public double getSP_Old() {
        return SP_Old;
    }

    public void setSP_Old(double SP_Old) {
        this.SP_Old = SP_Old;
    }

    public int getMastCtlgProdId() {
        return mastCtlgProdId;
    }

    public void setMastCtlgProdId(int mastCtlgProdId) {
        this.mastCtlgProdId = mastCtlgProdId;
    }

    public String getDeliverylatitude() {
        return deliverylatitude;
    }

    public void setDeliverylatitude(String deliverylatitude) {
        this.deliverylatitude = deliverylatitude;
    }

    public String getDeliverylongitude() {
        return deliverylongitude;
    }

    public void setDeliverylongitude(String deliverylongitude) {
        this.deliverylongitude = deliverylongitude;
    }

    public String getSKUCode() {
        return SKUCode;
    }

    public void setSKUCode(String SKUCode) {
        this.SKUCode = SKUCode;
    }

    public boolean getProductTag() {
        return productTag;
    }

    public void setProductTag(boolean productTag) {
        this.productTag = productTag;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getFedQty() {
        return fedQty;
    }

    public void setFedQty(String fedQty) {
        this.fedQty = fedQty;
    }

    public String getIsBillingAddr() {
        return isBillingAddr;
    }

    public void setIsBillingAddr(String isBillingAddr) {
        this.isBillingAddr = isBillingAddr;
    }

    public String getDeliveryaddress() {
        return deliveryaddress;
    }

    public void setDeliveryaddress(String deliveryaddress) {
        this.deliveryaddress = deliveryaddress;
    }

    public String getDelivery_Status() {
        return delivery_Status;
    }

    public void setDelivery_Status(String delivery_Status) {
        this.delivery_Status = delivery_Status;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public String getOrderDtlId() {
        return OrderDtlId;
    }

    /**
     * The parameter starts with a lowercase letter, so the bare name OrderDtlId refers to the
     * field. If the parameter were renamed to OrderDtlId, this line would assign it to itself and
     * leave the field unchanged. The same holds for the other setters that assign without this.
     */
    public void setOrderDtlId(String orderDtlId) {
        OrderDtlId = orderDtlId;
    }

    public String getSpecialSp() {
        return SpecialSp;
    }

    public void setSpecialSp(String specialSp) {
        SpecialSp = specialSp;
    }

    public String getUOMName() {
        return UOMName;
    }

    public void setUOMName(String UOMName) {
        this.UOMName = UOMName;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getDiscountStyle() {
        return DiscountStyle;
    }

    /**
     * The value passed as discountType is stored in DiscountStyle and read back through
     * getDiscountStyle; no separate discount-type field exists.
     */
    public void setDiscountStyle(String discountType) {
        DiscountStyle = discountType;
    }

    public String getSpecialMRP() {
        return SpecialMRP;
    }

    public void setSpecialMRP(String specialMRP) {
        SpecialMRP = specialMRP;
    }

    public String getVarCode() {
        return VarCode;
    }

    public void setVarCode(String varCode) {
        VarCode = varCode;
    }

    public double getOrder_Amt() {
        return Order_Amt;
    }

    public void setOrder_Amt(double order_Amt) {
        Order_Amt = order_Amt;
    }

    public String getDelivary_date() {
        return Delivary_date;
    }

    public void setDelivary_date(String delivary_date) {
        Delivary_date = delivary_date;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String productPrice) {
        ProductPrice = productPrice;
    }

    public String getProduct_Quantity() {
        return Product_Quantity;
    }

    public void setProduct_Quantity(String product_Quantity) {
        Product_Quantity = product_Quantity;
    }

    public double getProduct_Amount() {
        return Product_Amount;
    }

    public void setProduct_Amount(double product_Amount) {
        Product_Amount = product_Amount;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    /**
     * Returns ImagePath, which is distinct from imagepath returned by getImagepath; a value set
     * through one pair is not visible through the other.
     */
    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getProddiscount() {
        return proddiscount;
    }

    public void setProddiscount(String proddiscount) {
        this.proddiscount = proddiscount;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }
    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getVariantName() {
        return VariantName;
    }

    public void setVariantName(String variantName) {
        VariantName = variantName;
    }
    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }
    /**
     * prodamt is a whole number, so a fractional amount must be converted before it gets here; for
     * example, a cast such as (int) 99.99 gives 99.
     */
    public int getProdamt() {
        return prodamt;
    }

    public void setProdamt(int prodamt) {
        this.prodamt = prodamt;
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getVendCode() {
        return VendCode;
    }

    public void setVendCode(String vendCode) {
        VendCode = vendCode;
    }

    public String getVendName() {
        return VendName;
    }

    public void setVendName(String vendName) {
        VendName = vendName;
    }

    public String getVendFName() {
        return VendFName;
    }

    public void setVendFName(String vendFName) {
        VendFName = vendFName;
    }

    public String getVendMName() {
        return VendMName;
    }

    public void setVendMName(String vendMName) {
        VendMName = vendMName;
    }

    public String getVendLName() {
        return VendLName;
    }

    public void setVendLName(String vendLName) {
        VendLName = vendLName;
    }

    public String getVendDesc() {
        return VendDesc;
    }

    public void setVendDesc(String vendDesc) {
        VendDesc = vendDesc;
    }

    public String getVendPhone() {
        return VendPhone;
    }

    public void setVendPhone(String vendPhone) {
        VendPhone = vendPhone;
    }

    public String getVendEmail() {
        return VendEmail;
    }

    public void setVendEmail(String vendEmail) {
        VendEmail = vendEmail;
    }

    public String getGeoLocation() {
        return GeoLocation;
    }

    public void setGeoLocation(String geoLocation) {
        GeoLocation = geoLocation;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    /**
     * Returns "Status" until setStatus runs. This value is unrelated to StatusId and
     * delivery_Status.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getProdId1() {
        return ProdId1;
    }

    public void setProdId1(String prodId1) {
        ProdId1 = prodId1;
    }

    public String getCatId() {
        return CatId;
    }

    public void setCatId(String catId) {
        CatId = catId;
    }

    public String getProdCode() {
        return ProdCode;
    }

    public void setProdCode(String prodCode) {
        ProdCode = prodCode;
    }

    public String getProdName() {
        return ProdName;
    }

    public void setProdName(String prodName) {
        ProdName = prodName;
    }

    public String getProdDesc() {
        return ProdDesc;
    }

    public void setProdDesc(String prodDesc) {
        ProdDesc = prodDesc;
    }

    public String getProdMRP() {
        return ProdMRP;
    }

    public void setProdMRP(String prodMRP) {
        ProdMRP = prodMRP;
    }

    public String getProdSalePrice() {
        return ProdSalePrice;
    }

    public void setProdSalePrice(String prodSalePrice) {
        ProdSalePrice = prodSalePrice;
    }

    public String getShoppingCartId() {
        return ShoppingCartId;
    }

    public void setShoppingCartId(String shoppingCartId) {
        ShoppingCartId = shoppingCartId;
    }

    public String getCustId() {
        return CustId;
    }

    public void setCustId(String custId) {
        CustId = custId;
    }

    public String getVendId() {
        return VendId;
    }

    public void setVendId(String vendId) {
        VendId = vendId;
    }

    public String getProdId() {
        return ProdId;
    }

    public void setProdId(String prodId) {
        ProdId = prodId;
    }
    public String getCustfname() {
        return custfname;
    }

    public void setCustfname(String custfname) {
        this.custfname = custfname;
    }

    public String getCustmname() {
        return custmname;
    }

    public void setCustmname(String custmname) {
        this.custmname = custmname;
    }

    public String getCustlname() {
        return custlname;
    }

    public void setCustlname(String custlname) {
        this.custlname = custlname;
    }
    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }
    public String getUOMId() {
        return UOMId;
    }

    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    public String getVarId() {
        return VarId;
    }

    public void setVarId(String varId) {
        VarId = varId;
    }

    public String getDeliveryPersonId() {
        return DeliveryPersonId;
    }

    public void setDeliveryPersonId(String deliveryPersonId) {
        DeliveryPersonId = deliveryPersonId;
    }

    public String getCustAddressId() {
        return CustAddressId;
    }

    public void setCustAddressId(String custAddressId) {
        CustAddressId = custAddressId;
    }

    public String getStatusId() {
        return StatusId;
    }

    public void setStatusId(String statusId) {
        StatusId = statusId;
    }
    /**
     * The text total is kept apart from getTotalAmount, getOrderTotal and getOrder_Amt; setting
     * any one of them does not update the others.
     */
    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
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

    public String getPaidamt() {
        return Paidamt;
    }

    public void setPaidamt(String paidamt) {
        Paidamt = paidamt;
    }

    public String getIshomedelivery() {
        return ishomedelivery;
    }

    public void setIshomedelivery(String ishomedelivery) {
        this.ishomedelivery = ishomedelivery;
    }

    public double getMRP() {
        return MRP;
    }

    public void setMRP(double MRP) {
        this.MRP = MRP;
    }

    /**
     * setSP does not copy the previous SP into SP_Old. To keep both, read getSP() and pass it to
     * setSP_Old before calling setSP.
     */
    public double getSP() {
        return SP;
    }

    public void setSP(double SP) {
        this.SP = SP;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * The accessor names use a lowercase s after get and set, unlike the rest of the class, so
     * code that builds accessor names from "SavedAmt" will not find them.
     */
    public String getsavedamt() {
        return savedamt;
    }

    public void setsavedamt(String savedAmt) {
        this.savedamt = savedAmt;
    }

}
