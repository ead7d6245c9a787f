/*
 * Holds a reason's id and name, both as plain strings.
 */
package com.evvonia.itemlookupparam.collection;

public class ReasonItem {

    public String id;
    public String name;


    public ReasonItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

}
