/*
 * Holds a location's id, name, barcode string and a site id, all as strings stored exactly as
 * passed, in the constructor's order.
 */
package com.evvonia.itemlookupparam.collection;

public class Locations {

	  public String locationsId;
	  public String locationsName;
	  public String locationsBarcode;
      public String location_site_id;
	
	public Locations(String locationsId,String locationsName,String locationsBarcode, String location_site_id){
		this.locationsId=locationsId;
		this.locationsName=locationsName;
		this.locationsBarcode=locationsBarcode;
        this.location_site_id=location_site_id;
	}
	
}
