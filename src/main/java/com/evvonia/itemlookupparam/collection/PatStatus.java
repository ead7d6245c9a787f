/*
 * Holds a status's id and name, both as plain strings.
 */
package com.evvonia.itemlookupparam.collection;

public class PatStatus {

    public String id;
    public String name;


    public PatStatus(String id, String name) {

        this.id = id;
        this.name = name;
    }


}
