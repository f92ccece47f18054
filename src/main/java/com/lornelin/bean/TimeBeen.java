/*
 * Pairs a time id and its display text with a delivery id and value, for one delivery time choice.
 */
package com.lornelin.bean;

public class TimeBeen {
	String timeId,timedisplay,DeliveryId,DeliveryValue;

	public String getDeliveryValue() {
		return DeliveryValue;
	}

	public void setDeliveryValue(String deliveryValue) {
		DeliveryValue = deliveryValue;
	}

	public String getDeliveryId() {
		return DeliveryId;
	}

	public void setDeliveryId(String deliveryId) {
		DeliveryId = deliveryId;
	}

	public String getTimeId() {
		return timeId;
	}

	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}

	public String getTimedisplay() {
		return timedisplay;
	}

	public void setTimedisplay(String timedisplay) {
		this.timedisplay = timedisplay;
	}
	/**
	 * String conversion yields DeliveryValue alone, so list displays and concatenation show that
	 * value; if it was never set, concatenation prints null.
	 */
	@Override public String toString() {
		return DeliveryValue;
	}
}
