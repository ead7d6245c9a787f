/*
 * Holds one list entry: an icon resource id paired with the name shown beside it.
 */
package com.evvonia.DashBoard.Collection;

public class ItemsCollection {

	public int  ItemIcon;
	public String ItemName;

	
	public ItemsCollection(int icon, String name) {
		this.ItemIcon = icon;
		this.ItemName = name;
	}

	
}
