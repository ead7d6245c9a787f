/*
 * Holds a category's id, its name, a quantity flag and its list of CustomField entries.
 */
package com.evvonia.itemlookupparam.collection;

import java.util.ArrayList;

public class Categories {

	public ArrayList<CustomField> customfieldArraylist = new ArrayList<>();
	public String categoriesId;
	public String categoriesName;
	public boolean isQuanitity;
	
	public Categories(String categoriesId,String categoriesName,boolean isQuanitity,ArrayList<CustomField> arr){
		this.categoriesId=categoriesId;
		this.categoriesName=categoriesName;
		this.isQuanitity=isQuanitity;
		// The passed list replaces the empty default list and is the caller's own object, so a
		// null argument leaves the field null.
		customfieldArraylist=arr;
	}
	
}
