/*
 * Asks the meta API for country, province and city and, on success, hands them to LocationManager
 * as a Location. Errors are only logged, and this code leaves any earlier location untouched.
 */
package com.melsatra.honor360.app.after_launch_task;

import com.melsatra.honor360.api.apiresult.meta.FetchLocationResultData;
import com.melsatra.honor360.api.packapi.MetaApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.Location;
import com.melsatra.honor360.service.meta.LocationManager;

public class FetchLocation implements IAfterLaunchTask {

	public final static Logger logger = Logger.getLogger(FetchLocation.class);

	@Override
	public void doExecute() {
		MetaApi.fetchLocation().subscribe(new InstaApiSubscriber<FetchLocationResultData>() {

			@Override
			public void onApiSuccess(FetchLocationResultData fetchLocationResultData) {
				logger.d("FetchLocationResultData", fetchLocationResultData.getData().toJSONString());
				// Country is the only required field: a response with null country is dropped,
				// while a null province or city is passed into the Location.
				if(fetchLocationResultData.country != null) {
					Location location = new Location(fetchLocationResultData.country, fetchLocationResultData.province, fetchLocationResultData.city);
					LocationManager.getInstance().setLocation(location);
				}
			}

			@Override
			public void onError(Throwable e) {
				logger.d("FetchLocationResultData", e.getMessage());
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
