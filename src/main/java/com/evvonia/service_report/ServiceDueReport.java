/*
 * Holds one service check record as plain string fields plus an overdue flag, all set through a
 * single constructor. The due-list fragment builds one record per JSON object, and the grid
 * adapter reads the fields directly through package access.
 */
package com.evvonia.service_report;

import java.io.Serializable;

public class ServiceDueReport implements Serializable {
    String service_id ;
    String ser_itemname ;
    String ser_catname ;
    String account_id ;
    String manager_id ;
    String service_type ;
    String sublastname ;
    String manfirstname;
    String category_id ;
    String frequency ;
    String service_name ;
    String subfirstname ;
    String manlastname ;
    String id ;
    String create_date ;
    String item_id ;
    String submanager_id ;
    String action ;
    String due_date ;
    String frequency_id ;
    String start_date ;
    String category_of_check ;
    /**
     * True for records parsed from the overdue array and false for the due array. The adapter uses
     * it to choose a red or black icon, unless the frequency is "Ad Hoc".
     */
    boolean isOverDue;
    String servicetype_rel;

    /**
     * Parameters are assigned in the order the fields are declared, and only servicetype_rel is
     * changed on the way in. Every value except the flag is a String, so swapping two arguments at
     * a call site still compiles and silently mixes up fields.
     */
    public ServiceDueReport(String servic_id, String ser_itemnam1, String ser_catnam1, String account_i, String manager_i, String service_typ, String sublastnam, String manfirstname1, String category_i, String frequenc1, String service_nam1, String subfirstnam1, String manlastnam, String i, String create_dat1, String item_i1, String submanager_i, String action1, String due_da, String frequency_id1, String start_da, String category_of_chec1,boolean isOverdue,String servicetype_rel) {
        this.service_id = servic_id;
        ser_itemname = ser_itemnam1;
        ser_catname = ser_catnam1;
        account_id = account_i;
        manager_id = manager_i;
        service_type = service_typ;
        sublastname = sublastnam;
        this.manfirstname = manfirstname1;
        this.category_id = category_i;
        frequency = frequenc1;
        this.service_name = service_nam1;
        this.subfirstname = subfirstnam1;
        this.manlastname = manlastnam;
        this.id = i;
        this.create_date = create_dat1;
        this.item_id = item_i1;
        this.submanager_id = submanager_i;
        this.action = action1;
        due_date = due_da;
        this.frequency_id = frequency_id1;
        start_date = start_da;
        this.category_of_check = category_of_chec1;
        this.isOverDue = isOverdue;

        // A null or empty relation is stored as "service", so after construction this field is
        // never null or empty.
        if(servicetype_rel == null || servicetype_rel.equals(""))
            this.servicetype_rel="service";
        else
        this.servicetype_rel = servicetype_rel;
    }


}
