/*
 * Holds a user's id and name. The constructor's userid argument fills usersId.
 */
package com.evvonia.itemlookupparam.collection;

public class Users {

    public String usersId;
    public String usersName;

    public Users(String userid, String usersName) {
        this.usersId = userid;
        this.usersName = usersName;

    }
}
