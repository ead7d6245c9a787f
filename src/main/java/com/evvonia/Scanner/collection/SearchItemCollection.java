/*
 * Holds one searched item as a flat set of string fields plus a list of CustomField values, and
 * moves it between Android components as a Parcelable. Four public constructors fill the fields
 * from caller values. Three of them turn the literal text "null", in any case, into an empty
 * string and replace a null field list with an empty one, while the widest one stores every
 * argument unchanged. writeToParcel packs 49 strings into one array followed by the custom field
 * list, and the Parcel constructor, reached through CREATOR, unpacks them in the same order. Both
 * sides share that index order, so a field added to one must be added to the other at the same
 * position.
 */
package com.evvonia.Scanner.collection;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evvonia.itemlookupparam.collection.CustomField;

import java.util.ArrayList;
import java.util.List;

/**
 * All item data is kept as strings, including identifiers, dates, counts and values; no field is
 * parsed or validated inside this class.
 */
public class SearchItemCollection  implements Parcelable {

    /**
     * These are the first 37 string fields, stored at parcel array slots 0 to 36 in exactly this
     * declaration order. Every caller-facing constructor also takes them as its first 37 arguments
     * in this order.
     */
    public String itemid, manufacturer , model , serial_number , barcode , owner_now , owner_since , siteid , location_now , location_since , value , notes , warranty_date , purchase_date , replace_date , added_date , pattest_date , pattest_status , quantity , current_value, pdf_name ,
            categoryid ,
    categoryname ,
            userid ,
                     userfirstname ,
    userlastname ,
    usernickname ,
            itemphotoid ,
    itemphototitle,itemphotopath ,
            locationid ,
    locationname ,
            supplier ,
    suppliers_title ,
            sitename, itemstatusid, itemstatusname;


    /**
     * The custom field list travels in the parcel after the string array. Three constructors
     * replace a null list with an empty one, while the widest constructor stores it as given.
     */
    public List<CustomField> fields = new ArrayList<>();

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel: it first reads the 49-string
     * array and copies each slot into its field, then reads the custom field list. The two reads
     * must stay in this order because writeToParcel writes the array before the list and a Parcel
     * is read sequentially.
     */
    public SearchItemCollection(Parcel parcel) {
        // Order must match the array written in writeToParcel
        String[] arr = new String[49];
        // The array is sized to the 49 entries writeToParcel writes; index 48, manufacturer_name,
        // is the last one.
        parcel.readStringArray(arr);
        itemid = arr[0];
        manufacturer = arr[1];
        model  = arr[2];
        serial_number = arr[3];
        barcode = arr[4];
        owner_now  = arr[5];
        owner_since = arr[6];
        siteid = arr[7];
        location_now = arr[8];
        location_since  = arr[9];
        value = arr[10];
        notes  = arr[11];
        warranty_date = arr[12];
        purchase_date = arr[13];
        replace_date  = arr[14];
        added_date = arr[15];
        pattest_date = arr[16];
        pattest_status  = arr[17];
        quantity = arr[18];
        current_value = arr[19];
        pdf_name = arr[20];
        categoryid  = arr[21];
        categoryname = arr[22];
        userid = arr[23];
        userfirstname = arr[24];
        userlastname  = arr[25];
        usernickname = arr[26];
        itemphotoid = arr[27];
        itemphototitle = arr[28];
        itemphotopath  = arr[29];
        locationid = arr[30];
        locationname = arr[31];
        supplier  = arr[32];
        suppliers_title = arr[33];
        sitename = arr[34];
        itemstatusid = arr[35];
        itemstatusname = arr[36];
        // Slots 37 to 48 hold the fields declared after the constructors. itemcondition sits at
        // 37, ahead of itemname at 38, which differs from the parameter order of the constructors
        // that take both, so parcel positions can't be copied from those parameter lists.
        itemcondition = arr[37];
        itemname = arr[38];
        lastfault = arr[39];
        lastseftychk = arr[40];
        lastseftyResult = arr[41];
        timeINcondition = arr[42];
        age_of_assets = arr[43];
        purchase_value = arr[44];
        lastauditmissingitemcount = arr[45];
        lastlocationauditdate = arr[46];
        lastauditpresentitemcount = arr[47];
        // manufacturer_name gets a value only here and through its setter. No constructor takes
        // it, so an object built directly keeps the empty initial value until setManufacturer_name
        // is called.
        manufacturer_name = arr[48];
        // If readArrayList throws, the exception is caught and fields keeps the empty list
        // assigned on the first line of the block, so the object is still returned with all string
        // fields set.
        try {
        fields = new ArrayList<>();
        fields = parcel.readArrayList(CustomField.class.getClassLoader());

        }catch (Exception e){

        }

    }

