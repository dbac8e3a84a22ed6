/*
 * Callback receiving the clicked row view and its position from LiveParamAdapter.
 */
package com.melsatra.honor360.service.live;

import android.view.View;

public interface LiveParamItemClickListener {

    void onItemClick(View view, int position);

}
