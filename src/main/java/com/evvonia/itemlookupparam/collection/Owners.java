/*
 * Holds an owner's id and name together with a site id, a site name and a location id. All five
 * are set by one constructor in that order, with nothing checked or parsed.
 */
package com.evvonia.itemlookupparam.collection;

public class Owners {

	  public String ownerId;
	  public String ownersName;
	  
	  public String owner_site_id;
	  public String owner_site_name;
	  public String owner_location_id;

    public Owners(String ownerId, String ownersName, String owner_site_id, String owner_site_name, String owner_location_id) {
        this.ownerId = ownerId;
        this.ownersName = ownersName;
        this.owner_site_id = owner_site_id;
        this.owner_site_name = owner_site_name;
        this.owner_location_id = owner_location_id;

    }
}
