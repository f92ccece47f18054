/*
 * Holds one mutable set of values named for a vendor: contact details, location as two doubles,
 * favourite flags, payment mode and seller-setting fields, and three monetary limits. Each
 * accessor only reads or writes its own field, with no validation and no link between fields. The
 * class implements Serializable for use with Java object streams.
 */
package com.lornelin.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one and makes bytes written earlier unreadable, failing with InvalidClassException.
 */
public class Vendor implements Serializable
{
    private String vendName;
    private String vendAddr;
    private String vendPhone;
    /**
     * vendlati and vendlongi read 0.0 until set, which cannot be told apart from a real coordinate
     * of zero.
     */
    private double vendlati;
    private double vendlongi;
    private String vendAreaId;
    private String vendorId;
    /**
     * isFavourite is read and written through getFavourite and setFavourite. showFav is a separate
     * flag, and both start false.
     */
    private boolean isFavourite, showFav;
    private String FCM_Id;
    private String vendPaymentMode, vendEmail;
    /**
     * PaymentModeId is an int kept apart from the text vendPaymentMode; setting one does not
     * change the other, and PaymentModeId reads 0 until set.
     */
    private int PaymentModeId;
    private String SellersettingId;
    private String Sellersettingkey;
    private String Sellersettingcode;
    private String Sellersettingvalue;
    /**
     * OnAccountBalanceLimit, DUEaMOUNT and amountLimit are not checked against each other here, so
     * a due amount of 500 with a limit of 200 is stored as given.
     */
    private double OnAccountBalanceLimit;
    private double DUEaMOUNT;
    private double amountLimit;

    public boolean getShowFav() {
        return showFav;
    }

    public void setShowFav(boolean showFav) {
        this.showFav = showFav;
    }

    public String getVendEmail() {
        return vendEmail;
    }

    public void setVendEmail(String vendEmail) {
        this.vendEmail = vendEmail;
    }

    public String getSellersettingId() {
        return SellersettingId;
    }

    public void setSellersettingId(String sellersettingId) {
        SellersettingId = sellersettingId;
    }

    public String getSellersettingkey() {
        return Sellersettingkey;
    }

    public void setSellersettingkey(String sellersettingkey) {
        Sellersettingkey = sellersettingkey;
    }

    public String getSellersettingcode() {
        return Sellersettingcode;
    }

    public void setSellersettingcode(String sellersettingcode) {
        Sellersettingcode = sellersettingcode;
    }

    public String getSellersettingvalue() {
        return Sellersettingvalue;
    }

    public void setSellersettingvalue(String sellersettingvalue) {
        Sellersettingvalue = sellersettingvalue;
    }

    public double getOnAccountBalanceLimit() {
        return OnAccountBalanceLimit;
    }

    public void setOnAccountBalanceLimit(double onAccountBalanceLimit) {
        OnAccountBalanceLimit = onAccountBalanceLimit;
    }

    public double getDUEaMOUNT() {
        return DUEaMOUNT;
    }

    public void setDUEaMOUNT(double DUEaMOUNT) {
        this.DUEaMOUNT = DUEaMOUNT;
    }

    public String getVendPaymentMode() {
        return vendPaymentMode;
    }

    /**
     * The parameter is named vendPaymentModeId, but it stores into vendPaymentMode, the text field
     * read by getVendPaymentMode, not into PaymentModeId.
     */
    public void setVendPaymentMode(String vendPaymentModeId) {
        this.vendPaymentMode = vendPaymentModeId;
    }

    public double getAmountLimit() {
        return amountLimit;
    }

    public void setAmountLimit(double amountLimit) {
        this.amountLimit = amountLimit;
    }

    public int getPaymentModeId() {
        return PaymentModeId;
    }

    public void setPaymentModeId(int paymentModeId) {
        PaymentModeId = paymentModeId;
    }

    public String getFCM_Id() {
        return FCM_Id;
    }

    public void setFCM_Id(String FCM_Id) {
        this.FCM_Id = FCM_Id;
    }

    public double getVendlati() {
        return vendlati;
    }

    public void setVendlati(double vendlati) {
        this.vendlati = vendlati;
    }

    public double getVendlongi() {
        return vendlongi;
    }

    public void setVendlongi(double vendlongi) {
        this.vendlongi = vendlongi;
    }

    public boolean getFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getVendAreaId() {
        return vendAreaId;
    }

    public void setVendAreaId(String vendAreaId) {
        this.vendAreaId = vendAreaId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendName() {
        return vendName;
    }

    public void setVendName(String vendName) {
        this.vendName = vendName;
    }

    public String getVendAddr() {
        return vendAddr;
    }

    public void setVendAddr(String vendAddr) {
        this.vendAddr = vendAddr;
    }

    public String getVendPhone() {
        return vendPhone;
    }

    public void setVendPhone(String vendPhone) {
        this.vendPhone = vendPhone;
    }
}
