/*
 * Prepares sample content after launch. While INIT_SAMPLE is absent, SampleManager sets samples up
 * locally; otherwise the meta API is asked for a newer sample.
 */
package com.melsatra.honor360.app.after_launch_task;

import com.melsatra.honor360.api.apiresult.meta.UpdateSampleResultData;
import com.melsatra.honor360.api.packapi.MetaApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.meta.SampleManager;

public class UpdateSample implements IAfterLaunchTask {

	public final static Logger logger = Logger.getLogger(UpdateSample.class);

	@Override
	public void doExecute() {
		// Branches on the key's presence alone; this task reads INIT_SAMPLE but never writes it.
		if(AppValue.isEmpty(AppValue.KEY.INIT_SAMPLE)) {
			SampleManager.getInstance().initSample();
		} else {
			MetaApi.updateSample().subscribe(new InstaApiSubscriber<UpdateSampleResultData>() {
				@Override
				public void onApiSuccess(UpdateSampleResultData updateSampleResultData) {
					// An id of 0 or less means there is no sample to apply, so it is ignored.
					if(updateSampleResultData.id > 0)
						SampleManager.getInstance().updateSample(updateSampleResultData);
				}
			});
		}
	}

	@Override
	public int getWaitSeconds() {
		return 0;
	}

	@Override
	public boolean isEnabled() {
        return false;
	}

}
