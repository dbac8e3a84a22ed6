/*
 * Holds a Locale in a public field assigned by the constructor.
 */
package com.melsatra.honor360.event;

import java.util.Locale;

public class SwitchLanguageEvent {

    public Locale locale;

    public SwitchLanguageEvent(Locale locale) {
        this.locale = locale;
    }
}
