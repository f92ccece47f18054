package com.lornelin.ccavenueutility;

/**
 * This file contains constants used throughout the application
 * 
 */
public class Constants {
	/**
	 * URL used for submitting transaction request to CCAvenue
	 */
	public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
	/**
	 * String constant used to separate parameters in request
	 */
	public static final String PARAMETER_SEP = "&";
	/**
	 * String constant used to connect a parameter and value in request
	 */
	public static final String PARAMETER_EQUALS = "=";
}
