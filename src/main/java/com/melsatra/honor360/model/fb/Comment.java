/*
 * Plain mutable holder for one comment record: message id, creation time kept as text, message
 * body, and the posting user's id and name. Every field starts null and changes only through the
 * setters, with no validation or parsing.
 */
package com.melsatra.honor360.model.fb;

public class Comment {
    private String messageId;
    private String createdTime;
    private String message;
    private String userId;
    private String userName;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
