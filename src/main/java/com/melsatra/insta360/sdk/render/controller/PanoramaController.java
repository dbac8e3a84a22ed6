package com.melsatra.insta360.sdk.render.controller;

import org.rajawali3d.ATransformable3D;
import org.rajawali3d.math.Quaternion;

/**
 * Holders, flags and the enabled switch shared by the controllers. A controller answers the
 * messages whose bits are in its flags; until flags are set, those of its own type.
 */
public abstract class PanoramaController implements IPanoController {

    // 1 touch, 2 head tracking: the message ids that the renderer dispatches
    protected int type;
    protected int flags;
    protected boolean enabled;
    protected ATransformable3D[] holders;

    @Override
    public void setHolders(ATransformable3D... holders) {
        this.holders = holders;
    }

    @Override
    public ATransformable3D[] getHolders() {
        return holders;
    }

    @Override
    public ATransformable3D getHolder(int index) {
        return holders != null && index >= 0 && index < holders.length ? holders[index] : null;
    }

    /**
     * Turns the holders back to their unrotated orientation.
     */
    public void resetHolders() {
        if (holders != null) {
            for (ATransformable3D holder : holders) {
                if (holder != null) {
                    holder.setOrientation(new Quaternion());
                }
            }
        }
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    public boolean isFlagSet(int notifyFlags) {
        return (notifyFlags & (flags != 0 ? flags : type)) != 0;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void destroy() {
        holders = null;
        enabled = false;
    }
}
