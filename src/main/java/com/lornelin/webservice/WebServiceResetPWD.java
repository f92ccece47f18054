package com.lornelin.webservice;

import com.lornelin.utils.Utils;

public class WebServiceResetPWD {

	/**
	 * Posts {"Phone", "Password"}. The reply is "true" when the password was changed. "ERROR" on a non-200 status or an I/O failure.
	 */
	public String resetPwd(String jsonobj) {
		return Utils.sendJson(Utils.DOMAIN_NAME + Utils.RESET_PASSWORD, "POST", jsonobj);
	}

}
