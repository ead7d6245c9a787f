/*
 * Holds a condition's id and name, both as plain strings.
 */
package com.evvonia.itemlookupparam.collection;

public class NewConditions {
    public String id;
    public String name;

    public NewConditions(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