    /**
     * Builds an item from the 37 base values and a custom field list; it is the shortest
     * caller-facing constructor. Every string argument must be non-null, since equalsIgnoreCase is
     * called on it and a null argument throws NullPointerException. The twelve later fields are
     * not taken here: eleven are set to empty strings and manufacturer_name keeps its empty
     * initial value.
     */
    public SearchItemCollection(String itemid, String manufacturer, String model, String serialNumber, String barcode, String ownerNow, String ownerSince, String siteid, String locationNow, String locationSince, String value, String notes, String warrantyDate, String purchaseDate, String replaceDate, String added_date, String patTestDate, String patTestStatus, String quantity,  String current_value, String pdf_name, String categoryid, String categoryName, String userid, String userFirstName, String userLastName, String userNickName, String itemPhotoID, String itemPhotoTitle, String itemPhotoPath, String locationID,String locationname, String supplier, String suppliers_title, String sitename, String itemstatusid, String itemstatusname,List<CustomField> fields) {
        // The literal text "null" in any case, for example "NULL" or "Null", becomes an empty
        // string, while any other value such as "123" is stored as is. The same rule repeats for
        // every string field below.
        this.itemid = itemid.equalsIgnoreCase("null")?"":itemid;;
        this.manufacturer = manufacturer.equalsIgnoreCase("null")?"":manufacturer;
        this.model = model.equalsIgnoreCase("null")?"":model;
        this.serial_number = serialNumber.equalsIgnoreCase("null")?"":serialNumber;
        this.barcode = barcode.equalsIgnoreCase("null")?"":barcode;
        this.owner_now = ownerNow.equalsIgnoreCase("null")?"":ownerNow;
        this.owner_since = ownerSince.equalsIgnoreCase("null")?"":ownerSince;
        this.siteid = siteid.equalsIgnoreCase("null")?"":siteid;
        this.location_now = locationNow.equalsIgnoreCase("null")?"":locationNow;
        this.location_since = locationSince.equalsIgnoreCase("null")?"":locationSince;
        this.value = value.equalsIgnoreCase("null")?"":value;
        this.notes = notes.equalsIgnoreCase("null")?"":notes;
        this.warranty_date = warrantyDate.equalsIgnoreCase("null")?"":warrantyDate;
        this.purchase_date = purchaseDate.equalsIgnoreCase("null")?"":purchaseDate;
        this.replace_date = replaceDate.equalsIgnoreCase("null")?"":replaceDate;
        this.added_date = added_date.equalsIgnoreCase("null")?"":added_date;
        this.pattest_date = patTestDate.equalsIgnoreCase("null")?"":patTestDate;
        this.pattest_status = patTestStatus.equalsIgnoreCase("null")?"":patTestStatus;
        this.quantity = quantity.equalsIgnoreCase("null")?"":quantity;
        this.current_value = current_value.equalsIgnoreCase("null")?"":current_value;
        this.pdf_name = pdf_name.equalsIgnoreCase("null")?"":pdf_name;
        this.categoryid = categoryid.equalsIgnoreCase("null")?"":categoryid;
        this.categoryname = categoryName.equalsIgnoreCase("null")?"":categoryName;
        this.userid = userid.equalsIgnoreCase("null")?"":userid;
        this.userfirstname = userFirstName.equalsIgnoreCase("null")?"":userFirstName;
        this.userlastname = userLastName.equalsIgnoreCase("null")?"":userLastName;
        this.usernickname = userNickName.equalsIgnoreCase("null")?"":userNickName;
        this.itemphotoid = itemPhotoID.equalsIgnoreCase("null")?"":itemPhotoID;
        this.itemphototitle = itemPhotoTitle.equalsIgnoreCase("null")?"":itemPhotoTitle;
        this.itemphotopath = itemPhotoPath.equalsIgnoreCase("null")?"":itemPhotoPath;
        this.locationid = locationID.equalsIgnoreCase("null")?"":locationID;
        this.locationname = locationname.equalsIgnoreCase("null")?"":locationname;
        this.supplier = supplier.equalsIgnoreCase("null")?"":supplier;
        this.suppliers_title = suppliers_title.equalsIgnoreCase("null")?"":suppliers_title;
        this.sitename = sitename.equalsIgnoreCase("null")?"":sitename;
        this.itemstatusid = itemstatusid.equalsIgnoreCase("null")?"":itemstatusid;
        this.itemstatusname = itemstatusname.equalsIgnoreCase("null")?"":itemstatusname;
        // A null list is replaced by a new empty list, so fields is never null after this
        // constructor. A non-null list is stored by reference, not copied.
        this.fields =fields==null?new ArrayList<>():fields;
        // These eleven fields have no parameter here, so they are set to empty strings rather than
        // left null and are written to the parcel as empty text.
        itemcondition = "";
        itemname = "";
        lastfault   = "";
                 lastseftychk = "";
           lastseftyResult  = "";
         timeINcondition   = "";
       age_of_assets  = "";
        purchase_value = "";
        lastauditmissingitemcount = "";
        lastlocationauditdate = "";
        lastauditpresentitemcount = "";
    }

