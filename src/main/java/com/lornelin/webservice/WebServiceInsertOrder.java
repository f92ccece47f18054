package com.lornelin.webservice;

import com.lornelin.utils.Utils;

public class WebServiceInsertOrder {

	/**
	 * Posts the order JSON. The reply is the new order number (the caller strips quotes). "ERROR" on a non-200 status or an I/O failure.
	 */
	public String InsertOrder(String jsonobj) {
		return Utils.sendJson(Utils.DOMAIN_NAME + Utils.INSERT_ORDER, "POST", jsonobj);
	}

}
