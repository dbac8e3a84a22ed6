package com.melsatra.insta360.sdk.render.controller;

import org.rajawali3d.ATransformable3D;

/**
 * GestureController reads params[0] as a MotionEvent, and HeadTrackerController ignores params.
 * Both act only when enabled, holders are set and isFlagSet passes, but GestureController still
 * forwards touches to its detector otherwise.
 */
public interface IPanoController {

	/**
     * Updates the controlled holders.
     * 
     * @param notifyFlags
     *            flags of this update
     * @param params
     *            update arguments
     */
    public void onUpdate(int notifyFlags, Object... params);
    
    /**
     * Sets the holders controlled by this controller.
     * 
     * @param holders
     *            the holders this controller will manipulate
     */
    public void setHolders(ATransformable3D... holders);
    
    /**
     * Returns the holders controlled by this controller.
     */
    public ATransformable3D[] getHolders();
    
    /**
     * Returns the holder at {@code index}.
     */
    public ATransformable3D getHolder(int index);
    
    /**
     * Sets the flags that determine what updates this controller responds to.
     */
    public void setFlags(int flags);
    
    /**
     * Returns the flags that determine what updates this controller responds to.
     */
    public int getFlags();
    
    /**
     * Sets whether this controller is active.
     * 
     * @param enabled boolean
     */
    public void setEnabled(boolean enabled);
    
    /**
     * Returns whether this controller is enabled or not.
     */
    public boolean isEnabled();
    
    /**
     * Releases the references held by this controller.
     */
    public void destroy();
	
}