    /**
     * Works like the 37-value constructor but also takes itemcondition as the last argument, which
     * gets the same "null"-to-empty rule. The remaining later fields are set to empty strings, and
     * the constructor writes an error-level log entry on entry and on exit.
     */
    public SearchItemCollection(String itemid, String manufacturer, String model, String serial_number, String barcode, String owner_now, String owner_since, String siteid, String location_now, String location_since,
                                String value, String notes,
                                String warranty_date, String purchase_date,
                                String replace_date, String added_date, String pattest_date,
                                String pattest_status, String quantity,
                                String current_value,String pdf_name, String categoryid,
                                String categoryname, String userid, String userfirstname,
                                String userlastname, String usernickname,
                                String itemphotoid, String itemphototitle, String itemphotopath,
                                String locationid, String locationname,
                                String supplier, String suppliers_title,
                                String sitename,String itemstatusid,
                                String itemstatusname,List<CustomField> fields,String pItemCondition) {
        Log.e("in search","........");;
        this.itemid = itemid.equalsIgnoreCase("null")?"":itemid;;
        this.manufacturer = manufacturer.equalsIgnoreCase("null")?"":manufacturer;
        this.model = model.equalsIgnoreCase("null")?"":model;
        this.serial_number = serial_number.equalsIgnoreCase("null")?"":serial_number;
        this.barcode = barcode.equalsIgnoreCase("null")?"":barcode;
        this.owner_now = owner_now.equalsIgnoreCase("null")?"":owner_now;
        this.owner_since = owner_since.equalsIgnoreCase("null")?"":owner_since;
        this.siteid = siteid.equalsIgnoreCase("null")?"":siteid;
        this.location_now = location_now.equalsIgnoreCase("null")?"":location_now;
        this.location_since = location_since.equalsIgnoreCase("null")?"":location_since;
        this.value = value.equalsIgnoreCase("null")?"":value;
        this.notes = notes.equalsIgnoreCase("null")?"":notes;
        this.warranty_date = warranty_date.equalsIgnoreCase("null")?"":warranty_date;
        this.purchase_date = purchase_date.equalsIgnoreCase("null")?"":purchase_date;
        this.replace_date = replace_date.equalsIgnoreCase("null")?"":replace_date;
        this.added_date = added_date.equalsIgnoreCase("null")?"":added_date;
        this.pattest_date = pattest_date.equalsIgnoreCase("null")?"":pattest_date;
        this.pattest_status = pattest_status.equalsIgnoreCase("null")?"":pattest_status;
        this.quantity = quantity.equalsIgnoreCase("null")?"":quantity;
        this.current_value = current_value.equalsIgnoreCase("null")?"":current_value;
        this.pdf_name = pdf_name.equalsIgnoreCase("null")?"":pdf_name;
        this.categoryid = categoryid.equalsIgnoreCase("null")?"":categoryid;
        this.categoryname = categoryname.equalsIgnoreCase("null")?"":categoryname;
        this.userid = userid.equalsIgnoreCase("null")?"":userid;
        this.userfirstname = userfirstname.equalsIgnoreCase("null")?"":userfirstname;
        this.userlastname = userlastname.equalsIgnoreCase("null")?"":userlastname;
        this.usernickname = usernickname.equalsIgnoreCase("null")?"":usernickname;
        this.itemphotoid = itemphotoid.equalsIgnoreCase("null")?"":itemphotoid;
        this.itemphototitle = itemphototitle.equalsIgnoreCase("null")?"":itemphototitle;
        this.itemphotopath = itemphotopath.equalsIgnoreCase("null")?"":itemphotopath;
        this.locationid = locationid.equalsIgnoreCase("null")?"":locationid;
        this.locationname = locationname.equalsIgnoreCase("null")?"":locationname;
        this.supplier = supplier.equalsIgnoreCase("null")?"":supplier;
        this.suppliers_title = suppliers_title.equalsIgnoreCase("null")?"":suppliers_title;
        this.sitename = sitename.equalsIgnoreCase("null")?"":sitename;
        this.itemstatusid = itemstatusid.equalsIgnoreCase("null")?"":itemstatusid;
        this.itemstatusname = itemstatusname.equalsIgnoreCase("null")?"":itemstatusname;
        this.fields =fields==null?new ArrayList<>():fields;
        itemcondition = pItemCondition.equalsIgnoreCase("null")?"":pItemCondition;
        itemname = "";
        lastfault   = "";
        lastseftychk = "";
        lastseftyResult  = "";
        timeINcondition   = "";
        age_of_assets  = "";
        purchase_value = "";
        lastauditmissingitemcount = "";
        lastlocationauditdate = "";
        lastauditpresentitemcount = "";
        Log.e("in search",".......end.");;
    }
    /**
     * pdf_name travels in parcel slot 20, so a value set here survives a round trip.
     */
    public String getPdf_name() {
        return pdf_name;
    }
    public void setPdf_name(String pdf_name) {
        this.pdf_name = pdf_name;
    }

