/*
 * A coloured plane that turns continued gaze into focus and selection events. Repeated foucs calls
 * move it from UNFOUCS to ONFOUCS, and after sFoucsTime milliseconds of further calls to SELECTED,
 * after which onReselected fires every further sFoucsTime. unfoucs returns it to UNFOUCS with
 * onLostFoucs or onUnselected. Time is checked only inside foucs, so it has to be called
 * repeatedly, such as once per frame.
 */
package com.melsatra.insta360.sdk.render.renderer.menu;

import android.util.Log;

import org.rajawali3d.materials.Material;
import org.rajawali3d.primitives.Plane;

public class MenuPlane extends Plane {
    private static final double sFoucsTime = 2000;//聚焦后，长按多少时间才会被选择
    private OnSelectedLinstener mSelectedLinstener;
    private OnFoucsLinstener mFoucsLinstener;
    private STATE mState;
    private double mStartFoucsTime;
    protected String mOwnerIdentity;

    enum STATE{
        UNFOUCS,//未选中
        ONFOUCS,//聚焦
        SELECTED//已选中
    }

    public MenuPlane(String identity, float width, float height, double x,double y,double z, int color) {
        super(width, height, 10, 10);
        mState = STATE.UNFOUCS;
        mStartFoucsTime = 0;
        mOwnerIdentity = identity;
        setMaterial(new Material());
        setColor(color);
        setPosition(x,y,z);
    }

    /**
     * Drops both listeners but leaves the state and timer unchanged.
     */
    public void release(){
        mSelectedLinstener = null;
        mFoucsLinstener = null;
    }

    public void foucs(){
        if(mState == STATE.UNFOUCS){
            mState = STATE.ONFOUCS;
            mStartFoucsTime = System.currentTimeMillis();
            if(mFoucsLinstener != null){
                Log.i("MenuPlane","foucs");
                mFoucsLinstener.onFoucs(this);
            }
        }
        else if(mState == STATE.ONFOUCS){
            // With focus at t=0 and calls every 16 ms, the first call at or after 2000 ms selects.
            // The next reselect comes 2000 ms after that call, because the timer restarts there.
            if((System.currentTimeMillis() - mStartFoucsTime) >= sFoucsTime){
                mState = STATE.SELECTED;
                mStartFoucsTime = System.currentTimeMillis();
                if(mSelectedLinstener != null){
                    Log.i("MenuPlane","onSelected");
                    mSelectedLinstener.onSelected(this);
                }
            }
        }
        else if(mState == STATE.SELECTED){
            if((System.currentTimeMillis() - mStartFoucsTime) >= sFoucsTime){
                mStartFoucsTime = System.currentTimeMillis();
                if(mSelectedLinstener != null){
                    Log.i("MenuPlane","onReselected");
                    mSelectedLinstener.onReselected(this);
                }
            }

        }
    }

    /**
     * Does nothing while UNFOUCS, so a plane that never gained focus fires no event.
     */
    public void unfoucs(){
        if(mState == STATE.ONFOUCS){
            mState =STATE.UNFOUCS;
            if(mFoucsLinstener != null){
                Log.i("MenuPlane","onLostFoucs");
                mFoucsLinstener.onLostFoucs(this);
            }
        }
        else if(mState == STATE.SELECTED){
            mState = STATE.UNFOUCS;
            if(mSelectedLinstener != null){
                Log.i("MenuPlane","onUnselected");
                mSelectedLinstener.onUnselected(this);
            }
        }

    }


    public void setOnSelectedLinstener(OnSelectedLinstener listener){
        mSelectedLinstener = listener;
    }

    public void setOnFoucsLinstener(OnFoucsLinstener listener){
        mFoucsLinstener = listener;
    }
}
