package com.lornelin.webservice;

import com.google.gson.Gson;
import com.lornelin.bean.Users;
import com.lornelin.utils.Utils;

public class WebServiceInsertShoppingCart {

	/**
	 * Posts one cart line (the Users bean as Gson JSON). The reply is "Save", "Update...", "...Removed..."
	 * or a message naming the "requested quantity"; "ERROR" on a non-200 status or an I/O failure.
	 */
	public String InsertShoppingCart(Users users) {
		return Utils.sendJson(Utils.DOMAIN_NAME + Utils.INSERT_SHOPPING_CART, "POST", new Gson().toJson(users));
	}

}