    /**
     * Apart from the Parcel constructor, this setter is the only method that can give
     * manufacturer_name a value other than its empty initial one.
     */
    public String getManufacturer_name() {
        return manufacturer_name;
    }
    public void setManufacturer_name(String manufacturer_name) {
        this.manufacturer_name = manufacturer_name;
    }

    /**
     * itemname travels in parcel slot 38, so a value set here survives a round trip.
     */
    public String getItemname() {
        return itemname;
    }
    public void setItemname(String itemname) {
        this.itemname = itemname;
    }


    /**
     * Takes the 37 base values, the custom field list and eight later fields, applying the
     * "null"-to-empty rule to each string. Note that itemcondition arrives after timeINcondition
     * here, not first. The three audit fields are not taken and are set to empty strings, and any
     * null string argument throws NullPointerException.
     */
    public SearchItemCollection(String itemid, String manufacturer, String model, String serial_number, String barcode, String owner_now, String owner_since, String siteid, String location_now, String location_since,
                                String value, String notes,
                                String warranty_date, String purchase_date,
                                String replace_date, String added_date, String pattest_date,
                                String pattest_status, String quantity,
                                String current_value,String pdf_name, String categoryid,
                                String categoryname, String userid, String userfirstname,
                                String userlastname, String usernickname,
                                String itemphotoid, String itemphototitle, String itemphotopath,
                                String locationid, String locationname,
                                String supplier, String suppliers_title,
                                String sitename,String itemstatusid,
                                String itemstatusname,List<CustomField> fields,
                                String itemname,
                                String lastfault   ,
                                String lastseftychk ,
                          String lastseftyResult  ,
                          String timeINcondition   ,
                          String itemcondition,
                          String age_of_assets  ,
                          String purchase_value
                                ) {
        Log.e("in constructor",".3...");
        this.itemid = itemid.equalsIgnoreCase("null")?"":itemid;;
        this.manufacturer = manufacturer.equalsIgnoreCase("null")?"":manufacturer;
        this.model = model.equalsIgnoreCase("null")?"":model;
        this.serial_number = serial_number.equalsIgnoreCase("null")?"":serial_number;
        this.barcode = barcode.equalsIgnoreCase("null")?"":barcode;
        this.owner_now = owner_now.equalsIgnoreCase("null")?"":owner_now;
        this.owner_since = owner_since.equalsIgnoreCase("null")?"":owner_since;
        this.siteid = siteid.equalsIgnoreCase("null")?"":siteid;
        this.location_now = location_now.equalsIgnoreCase("null")?"":location_now;
        this.location_since = location_since.equalsIgnoreCase("null")?"":location_since;
        this.value = value.equalsIgnoreCase("null")?"":value;
        this.notes = notes.equalsIgnoreCase("null")?"":notes;
        this.warranty_date = warranty_date.equalsIgnoreCase("null")?"":warranty_date;
        this.purchase_date = purchase_date.equalsIgnoreCase("null")?"":purchase_date;
        this.replace_date = replace_date.equalsIgnoreCase("null")?"":replace_date;
        this.added_date = added_date.equalsIgnoreCase("null")?"":added_date;
        this.pattest_date = pattest_date.equalsIgnoreCase("null")?"":pattest_date;
        this.pattest_status = pattest_status.equalsIgnoreCase("null")?"":pattest_status;
        this.quantity = quantity.equalsIgnoreCase("null")?"":quantity;
        this.current_value = current_value.equalsIgnoreCase("null")?"":current_value;
        this.pdf_name = pdf_name.equalsIgnoreCase("null")?"":pdf_name;
        this.categoryid = categoryid.equalsIgnoreCase("null")?"":categoryid;
        this.categoryname = categoryname.equalsIgnoreCase("null")?"":categoryname;
        this.userid = userid.equalsIgnoreCase("null")?"":userid;
        this.userfirstname = userfirstname.equalsIgnoreCase("null")?"":userfirstname;
        this.userlastname = userlastname.equalsIgnoreCase("null")?"":userlastname;
        this.usernickname = usernickname.equalsIgnoreCase("null")?"":usernickname;
        this.itemphotoid = itemphotoid.equalsIgnoreCase("null")?"":itemphotoid;
        this.itemphototitle = itemphototitle.equalsIgnoreCase("null")?"":itemphototitle;
        this.itemphotopath = itemphotopath.equalsIgnoreCase("null")?"":itemphotopath;
        this.locationid = locationid.equalsIgnoreCase("null")?"":locationid;
        this.locationname = locationname.equalsIgnoreCase("null")?"":locationname;
        this.supplier = supplier.equalsIgnoreCase("null")?"":supplier;
        this.suppliers_title = suppliers_title.equalsIgnoreCase("null")?"":suppliers_title;
        this.sitename = sitename.equalsIgnoreCase("null")?"":sitename;
        this.itemstatusid = itemstatusid.equalsIgnoreCase("null")?"":itemstatusid;
        this.itemstatusname = itemstatusname.equalsIgnoreCase("null")?"":itemstatusname;
        this.fields =fields==null?new ArrayList<>():fields;
        this.itemcondition = itemcondition.equalsIgnoreCase("null")?"":itemcondition;
        this.itemname = itemname.equalsIgnoreCase("null")?"":itemname;
        this.lastfault   = lastfault.equalsIgnoreCase("null")?"":lastfault;
        this.lastseftychk = lastseftychk.equalsIgnoreCase("null")?"":lastseftychk;
        this.lastseftyResult  = lastseftyResult.equalsIgnoreCase("null")?"":lastseftyResult;
        this.timeINcondition   = timeINcondition.equalsIgnoreCase("null")?"":timeINcondition;
        this.age_of_assets  = age_of_assets.equalsIgnoreCase("null")?"":age_of_assets;
        this.purchase_value = purchase_value.equalsIgnoreCase("null")?"":purchase_value;
        // Among the constructors, only the widest one and the Parcel constructor supply these
        // three audit values.
        lastauditmissingitemcount = "";
        lastlocationauditdate = "";
        lastauditpresentitemcount = "";
        Log.e("in constructor3",".....end");
    }

