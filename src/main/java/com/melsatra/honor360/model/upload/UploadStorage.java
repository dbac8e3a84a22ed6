/*
 * Public fields describing one storage target: its type, base URL, bucket, region, name and key
 * pair.
 */
package com.melsatra.honor360.model.upload;

public class UploadStorage {

    public String storageType;
    public String baseUrl;
    public String bucket;
    public String region;
    public String storageName;
    public String secretKey;
    public String appKey;

}
