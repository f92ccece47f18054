package com.lornelin.webservice;

import com.lornelin.utils.Utils;

public class WebServiceUpdateProfile {

	/**
	 * Posts the profile JSON to UPDATE_PROFILE with the customer id in the query. Returns the
	 * reply, "ERROR" on a non-200 status or an I/O failure.
	 */
	public String updateProfile(String jsonobj, String custId) {
		return Utils.sendJson(Utils.DOMAIN_NAME + Utils.UPDATE_PROFILE + "CustId=" + custId, "POST", jsonobj);
	}

}
