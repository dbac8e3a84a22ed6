/*
 * Fetches the web page list and its refresh code from the meta API and hands both to
 * WebPageManager with no checks here. Failures get InstaApiSubscriber's own onError.
 */
package com.melsatra.honor360.app.after_launch_task;

import com.melsatra.honor360.api.apiresult.meta.UpdateWebPagesResultData;
import com.melsatra.honor360.api.packapi.MetaApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.service.meta.WebPageManager;

public class UpdateWebPage implements IAfterLaunchTask {

	@Override
	public void doExecute() {
		MetaApi.updateWebPages().subscribe(new InstaApiSubscriber<UpdateWebPagesResultData>() {
			@Override
			public void onApiSuccess(UpdateWebPagesResultData updateWebPagesResultData) {
				WebPageManager.getInstance().updateWebPages(updateWebPagesResultData.refresh_code, updateWebPagesResultData.pages);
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
