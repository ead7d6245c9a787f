/*
 * Holds one vehicle record as 39 public String fields and lets it travel between Android
 * components as a Parcelable. Values arrive either through the all-fields constructor or by
 * rebuilding from a Parcel. writeToParcel packs every field into one String array in declaration
 * order, and the Parcel constructor unpacks that array by position, so both lists must keep the
 * same order and length. No value is parsed or checked: dates, amounts and flags stay as text, and
 * a null field stays null through a parcel round trip.
 */
package com.evvonia.Scanner.collection;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleCollection implements Parcelable {

    /**
     * Index 0 of the parcel array. Each later field takes the next index in the order declared
     * here, ending with site at 38, and the full constructor's parameters follow the same order.
     */
    public String fleet_id;

    public String make;

    public String model;

    public String barcode;

    public String year;

    public String engine_size;

    public String reg_no;

    public String is_location;

    public String vehicle_value;

    public String current_value;

    public String last_service;

    public String active;

    public String tax_expiration;

    public String insurance_expiration;

    /**
     * Parcelled at index 14 and separate from warranty_expiration at index 36. Nothing in this
     * class copies a value between the two, so setting one leaves the other as it was.
     */
    public String warrantyexpiration;

    /**
     * Index 15, independent of purchase_date at index 35; a caller reading one will not see a
     * value that was set only on the other.
     */
    public String purchasedate;

    public String notes;

    public String name;

    public String firstname;

    public String lastname;

    /**
     * mark_deleted (index 20) and mark_deleted_2 (index 21) each have their own date field, at 22
     * and 23, while deleted_date at 24 is a fifth, separate value.
     */
    public String mark_deleted;

    public String mark_deleted_2;

    public String mark_deleted_date;

    public String mark_deleted_2_date;

    public String deleted_date;

    public String insurance_renewal_notice;

    public String insurance_due_date;

    public String mot_renewal_notice;

    public String mot_due_date;

    public String service_renewal_timestamp;

    public String service_renewal_notice;

    public String service_due_date;

    /**
     * owner_now, site_now and location_now (indexes 32 to 34) are stored apart from owner and site
     * (indexes 37 and 38), and no code here keeps the two groups in step.
     */
    public String owner_now;

    public String site_now;

    public String location_now;

    public String purchase_date;

    public String warranty_expiration;

    public String owner;

    public String site;

    /**
     * The getters and setters below read and write the public fields directly, with no copying or
     * validation, so assigning a field itself has exactly the same effect as calling its setter.
     */
    public String getFleet_id() {
        return fleet_id;
    }

    public void setFleet_id(String fleet_id) {
        this.fleet_id = fleet_id;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEngine_size() {
        return engine_size;
    }

    public void setEngine_size(String engine_size) {
        this.engine_size = engine_size;
    }

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }

    public String getIs_location() {
        return is_location;
    }

    public void setIs_location(String is_location) {
        this.is_location = is_location;
    }

    public String getVehicle_value() {
        return vehicle_value;
    }

    public void setVehicle_value(String vehicle_value) {
        this.vehicle_value = vehicle_value;
    }

    public String getCurrent_value() {
        return current_value;
    }

    public void setCurrent_value(String current_value) {
        this.current_value = current_value;
    }

    public String getLast_service() {
        return last_service;
    }

    public void setLast_service(String last_service) {
        this.last_service = last_service;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getTax_expiration() {
        return tax_expiration;
    }

    public void setTax_expiration(String tax_expiration) {
        this.tax_expiration = tax_expiration;
    }

    public String getInsurance_expiration() {
        return insurance_expiration;
    }

    public void setInsurance_expiration(String insurance_expiration) {
        this.insurance_expiration = insurance_expiration;
    }

    /**
     * Reads warrantyexpiration (index 14), not warranty_expiration, which getWarranty_expiration
     * returns.
     */
    public String getWarrantyexpiration() {
        return warrantyexpiration;
    }

    public void setWarrantyexpiration(String warrantyexpiration) {
        this.warrantyexpiration = warrantyexpiration;
    }

    /**
     * Reads purchasedate (index 15); purchase_date is a different field, returned by
     * getPurchase_date.
     */
    public String getPurchasedate() {
        return purchasedate;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMark_deleted() {
        return mark_deleted;
    }

    public void setMark_deleted(String mark_deleted) {
        this.mark_deleted = mark_deleted;
    }

    public String getMark_deleted_2() {
        return mark_deleted_2;
    }

    public void setMark_deleted_2(String mark_deleted_2) {
        this.mark_deleted_2 = mark_deleted_2;
    }

    public String getMark_deleted_date() {
        return mark_deleted_date;
    }

    public void setMark_deleted_date(String mark_deleted_date) {
        this.mark_deleted_date = mark_deleted_date;
    }

    public String getMark_deleted_2_date() {
        return mark_deleted_2_date;
    }

    public void setMark_deleted_2_date(String mark_deleted_2_date) {
        this.mark_deleted_2_date = mark_deleted_2_date;
    }

    public String getDeleted_date() {
        return deleted_date;
    }

    public void setDeleted_date(String deleted_date) {
        this.deleted_date = deleted_date;
    }

    public String getInsurance_renewal_notice() {
        return insurance_renewal_notice;
    }

    public void setInsurance_renewal_notice(String insurance_renewal_notice) {
        this.insurance_renewal_notice = insurance_renewal_notice;
    }

    public String getInsurance_due_date() {
        return insurance_due_date;
    }

    public void setInsurance_due_date(String insurance_due_date) {
        this.insurance_due_date = insurance_due_date;
    }

    public String getMot_renewal_notice() {
        return mot_renewal_notice;
    }

    public void setMot_renewal_notice(String mot_renewal_notice) {
        this.mot_renewal_notice = mot_renewal_notice;
    }

    public String getMot_due_date() {
        return mot_due_date;
    }

    public void setMot_due_date(String mot_due_date) {
        this.mot_due_date = mot_due_date;
    }

    public String getService_renewal_timestamp() {
        return service_renewal_timestamp;
    }

    public void setService_renewal_timestamp(String service_renewal_timestamp) {
        this.service_renewal_timestamp = service_renewal_timestamp;
    }

    public String getService_renewal_notice() {
        return service_renewal_notice;
    }

    public void setService_renewal_notice(String service_renewal_notice) {
        this.service_renewal_notice = service_renewal_notice;
    }

    public String getService_due_date() {
        return service_due_date;
    }

    public void setService_due_date(String service_due_date) {
        this.service_due_date = service_due_date;
    }

    public String getOwner_now() {
        return owner_now;
    }

    public void setOwner_now(String owner_now) {
        this.owner_now = owner_now;
    }

    public String getSite_now() {
        return site_now;
    }

    public void setSite_now(String site_now) {
        this.site_now = site_now;
    }

    public String getLocation_now() {
        return location_now;
    }

    public void setLocation_now(String location_now) {
        this.location_now = location_now;
    }

    /**
     * Returns the underscored purchase_date (index 35), which may differ from purchasedate.
     */
    public String getPurchase_date() {
        return purchase_date;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    /**
     * Returns warranty_expiration (index 36), which may differ from warrantyexpiration.
     */
    public String getWarranty_expiration() {
        return warranty_expiration;
    }

    public void setWarranty_expiration(String warranty_expiration) {
        this.warranty_expiration = warranty_expiration;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Assigns each argument to the field of the same name and accepts nulls. With 39 positional
     * String parameters, swapped arguments still compile, so keep this order matched to the field
     * list and to the parcel array.
     */
    public VehicleCollection(String fleet_id, String make, String model, String barcode, String year, String engine_size, String reg_no, String is_location, String vehicle_value, String current_value, String last_service, String active, String tax_expiration, String insurance_expiration, String warrantyexpiration, String purchasedate, String notes, String name, String firstname, String lastname, String mark_deleted, String mark_deleted_2, String mark_deleted_date, String mark_deleted_2_date, String deleted_date, String insurance_renewal_notice, String insurance_due_date, String mot_renewal_notice, String mot_due_date, String service_renewal_timestamp, String service_renewal_notice, String service_due_date, String owner_now, String site_now, String location_now, String purchase_date, String warranty_expiration, String owner, String site) {
        this.fleet_id = fleet_id;
        this.make = make;
        this.model = model;
        this.barcode = barcode;
        this.year = year;
        this.engine_size = engine_size;
        this.reg_no = reg_no;
        this.is_location = is_location;
        this.vehicle_value = vehicle_value;
        this.current_value = current_value;
        this.last_service = last_service;
        this.active = active;
        this.tax_expiration = tax_expiration;
        this.insurance_expiration = insurance_expiration;
        this.warrantyexpiration = warrantyexpiration;
        this.purchasedate = purchasedate;
        this.notes = notes;
        this.name = name;
        this.firstname = firstname;
        this.lastname = lastname;
        this.mark_deleted = mark_deleted;
        this.mark_deleted_2 = mark_deleted_2;
        this.mark_deleted_date = mark_deleted_date;
        this.mark_deleted_2_date = mark_deleted_2_date;
        this.deleted_date = deleted_date;
        this.insurance_renewal_notice = insurance_renewal_notice;
        this.insurance_due_date = insurance_due_date;
        this.mot_renewal_notice = mot_renewal_notice;
        this.mot_due_date = mot_due_date;
        this.service_renewal_timestamp = service_renewal_timestamp;
        this.service_renewal_notice = service_renewal_notice;
        this.service_due_date = service_due_date;
        this.owner_now = owner_now;
        this.site_now = site_now;
        this.location_now = location_now;
        this.purchase_date = purchase_date;
        this.warranty_expiration = warranty_expiration;
        this.owner = owner;
        this.site = site;
    }

    /**
     * Rebuilds an instance from data written by writeToParcel, so it must read back exactly the
     * array that method wrote.
     */
    public VehicleCollection(Parcel in) {

        // Length 39 must equal the number of strings that writeToParcel puts in its array.
        String[] data = new String[39];

        // Parcel.readStringArray fills the given array only when the stored length equals its
        // length and throws a RuntimeException otherwise. Adding a field therefore means changing
        // this size, writeToParcel and the indexes below together.
        in.readStringArray(data);

        // Each index is the field's position in the written array; for example, data[6] is the
        // seventh entry written, reg_no.
        this.fleet_id = data[0];
        this.make = data[1];
        this.model = data[2];
        this.barcode = data[3];
        this.year = data[4];
        this.engine_size = data[5];
        this.reg_no = data[6];
        this.is_location = data[7];
        this.vehicle_value = data[8];

        // Indexes 9 to 16 run from current_value to notes, in the same order as writeToParcel
        // lists them.
        this.current_value = data[9];
        this.last_service = data[10];
        this.active = data[11];
        this.tax_expiration = data[12];
        this.insurance_expiration = data[13];
        this.warrantyexpiration = data[14];
        this.purchasedate = data[15];
        this.notes = data[16];

        this.name = data[17];
        this.firstname = data[18];
        this.lastname = data[19];
        this.mark_deleted = data[20];
        this.mark_deleted_2 = data[21];
        this.mark_deleted_date = data[22];
        this.mark_deleted_2_date = data[23];
        this.deleted_date = data[24];
        this.insurance_renewal_notice = data[25];
        this.insurance_due_date = data[26];
        this.mot_renewal_notice = data[27];
        this.mot_due_date = data[28];
        this.service_renewal_timestamp = data[29];
        this.service_renewal_notice = data[30];
        this.service_due_date = data[31];
        this.owner_now = data[32];
        this.site_now = data[33];
        this.location_now = data[34];
        // purchase_date at 35 and warranty_expiration at 36 are read separately from purchasedate
        // at 15 and warrantyexpiration at 14.
        this.purchase_date = data[35];
        this.warranty_expiration = data[36];
        this.owner = data[37];
        this.site = data[38];
    }

    //Creator
    public static final Creator CREATOR = new Creator() {
        // Called by the Parcel machinery when a VehicleCollection is read back, for example from
        // Intent extras; it just hands the Parcel to the Parcel constructor.
        public VehicleCollection createFromParcel(Parcel in) {
            return new VehicleCollection(in);
        }

        // Returns an array of the requested size that holds only nulls; Parcel fills it when a
        // whole array of these objects is unparcelled.
        public VehicleCollection[] newArray(int size) {
            return new VehicleCollection[size];
        }
    };

    /**
     * 0 means the parcel carries no file descriptors, which holds because only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a single String array whose element order sets the indexes read back in the Parcel
     * constructor, and the flags argument is ignored. Null fields go in as null entries and come
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        //Write properties to parcel
        dest.writeStringArray(new String[]{this.fleet_id,
                this.make,
                this.model,
                this.barcode,
                this.year,
                this.engine_size,
                this.reg_no,
                this.is_location,
                this.vehicle_value,
                this.current_value,
                this.last_service,
                this.active,
                this.tax_expiration,
                this.insurance_expiration,
                this.warrantyexpiration,
                this.purchasedate,
                this.notes,
                this.name,
                this.firstname,
                this.lastname,
                this.mark_deleted,
                this.mark_deleted_2,
                this.mark_deleted_date,
                this.mark_deleted_2_date,
                this.deleted_date,
                this.insurance_renewal_notice,
                this.insurance_due_date,
                this.mot_renewal_notice,
                this.mot_due_date,
                this.service_renewal_timestamp,
                this.service_renewal_notice,
                this.service_due_date,
                this.owner_now,
                this.site_now,
                this.location_now,
                this.purchase_date,
                this.warranty_expiration,
                this.owner,
                this.site});
    }


}
