/*
 * Holds an item status as an id and a name, both stored exactly as given.
 */
package com.evvonia.itemlookupparam.collection;

public class ArrItemStatuses {



    public String statusid;
    public String statusname;

    public ArrItemStatuses(String statusid, String statusname) {
        this.statusid = statusid;
        this.statusname = statusname;
    }
}
