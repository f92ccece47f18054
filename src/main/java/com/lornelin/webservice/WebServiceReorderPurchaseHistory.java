package com.lornelin.webservice;

import com.lornelin.utils.Utils;

public class WebServiceReorderPurchaseHistory {

	/**
	 * Posts a JSON array of product lines to put in the cart again. The reply is "true" on success. "ERROR" on a non-200 status or an I/O failure.
	 */
	public String reOrder(String jsonobj) {
		return Utils.sendJson(Utils.DOMAIN_NAME + Utils.REORDER_PURCHASE_HISTORY, "POST", jsonobj);
	}

}
