// Stand-in for the Face++ licence manager (obfuscated): it always refuses, so no licence is ever granted.
package com.megvii.licencemanage.sdk;

import android.content.Context;

import java.util.Arrays;

public class a_2 {
    private long expirationMillis;
    private String error = "";

    public a_2(Context context) {
    }

    public void b(long expirationMillis) {
        this.expirationMillis = expirationMillis;
    }

    /**
     * Builds the auth message that is sent to the licence server.
     */
    public String a(String uuid, int durationDays, long[] apiNames) {
        return "uuid=" + uuid + "&duration=" + durationDays + "&apis=" + Arrays.toString(apiNames)
                + "&expiration=" + expirationMillis;
    }

    /**
     * Takes the licence server's reply; none is accepted.
     */
    public boolean a(String licence) {
        error = "licence refused";
        return false;
    }

    public boolean b() {
        return false;
    }

    public String a() {
        return error;
    }
}
