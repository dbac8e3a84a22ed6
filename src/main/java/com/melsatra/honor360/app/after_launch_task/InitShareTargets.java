/*
 * Runs ShareTarget.init on its own worker thread; with zero wait, the after-launch runner starts
 * it on the first pass.
 */
package com.melsatra.honor360.app.after_launch_task;

import com.melsatra.honor360.service.share.target.ShareTarget;

public class InitShareTargets implements IAfterLaunchTask {


    @Override
    public void doExecute() {
        ShareTarget.init();
    }

    @Override
    public int getWaitSeconds() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
