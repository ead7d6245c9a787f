/*
 * Pairs a request parameter name with a value of any type. getValue turns the value into text with
 * String.valueOf, so a null value comes back as the string "null".
 */
package com.evvonia.network;

public class BasicNameValuePair {

    public String key;
    public Object value;

    public BasicNameValuePair(String inputString, Object value) {
        this.key = inputString;
        this.value = value;
    }

    public String getName() {
        return key;
    }

    public String getValue() {
        return String.valueOf(value);
    }
}
