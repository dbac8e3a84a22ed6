/*
 * Plain holder, filled once by its constructor, that pairs a file's md5 and identifier with
 * whether it already exists and its upload keys.
 */
package com.melsatra.honor360.model.upload;

public class UploadItem {

    public String md5;
    public boolean exist;
    public String identifier;
    public UploadKeys uploadKeys;

    public UploadItem(String md5, boolean exist, String identifier, UploadKeys uploadKeys) {
        this.md5 = md5;
        this.exist = exist;
        this.identifier = identifier;
        this.uploadKeys = uploadKeys;
    }

}
