/*
 * Holds a make's id and name as strings, with no checks on either.
 */
package com.evvonia.itemlookupparam.collection;

public class ArrMakes {



    public String makeid;
    public String makename;

    public ArrMakes(String makeid, String makename) {
        this.makeid = makeid;
        this.makename = makename;
    }
}
