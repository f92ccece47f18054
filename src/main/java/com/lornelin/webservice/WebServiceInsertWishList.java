package com.lornelin.webservice;

import com.google.gson.Gson;
import com.lornelin.bean.WishlistBean;
import com.lornelin.utils.Utils;

public class WebServiceInsertWishList {

	/**
	 * Posts the wishlist bean as Gson JSON. The reply is the product's resulting wishlist state, "True"
	 * when it was added; "ERROR" on a non-200 status or an I/O failure.
	 */
	public String insertWishList(WishlistBean wishlistBean) {
		return Utils.sendJson(Utils.DOMAIN_NAME + Utils.INSERT_WISHLIST, "POST", new Gson().toJson(wishlistBean));
	}

}
