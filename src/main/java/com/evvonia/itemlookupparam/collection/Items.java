/*
 * Holds an item's id and name. ItemAdapter displays itemname in each row.
 */
package com.evvonia.itemlookupparam.collection;

public class Items {

	  public String itemid;
	  public String itemname;
	
	public Items(String itemid,String itemname){
		this.itemid=itemid;
		this.itemname=itemname;
	}
	
	
}
