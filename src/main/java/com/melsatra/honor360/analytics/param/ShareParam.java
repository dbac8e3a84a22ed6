package com.melsatra.honor360.analytics.param;

import java.util.HashMap;

/**
 * Parameters counted with a share or an export; no caller sets any yet.
 */
public class ShareParam {

    public HashMap<String, String> toMap() {
        return new HashMap<>();
    }
}
