/*
 * Supplies a replacement path for a data source before export.
 */
package com.melsatra.insta360.imagecache.cache;

import com.melsatra.insta360.arutils.source.DataSource;

public interface ImageFetcher$OnOffsetGetter {
    public String getOffset(DataSource source);
}
