/*
 * Wraps a list of Group objects, storing the caller's list reference rather than a copy.
 */
package com.melsatra.honor360.model.fb;

import java.util.List;

public class Groups {
    private List<Group> groups;

    public Groups(List<Group> groups){
        this.groups = groups;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }
}
