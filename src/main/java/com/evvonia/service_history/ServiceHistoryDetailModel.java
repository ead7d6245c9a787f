/*
 * Holds one completed service history record as strings, filled through the constructor and read
 * directly by classes in this package such as ServiceHistoryAdapter. It implements Serializable so
 * a list of records can travel in an Intent extra, which ServiceHistoryActivity reads with
 * getSerializableExtra. Only two fields are normalised: a null or empty servicetype_rel becomes
 * "service", and a null or empty service_address becomes "".
 */
package com.evvonia.service_history;

import java.io.Serializable;

public class ServiceHistoryDetailModel implements Serializable {
    /**
     * The fields are package-private and not final, so other classes in this package can read or
     * change them directly.
     */
    String action, actionnote, category_id, complete_date, end_date, frequency, frequency_id, historyid, item_id, itemid, logfirstname, loglastname, manfirstname, manlastname, manservice_check, note_field, photo_check, recservice, recservice_check, sercompletedate, serdetail_history, service_id, service_name, service_photoarr, service_signaturearr, service_type, servicephotoid, servicesignatureid, signature, start_date, subfirstname, sublastname, submanservice_checkbox,servicetype_rel,service_address;

    /**
     * Arguments are stored in the same order as the fields are listed. Since every parameter is a
     * String, the compiler cannot catch two arguments passed in swapped positions.
     */
    public ServiceHistoryDetailModel(String action, String actionnote, String category_id, String complete_date, String end_date, String frequency, String frequency_id, String historyid, String item_id, String itemid, String logfirstname, String loglastname, String manfirstname, String manlastname, String manservice_check, String note_field, String photo_check, String recservice, String recservice_check, String sercompletedate, String serdetail_history, String service_id, String service_name, String service_photoarr, String service_signaturearr, String service_type, String servicephotoid, String servicesignatureid, String signature, String start_date, String subfirstname, String sublastname, String submanservice_checkbox, String servicetype_rel, String service_address) {
        this.action = action;
        this.actionnote = actionnote;
        this.category_id = category_id;
        this.complete_date = complete_date;
        this.end_date = end_date;
        this.frequency = frequency;
        this.frequency_id = frequency_id;
        this.historyid = historyid;
        this.item_id = item_id;
        this.itemid = itemid;
        this.logfirstname = logfirstname;
        this.loglastname = loglastname;
        this.manfirstname = manfirstname;
        this.manlastname = manlastname;
        this.manservice_check = manservice_check;
        this.note_field = note_field;
        this.photo_check = photo_check;
        this.recservice = recservice;
        this.recservice_check = recservice_check;
        this.sercompletedate = sercompletedate;
        this.serdetail_history = serdetail_history;
        this.service_id = service_id;
        this.service_name = service_name;
        this.service_photoarr = service_photoarr;
        this.service_signaturearr = service_signaturearr;
        this.service_type = service_type;
        this.servicephotoid = servicephotoid;
        this.servicesignatureid = servicesignatureid;
        this.signature = signature;
        this.start_date = start_date;
        this.subfirstname = subfirstname;
        this.sublastname = sublastname;
        this.submanservice_checkbox = submanservice_checkbox;
        // A null or empty value falls back to "service", so readers can compare this field without
        // a null check.
        if(servicetype_rel!=null&&!servicetype_rel.equals("")){
            this.servicetype_rel=servicetype_rel;
        }else{
            this.servicetype_rel="service";
        }
        // Null or empty becomes "", so this field is never null after construction.
        if(service_address!=null&&!service_address.equals("")){
            this.service_address=service_address;
        }else{
            this.service_address="";
        }
    }

}