    /**
     * These fields have no initializer, so each stays null until a constructor assigns it; all
     * five constructors assign every one of them. They occupy parcel slots 37 and 39 to 44, with
     * itemcondition at 37, ahead of the others.
     */
    public String lastfault   ,
         lastseftychk ,
            lastseftyResult  ,
            timeINcondition   ,
    itemcondition,
            age_of_assets  ,
             purchase_value ;

    /**
     * itemname uses parcel slot 38 and the three audit fields use slots 45 to 47. Like the group
     * above, they have no initializer and rely on the constructors to set them.
     */
    public String itemname,
            lastauditmissingitemcount,
            lastlocationauditdate,
            lastauditpresentitemcount;



    /**
     * Stores every argument exactly as given, with no "null"-to-empty mapping and no replacement
     * of a null field list, so null arguments are accepted here and stay null in the object. After
     * the list come pItemName, pLastfault, pLastserftyCheck, pLastSafetyResult, pTimeinCondition,
     * pItemCondition, age_of_assets, purchase_value and then the three audit values.
     */
    public SearchItemCollection(String itemid, String manufacturer, String model, String serial_number, String barcode, String owner_now, String owner_since,
                                String siteid, String location_now, String location_since, String value, String notes,
                                String warranty_date, String purchase_date, String replace_date, String added_date, String pattest_date,
                                String pattest_status, String quantity, String current_value,String pdf_name, String categoryid, String categoryname, String userid,
                                String userfirstname, String userlastname, String usernickname, String itemphotoid, String itemphototitle, String itemphotopath,
                                String locationid, String locationname, String supplier, String suppliers_title, String sitename,
                                String itemstatusid,String itemstatusname, List<CustomField> fields,String pItemName,
                                String pLastfault,String pLastserftyCheck , String pLastSafetyResult,String pTimeinCondition,String pItemCondition,String age_of_assets  ,
                                String purchase_value
                                ,String lastauditmissingitemcount,String lastlocationauditdate,String lastauditpresentitemcount)
    {
        this.itemid = itemid;
        this.manufacturer = manufacturer;
        this.model = model;
        this.serial_number = serial_number;
        this.barcode = barcode;
        this.owner_now = owner_now;
        this.owner_since = owner_since;
        this.siteid = siteid;
        this.location_now = location_now;
        this.location_since = location_since;
        this.value = value;
        this.notes = notes;
        this.warranty_date = warranty_date;
        this.purchase_date = purchase_date;
        this.replace_date = replace_date;
        this.added_date = added_date;
        this.pattest_date = pattest_date;
        this.pattest_status = pattest_status;
        this.quantity = quantity;
        this.current_value = current_value;
        this.pdf_name = pdf_name;
        this.categoryid = categoryid;
        this.categoryname = categoryname;
        this.userid = userid;
        this.userfirstname = userfirstname;
        this.userlastname = userlastname;
        this.usernickname = usernickname;
        this.itemphotoid = itemphotoid;
        this.itemphototitle = itemphototitle;
        this.itemphotopath = itemphotopath;
        this.locationid = locationid;
        this.locationname = locationname;
        this.supplier = supplier;
        this.suppliers_title = suppliers_title;
        this.sitename = sitename;
        this.itemstatusid = itemstatusid;
        this.itemstatusname = itemstatusname;
        // Unlike the other caller-facing constructors, this one keeps a null list as null, and
        // writeToParcel later passes it to writeList as is.
        this.fields = fields;
        this.itemname = pItemName;
        this.lastfault = pLastfault;
        this.lastseftychk = pLastserftyCheck;
        this.lastseftyResult = pLastSafetyResult;
        this.timeINcondition= pTimeinCondition;
        this.itemcondition = pItemCondition;
        this.age_of_assets  = age_of_assets;
        this.purchase_value = purchase_value;
        this.lastauditmissingitemcount = lastauditmissingitemcount;
        this.lastlocationauditdate = lastlocationauditdate;
        this.lastauditpresentitemcount = lastauditpresentitemcount;



    }



