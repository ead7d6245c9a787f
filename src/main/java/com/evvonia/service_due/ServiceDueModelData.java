/*
 * Holds one due-service record as a flat set of public, mutable string fields, all filled by a
 * single constructor, and implements Serializable so the whole record can be written out as one
 * object.
 */
package com.evvonia.service_due;

import java.io.Serializable;

public class ServiceDueModelData implements Serializable {

    public String barcode;
    public String categoryid;
    public String categoryname;
    public String condition_id;
    public String condition_name;
    public String due_date;
    public String frequency;
    public String frequency_id;
    public String item_manu;
    public String item_manu_name;
    public String itemid;
    public String locationid;
    public String locationname;
    public String manufacturer;
    public String manufacturer_name;
    public String model;
    public String owner_name;
    public String owner_now;
    public String photo_id;
    public String service_id;
    public String service_name;
    public String site;
    public String siteid;
    public String sitename;
    public String start_date;
    public String supplier_name;
    public String userphotopath;
    public String userphototitle;
    public String service_type;
    public String category_of_check;
    /**
     * After construction this is either the caller's non-empty value or "service", but the field
     * is public, so later code can still set it to null or empty.
     */
    public String servicetype_rel;

    /**
     * The parameter order is not the field order: servicetype_rel comes before service_type, then
     * category_of_check follows, so callers must pass the arguments in the declared parameter
     * order or these values swap silently, since all three are strings.
     */
    public ServiceDueModelData(String barcode, String categoryid, String categoryname,
                               String condition_id, String condition_name, String due_date,
                               String frequency, String frequency_id, String item_manu, String item_manu_name,
                               String itemid, String locationid,
                               String locationname, String manufacturer,
                               String manufacturer_name, String model,
                               String owner_name, String owner_now, String photo_id,
                               String service_id, String service_name,
                               String site, String siteid,
                               String sitename, String start_date,
                               String supplier_name, String userphotopath,
                               String userphototitle,String servicetype_rel,String service_type,
                               String category_of_check) {
        this.barcode = barcode;
        this.categoryid = categoryid;
        this.categoryname = categoryname;
        this.condition_id = condition_id;
        this.condition_name = condition_name;
        this.due_date = due_date;
        this.frequency = frequency;
        this.frequency_id = frequency_id;
        this.item_manu = item_manu;
        this.item_manu_name = item_manu_name;
        this.itemid = itemid;
        this.locationid = locationid;
        this.locationname = locationname;
        this.manufacturer = manufacturer;
        this.manufacturer_name = manufacturer_name;
        this.model = model;
        this.owner_name = owner_name;
        this.owner_now = owner_now;
        this.photo_id = photo_id;
        this.service_id = service_id;
        this.service_name = service_name;
        this.site = site;
        this.siteid = siteid;
        this.sitename = sitename;
        this.start_date = start_date;
        this.supplier_name = supplier_name;
        this.userphotopath = userphotopath;
        this.userphototitle = userphototitle;
        this.service_type = service_type;
        this.category_of_check = category_of_check;
        // A null or empty value falls back to "service". For example, passing "" stores "service",
        // while passing "location" keeps "location"; other values are stored as given.
        if(servicetype_rel!=null && !servicetype_rel.equals("")) {
            this.servicetype_rel = servicetype_rel;
        }else{
            this.servicetype_rel = "service";
        }
    }
}
