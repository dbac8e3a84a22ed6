/*
 * Fetches splash-screen data from the meta API and passes a positive id with its url to
 * SplashManager. Failures get InstaApiSubscriber's own onError.
 */
package com.melsatra.honor360.app.after_launch_task;

import com.melsatra.honor360.api.apiresult.meta.UpdateSplashResultData;
import com.melsatra.honor360.api.packapi.MetaApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.service.meta.SplashManager;

public class UpdateSplash implements IAfterLaunchTask {

    @Override
    public void doExecute() {
        MetaApi.updateSplash().subscribe(new InstaApiSubscriber<UpdateSplashResultData>() {
            @Override
            public void onApiSuccess(UpdateSplashResultData updateSplashResultData) {
                // Zero or negative ids are skipped. The url is forwarded unchecked, so a null url
                // still reaches updateSplash with a valid id.
                if(updateSplashResultData.id > 0)
                    SplashManager.getInstance().updateSplash(updateSplashResultData.id, updateSplashResultData.url);
            }
        });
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
