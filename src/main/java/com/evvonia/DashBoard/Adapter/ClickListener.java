/*
 * Callback that receives the Item of a paged grid cell the user clicked.
 */
package com.evvonia.DashBoard.Adapter;

import com.evvonia.DashBoard.Collection.Item;

public interface ClickListener {
	public void onClickPagedGridItem(Item item);
}
