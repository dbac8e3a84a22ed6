/*
 * Carries one ShareEditType value in a public field, set when the instance is created.
 */
package com.melsatra.honor360.event;

import com.melsatra.honor360.service.share.ShareEditType;

public class SwitchShareEditTypeEvent {

    public ShareEditType shareEditType;

    public SwitchShareEditTypeEvent(ShareEditType shareEditType) {
        this.shareEditType = shareEditType;
    }
}
