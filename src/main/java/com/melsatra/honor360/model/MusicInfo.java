/*
 * Mutable name and style pair for a music entry, set in the constructor and changeable through
 * setters with no validation.
 */
package com.melsatra.honor360.model;

public class MusicInfo {

    private String name;
    private String style;

    public MusicInfo(String name, String style) {
        this.name = name;
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(String style) {
        this.style = style;
    }

}
