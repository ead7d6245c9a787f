package com.evvonia.itemlookupparam.collection;

/**
 * A fault severity; its name is what ReportFault sends as "severity".
 */
public class Priority {

    public String id;
    public String name;

    public Priority(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
