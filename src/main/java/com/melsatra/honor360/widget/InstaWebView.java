/*
 * A WebView that can be created from XML; its loadUrl override only forwards the URL to
 * WebView.loadUrl.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class InstaWebView extends WebView {

    public InstaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

}
