/*
 * Public-field record of one feedback message with app, firmware, source, email and serial
 * details.
 */
package com.melsatra.honor360.model;

public class Feedback {

    public String app_version;
    public String firmware_version;
    public String source;
    public String description;
    public String email;
    public String serial;

}
