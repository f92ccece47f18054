package com.lornelin.webservice;

import com.google.gson.Gson;
import com.lornelin.bean.NewUsers;
import com.lornelin.utils.Utils;

public class WebServiceinsertCustomer {

	/**
	 * Posts the new customer as Gson JSON. The reply is the new customer id. A non-200 status or an
	 * I/O failure gives null, which the caller reports as "unable to register".
	 */
	public String insertCustomer(NewUsers newUsers) {
		String response = Utils.sendJson(Utils.DOMAIN_NAME + Utils.INSERT_CUSTOMER, "POST", new Gson().toJson(newUsers));
		return response.equals("ERROR") ? null : response;
	}

}
