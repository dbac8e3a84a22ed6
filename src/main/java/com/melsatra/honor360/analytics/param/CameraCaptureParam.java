/*
 * Flattens the capture settings into a string map for counting events.
 */
package com.melsatra.honor360.analytics.param;

import java.util.HashMap;

/**
 * The capture settings counted with a shot or a recording.
 */
public class CameraCaptureParam {

    public String beauty;
    public String filter;
    public int countDown;
    public float ev;

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a null beauty or filter into the text "null", so the key is always
        // present.
        map.put("beauty", String.valueOf(beauty));
        map.put("filter", String.valueOf(filter));
        map.put("countDown", String.valueOf(countDown));
        map.put("ev", String.valueOf(ev));
        return map;
    }
}
