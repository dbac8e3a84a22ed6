/*
 * Wraps a List of Reaction objects; the constructor and setReactions store the reference they are
 * given, and getReactions returns that same reference.
 */
package com.melsatra.honor360.event;

import com.melsatra.honor360.model.fb.Reaction;

import java.util.List;

public class FbReactionAddEvent {
    private List<Reaction> reactions;

    public FbReactionAddEvent(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }
}