    /**
     * Android looks up this static CREATOR field to rebuild instances when unparcelling. It is
     * declared with the raw Creator type, and createFromParcel hands the whole Parcel to the
     * Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public SearchItemCollection createFromParcel(Parcel in) {
            SearchItemCollection searchItemCollection=new SearchItemCollection(in);
            return searchItemCollection;
        }

        @Override
        public SearchItemCollection[] newArray(int size) {
            // Returns an array of the requested size with every slot null, after logging the size
            // at error level.
            Log.e("newArray: size ", size+"<<");
            return new SearchItemCollection[size];
        }
    };

    /**
     * Zero means the parcelled data holds no file descriptors; only strings and the custom field
     * list are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field initializers run before any constructor body, so this empty value is in place for
     * every constructor; only the Parcel constructor replaces it, from slot 48.
     */
    public String manufacturer_name = "";

    /**
     * serviceType_rel is not part of the parcel array, so an instance rebuilt from a Parcel always
     * starts with "service", whatever value the sender held.
     */
    public String serviceType_rel = "service";

    /**
     * Writes the 49 string fields as one array and then the custom field list; the flags argument
     * is not used. The Parcel constructor reads them back by position, so changing the order or
     * count here without changing it there shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // In this slot order, 0 to 36 follow the field declaration order, then come itemcondition
        // at 37 and itemname at 38. lastfault through purchase_value fill 39 to 44, the three
        // audit values fill 45 to 47 and manufacturer_name fills 48. Inserting one entry before
        // sitename here alone would make the reader store sitename's value, at 35 now, in
        // itemstatusid.
        String[] arr = {  itemid , manufacturer , model , serial_number , barcode , owner_now , owner_since , siteid , location_now , location_since ,
                value , notes , warranty_date , purchase_date , replace_date , added_date , pattest_date , pattest_status , quantity , current_value, pdf_name ,
                categoryid , categoryname , userid , userfirstname , userlastname , usernickname , itemphotoid , itemphototitle,itemphotopath ,
                locationid , locationname ,  supplier , suppliers_title , sitename, itemstatusid, itemstatusname,itemcondition,itemname,
                lastfault ,
                     lastseftychk ,
                lastseftyResult  ,
                timeINcondition   ,
                age_of_assets  ,
                purchase_value ,
                lastauditmissingitemcount,
                lastlocationauditdate,
                lastauditpresentitemcount,
                manufacturer_name
        };
        parcel.writeStringArray(arr);
        // The list is written after the array because the reader expects it second. Each element
        // goes through Parcel's generic value writing and is read back with CustomField's class
        // loader.
        parcel.writeList(fields);
        Log.e("asd","asd");
    }

    /**
     * Changes the value only on this object; it is not parcelled, so a receiver gets "service"
     * again.
     */
    public void setServiceType_rel(String type){
        serviceType_rel = type;
    }
}
