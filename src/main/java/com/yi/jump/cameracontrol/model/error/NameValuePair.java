/*
 * Pairs a name string with a value string; both fields are package-private.
 */
package com.yi.jump.cameracontrol.model.error;

public class NameValuePair {
    String name;
    String value;

    public NameValuePair(String iName, String iValue)
    {
        this.name = iName;
        this.value = iValue;
    }
}
