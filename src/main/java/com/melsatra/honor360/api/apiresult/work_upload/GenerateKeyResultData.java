/*
 * Turns the data object of an upload-key generation response into a storage description and a list
 * of per-file upload items. parseData fills the two public fields, which callers read afterwards.
 * Each entry of the "results" object becomes one UploadItem built from the entry's key, its
 * "exist" flag, its identifier and, when present, its upload keys.
 */
package com.melsatra.honor360.api.apiresult.work_upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;
import com.melsatra.honor360.model.upload.UploadItem;
import com.melsatra.honor360.model.upload.UploadKeys;
import com.melsatra.honor360.model.upload.UploadStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the upload key generation request: storage info and one item per uploaded file.
 */
public class GenerateKeyResultData extends BaseApiResultData {

    /**
     * Built with fastjson bean mapping from the text of the "storage" object.
     */
    public UploadStorage storage;
    public List<UploadItem> uploadItems;

    public GenerateKeyResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            storage = JSON.parseObject(data.getJSONObject("storage").toString(), UploadStorage.class);
            // A new list is made on each parse, so if a later step throws, the items added before
            // the failure are kept.
            uploadItems = new ArrayList<>();
            JSONObject results = data.getJSONObject("results");
            // Each key of "results" is passed as the first UploadItem argument, and items follow
            // the key set's iteration order.
            for (String key : results.keySet()) {
                JSONObject uploadItemJson = results.getJSONObject(key);
                // getBoolean yields a boxed Boolean, so an absent or null "exist" value throws on
                // unboxing and ends the loop through the catch below.
                boolean existOrNot = uploadItemJson.getBoolean("exist");
                String identifier = uploadItemJson.getString("identifier");
                UploadKeys uploadKeys = null;
                // Upload keys are optional per entry, and entries without them get a null
                // UploadKeys.
                if (uploadItemJson.containsKey("upload_keys")) {
                    JSONObject uploadKeysJson = uploadItemJson.getJSONObject("upload_keys");
                    uploadKeys = new UploadKeys(uploadKeysJson);
                }
                UploadItem uploadItem = new UploadItem(key, existOrNot, identifier, uploadKeys);
                uploadItems.add(uploadItem);
            }
        } catch (Exception e) {
            // Failures are only printed, so parsing stops at the first bad entry and the fields
            // keep whatever was assigned before it.
            e.printStackTrace();
            System.out.println("AirLog fuck " + e.getMessage());
        }
    }
}
