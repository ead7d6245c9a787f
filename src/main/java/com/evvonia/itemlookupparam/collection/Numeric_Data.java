/*
 * Holds an id, a value and its name. The value is kept as a string and never parsed into a number
 * here.
 */
package com.evvonia.itemlookupparam.collection;

public class Numeric_Data {


    public String id;
    public String num_value;
    public String num_name;

    public Numeric_Data(String id, String num_value, String num_name) {
        this.id = id;
        this.num_value = num_value;
        this.num_name = num_name;
    }
}
