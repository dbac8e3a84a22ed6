package com.melsatra.honor360.analytics.param;

import java.util.HashMap;

/**
 * The filter edits made in one player session: what was there, what was chosen last and how
 * often the user tried.
 */
public class EditParam {

    public String beautyOld;
    public String beautyNew;
    public int beautyClickCount;
    public String filterOld;
    public String filterNew;
    public int filterClickCount;

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("beautyOld", String.valueOf(beautyOld));
        map.put("beautyNew", String.valueOf(beautyNew));
        map.put("beautyClickCount", String.valueOf(beautyClickCount));
        map.put("filterOld", String.valueOf(filterOld));
        map.put("filterNew", String.valueOf(filterNew));
        map.put("filterClickCount", String.valueOf(filterClickCount));
        return map;
    }
}
