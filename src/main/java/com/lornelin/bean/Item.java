package com.lornelin.bean;

/**
 * A product's id and name, as kept in the local product-name table for search suggestions.
 */
public class Item {
	private String itemId;
	private String itemName;

	public Item(String itemId, String itemName) {
		this.itemId = itemId;
		this.itemName = itemName;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}
}
