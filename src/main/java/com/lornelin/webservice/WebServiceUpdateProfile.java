package com.lornelin.webservice;

import com.lornelin.utils.Utils;

public class WebServiceUpdateProfile {

	/**
	 * Posts the profile JSON to UPDATE_PROFILE with the customer id in the query. Returns the
	 * reply, null on a non-200 status or an I/O failure, which the caller reports as a failed update.
	 */
	public String updateProfile(String jsonobj, String custId) {
		String response = Utils.sendJson(Utils.DOMAIN_NAME + Utils.UPDATE_PROFILE + "CustId=" + custId, "POST", jsonobj);
		return response.equals("ERROR") ? null : response;
	}

}
