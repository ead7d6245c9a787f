/*
 * Holds one fault record. Its fields are public and set once by the constructor, except ticket_id,
 * which stays null until setTicket_id is called.
 */
package com.evvonia.CurrentFault;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One fault ticket with its notes history and photos ("file_name,path" each). Serializable, so it
 * travels in fragment arguments.
 */
public class FaultsHistory implements Serializable {

    public String _id, photoid, severity, jobnote, order_no, fix_code, reason_code, ticket_action, user_id, _date,
            fix_date, statusname, _itemid, _username, firstname, lastname, dt;
    /**
     * Both lists are stored as the references passed in, not as copies. Because FaultsHistory is
     * serialized, their elements, including NotesData, must also be Serializable or serialization
     * fails.
     */
    public ArrayList<String> photo_details;
    public ArrayList<CurrentFaultActivity.NotesData> notesDatalist;
    /**
     * Not a constructor parameter, so callers must set it separately.
     */
    private String ticket_id;

    public FaultsHistory(String _id, String photoid, String severity, String jobnote, String order_no,
                         String fix_code, String reason_code, String ticket_action, String user_id, String _date,
                         String fix_date, String statusname, String _itemid, String _username, String firstname,
                         String lastname, String dt, ArrayList<String> photo_details,
                         ArrayList<CurrentFaultActivity.NotesData> notesDatalist) {
        this._id = _id;
        this.photoid = photoid;
        this.severity = severity;
        this.jobnote = jobnote;
        this.order_no = order_no;
        this.fix_code = fix_code;
        this.reason_code = reason_code;
        this.ticket_action = ticket_action;
        this.user_id = user_id;
        this._date = _date;
        this.fix_date = fix_date;
        this.statusname = statusname;
        this._itemid = _itemid;
        this._username = _username;
        this.firstname = firstname;
        this.lastname = lastname;
        this.dt = dt;
        this.photo_details = photo_details;
        this.notesDatalist = notesDatalist;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getTicket_id() {
        return ticket_id;
    }
}
