/*
 * Keeps a mutable list of tiles. setItems adopts the caller's list itself, so later add, remove
 * and swap calls change that same list.
 */
package com.evvonia.DashBoard.Collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of dashboard tiles, in display order.
 */
public class Page {

	private List<Item> items = new ArrayList<Item>();

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item removeItem(int index) {
		return items.remove(index);
	}

	public void swapItems(int indexA, int indexB) {
		Collections.swap(items, indexA, indexB);
	}
}
