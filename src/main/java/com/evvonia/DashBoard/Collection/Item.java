package com.evvonia.DashBoard.Collection;

/**
 * One dashboard tile: its id, its label (which DashBoard matches on) and its icon.
 */
public class Item {

	private final long id;
	private final String name;
	private final int drawable;

	public Item(long id, String name, int drawable) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}
}
