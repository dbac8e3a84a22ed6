/*
 * Describes who can see a shared post: three fixed levels (public, friends, only me) built from
 * string and icon resources, plus levels made at run time for a friend list, whose title is plain
 * text. getTitle uses the string resource when one is set and otherwise the stored text.
 */
package com.melsatra.honor360.service.share;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.model.fb.FriendList;

public class ShareAccessibility {

    /**
     * The presets report values 0, 1 and 2 from getValue and carry no friend list.
     */
    public static final ShareAccessibility PUBLIC = new ShareAccessibility(R.string.overt_fb, R.mipmap.ic_open_1, 0);
    public static final ShareAccessibility FRIENDS = new ShareAccessibility(R.string.only_friend, R.mipmap.ic_open_2, 1);
    public static final ShareAccessibility SELF = new ShareAccessibility(R.string.only_me, R.mipmap.ic_open_3, 2);

    private Integer titleResId;
    private Integer iconResId;
    private String title;
    private int value;
    private FriendList friendList;

    public ShareAccessibility(Integer titleResId, Integer iconResId, int value) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.value = value;
    }

    public ShareAccessibility(String title, Integer iconResId, int value, FriendList friendList) {
        this.titleResId = null;
        this.iconResId = iconResId;
        this.value = value;
        this.friendList = friendList;
        this.title = title;
    }

    public String getTitle() {
        // The resource is looked up on every call, so the text follows the app's current
        // resources.
        return titleResId != null ? AirApplication.getInstance().getString(titleResId) : title;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public int getValue() {
        return value;
    }

    public FriendList getFriendList() {
        return friendList;
    }
}
