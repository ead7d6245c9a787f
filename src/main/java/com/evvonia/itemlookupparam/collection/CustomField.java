/*
 * Holds one custom field and its content, and can travel through an Android Parcel between
 * components. Parceling writes id, account_id, field_name and content as one four-string array and
 * reads them back in that order. field_value is not written, so it is null after a round trip. The
 * three- and four-argument constructors fill only the first four fields.
 */
package com.evvonia.itemlookupparam.collection;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomField implements Parcelable {

    public String id;
    public String account_id;
    public String field_name;
    public String content;
    public String field_value;


    /**
     * content defaults to an empty string, and field_value stays null.
     */
    public CustomField(String id, String account_id, String field_name) {
        setVal(id, account_id, field_name, "");
    }

    public CustomField(String id, String account_id, String field_name, String content, String field_value) {
        this.id = id;
        this.account_id = account_id;
        this.field_name = field_name;
        this.content = content;
        this.field_value = field_value;
    }

    public CustomField(String id, String account_id, String field_name, String content) {
        setVal(id, account_id, field_name, content);
    }

    private void setVal(String id, String account_id, String field_name, String content) {

        this.id = id;
        this.account_id = account_id;
        this.field_name = field_name;
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the order the Parcel constructor reads back. Adding a field means
        // changing both places and the array size.
        String[] arr = {id, account_id, field_name, content};
        dest.writeStringArray(arr);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild single objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<CustomField> CREATOR = new Parcelable.Creator<CustomField>() {
        @Override
        public CustomField createFromParcel(Parcel in) {
            return new CustomField(in);
        }

        @Override
        public CustomField[] newArray(int size) {
            return new CustomField[size];
        }
    };

    public CustomField(Parcel in) {
        // The array length must match the four strings written in writeToParcel, since
        // readStringArray fills a caller-sized array.
        String arr[] = new String[4];
        in.readStringArray(arr);

        id = arr[0];
        account_id = arr[1];
        field_name = arr[2];
        content = arr[3];

    }
}
