/*
 * Holds one delivery mode entry with its seller setting: setting id, setting value, delivery mode
 * id and mode name, all as strings.
 */
package com.lornelin.bean;

public class DeliveryslotslistAndModes {
	
	String SellersettingId;
	String DeliveryModeId;
	String DeliveryMode;
	String Sellersettingvalue;
	
	public String getDeliveryMode() {
		return DeliveryMode;
	}
	public void setDeliveryMode(String deliveryMode) {
		DeliveryMode = deliveryMode;
	}
	/**
	 * The setting value is an uninterpreted String, and any conversion is left to the caller.
	 */
	public String getSellersettingvalue() {
		return Sellersettingvalue;
	}
	public void setSellersettingvalue(String sellersettingvalue) {
		Sellersettingvalue = sellersettingvalue;
	}
	public String getSellersettingId() {
		return SellersettingId;
	}
	public void setSellersettingId(String sellersettingId) {
		SellersettingId = sellersettingId;
	}
	public String getDeliveryModeId() {
		return DeliveryModeId;
	}
	public void setDeliveryModeId(String deliveryModeId) {
		DeliveryModeId = deliveryModeId;
	}

}
