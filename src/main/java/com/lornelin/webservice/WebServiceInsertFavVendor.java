package com.lornelin.webservice;

import com.lornelin.utils.Utils;

public class WebServiceInsertFavVendor {

	/**
	 * Sends jsonobj with the given HTTP method to DOMAIN_NAME + endpoint. Returns the reply with
	 * any surrounding double quotes removed, "ERROR" on a non-200 status or an I/O failure.
	 */
	public String InsertVendor(String jsonobj, String method, String endpoint) {
		// the reply may come as a JSON string literal, e.g. "true" in quotes
		return Utils.sendJson(Utils.DOMAIN_NAME + endpoint, method, jsonobj).replaceAll("^\"|\"$", "");
	}

}
