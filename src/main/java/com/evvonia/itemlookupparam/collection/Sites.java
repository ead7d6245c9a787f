/*
 * Holds a site's id and name as strings, set by the constructor.
 */
package com.evvonia.itemlookupparam.collection;

public class Sites {

	  public String sitesId;
	  public String sitesName;
	
	public Sites(String sitesId,String sitesName){
		this.sitesId=sitesId;
		this.sitesName=sitesName;

	}
	
}
