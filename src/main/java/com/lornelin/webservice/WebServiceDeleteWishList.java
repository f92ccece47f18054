package com.lornelin.webservice;

import com.google.gson.Gson;
import com.lornelin.bean.WishlistBean;
import com.lornelin.utils.Utils;

public class WebServiceDeleteWishList {

	/**
	 * Posts the wishlist bean as Gson JSON. The reply is the product's resulting wishlist state, "False"
	 * when it was removed; "ERROR" on a non-200 status or an I/O failure.
	 */
	public String deleteWishlist(WishlistBean wishlistBean) {
		return Utils.sendJson(Utils.DOMAIN_NAME + Utils.DELETE_WISHLIST, "POST", new Gson().toJson(wishlistBean));
	}

}
