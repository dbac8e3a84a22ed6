/*
 * Wraps a List of Comment objects; the constructor and setComments store the given reference
 * itself, so the caller and this object share one list.
 */
package com.melsatra.honor360.event;

import com.melsatra.honor360.model.fb.Comment;

import java.util.List;

public class FbCommentAddEvent {
    private List<Comment> comments;

    public FbCommentAddEvent(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
