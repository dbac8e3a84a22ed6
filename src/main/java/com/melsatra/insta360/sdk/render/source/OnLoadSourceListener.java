/*
 * Receives the result of loading a data source: the source on success or an ArutilsException on
 * failure. SourceManager calls it after clearing its texture-loading flag.
 */
package com.melsatra.insta360.sdk.render.source;

import com.melsatra.insta360.arutils.error.ArutilsException;
import com.melsatra.insta360.arutils.source.DataSource;

public interface OnLoadSourceListener {

    void loadSourceFinish(DataSource source);

    void loadSourceError(ArutilsException error);

}
