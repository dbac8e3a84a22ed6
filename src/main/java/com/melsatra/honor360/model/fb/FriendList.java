/*
 * Mutable id and name pair, filled by the constructor and changeable later through the setters;
 * neither value is checked for null.
 */
package com.melsatra.honor360.model.fb;

public class FriendList {

    private String id;
    private String name;

    public FriendList(String mId, String mName) {
        this.id = mId;
        this.name = mName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
