package com.lornelin.webservice;

import com.lornelin.utils.Utils;

public class WebServiceUpdateOtpflage {

	/**
	 * Posts {"CustId"}. The reply is "true" when the OTP flag was updated. "ERROR" on a non-200 status or an I/O failure.
	 */
	public String updateotp(String jsonobj) {
		return Utils.sendJson(Utils.DOMAIN_NAME + Utils.UPDATE_OTP_FLAG, "POST", jsonobj);
	}

}
