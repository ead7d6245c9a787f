/*
 * Holds an action's id and its display name, both as strings.
 */
package com.evvonia.itemlookupparam.collection;

public class Actions {
    public String id;
    public String name;

    public Actions(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
