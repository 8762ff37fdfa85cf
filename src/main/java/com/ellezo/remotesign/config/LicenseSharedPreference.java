/*
 * Key names for a preferences store called by PREFERENCE_NAME, covering a detection switch, the
 * person's name and id, and the submit address, port and channel.
 */
package com.ellezo.remotesign.config;

public class LicenseSharedPreference {
    public static final Boolean ILLEGAL = false;
    public static final String PREFERENCE_NAME = "license";
    public static final String OPEN_HACKER_DETECTION = "open_hacker";
    public static final String PERSON_NAME = "name";
    public static final String PERSON_ID = "id";
    public static final String SUBMIT_ADDRESS = "submit_address";
    public static final String SUBMIT_PORT = "submit_port";
    public static final String SUBMIT_CHANNEL = "submit_channel";
}
