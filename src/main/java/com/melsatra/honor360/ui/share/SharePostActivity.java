/*
 * Declares the share-post layout through @LayoutId and does no view or data setup of its own.
 */
package com.melsatra.honor360.ui.share;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.activity_share_post)
public class SharePostActivity extends BaseActivity {

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }
}
