/*
 * Requests the client IP from the meta API and stores it as the default IP in the shared
 * statistics configuration. Only success is handled here; failures get InstaApiSubscriber's own
 * onError.
 */
package com.melsatra.honor360.app.after_launch_task;

import com.melsatra.honor360.analytics.statistics.ARVStatisticsUtil;
import com.melsatra.honor360.api.apiresult.meta.FetchIPResultData;
import com.melsatra.honor360.api.packapi.MetaApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.log.Logger;

public class FetchIP implements IAfterLaunchTask {

	public final static Logger logger = Logger.getLogger(FetchIP.class);

	@Override
	public void doExecute() {
		MetaApi.fetchIP().subscribe(new InstaApiSubscriber<FetchIPResultData>() {
			@Override
			public void onApiSuccess(FetchIPResultData fetchIPResultData) {
				String ip = fetchIPResultData.ip;
				// Overwrites any earlier value, with null too if the response carries no ip.
				ARVStatisticsUtil.getConfiguration().defaultIp = ip;
			}
		});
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
