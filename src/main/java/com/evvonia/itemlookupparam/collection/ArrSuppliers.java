/*
 * Holds one supplier record as sixteen public string fields, all filled by the single constructor.
 * Every parameter is a String, so two swapped arguments still compile, and callers must keep the
 * constructor's order exactly.
 */
package com.evvonia.itemlookupparam.collection;

public class ArrSuppliers {


    public String supplier_id;
    public String account_id;
    public String supplier_title;
    public String supplier_website;
    public String supplier_telephone;
    public String supplier_email;
    public String supplier_contact_name;
    public String supplier_contact_email;
    public String supplier_contact_job_title;
    public String our_account_number;
    /**
     * The address is stored as three free-text lines plus separate town, county and postcode
     * fields.
     */
    public String supplier_address1;
    public String supplier_address2;
    public String supplier_address3;
    public String supplier_town;
    public String supplier_county;
    public String supplier_postcode;

    /**
     * Arguments map one-to-one and in the same order onto the fields above. Nulls are stored as
     * given, and nothing is trimmed or validated.
     */
    public ArrSuppliers(String supplier_id, String account_id, String supplier_title, String supplier_website, String supplier_telephone, String supplier_email, String supplier_contact_name, String supplier_contact_email, String supplier_contact_job_title, String our_account_number, String supplier_address1, String supplier_address2, String supplier_address3, String supplier_town, String supplier_county, String supplier_postcode) {
        this.supplier_id = supplier_id;
        this.account_id = account_id;
        this.supplier_title = supplier_title;
        this.supplier_website = supplier_website;
        this.supplier_telephone = supplier_telephone;
        this.supplier_email = supplier_email;
        this.supplier_contact_name = supplier_contact_name;
        this.supplier_contact_email = supplier_contact_email;
        this.supplier_contact_job_title = supplier_contact_job_title;
        this.our_account_number = our_account_number;
        this.supplier_address1 = supplier_address1;
        this.supplier_address2 = supplier_address2;
        this.supplier_address3 = supplier_address3;
        this.supplier_town = supplier_town;
        this.supplier_county = supplier_county;
        this.supplier_postcode = supplier_postcode;
    }
}
