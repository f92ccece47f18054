/*
 * Holds one payment option: mode name, mode id and an amount limit.
 */
package com.lornelin.bean;

public class OrderPayment {
	
	
	private String PaymentMode;
	private String PaymentModeId;
	/**
	 * A double that defaults to 0.0 until setAmountLimit is called.
	 */
	private double AmountLimit;
	
	
	public double getAmountLimit() {
		return AmountLimit;
	}
	public void setAmountLimit(double amountLimit) {
		AmountLimit = amountLimit;
	}
	public String getPaymentMode() {
		return PaymentMode;
	}
	public void setPaymentMode(String paymentMode) {
		PaymentMode = paymentMode;
	}
	public String getPaymentModeId() {
		return PaymentModeId;
	}
	public void setPaymentModeId(String paymentModeId) {
		PaymentModeId = paymentModeId;
	}

}
