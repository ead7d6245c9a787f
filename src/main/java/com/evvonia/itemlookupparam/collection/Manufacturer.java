/*
 * Holds a manufacturer's name and id. Note that the constructor takes the name first and the id
 * second.
 */
package com.evvonia.itemlookupparam.collection;

public class Manufacturer {


    public String manufacturerName;
    public String manu_id;


    public Manufacturer(String manufacturerName, String manu_id) {
        this.manufacturerName = manufacturerName;
        this.manu_id = manu_id;
    }

}
