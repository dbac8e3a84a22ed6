/*
 * Requests upload keys for a batch of works identified by md5 sums, sending the sums as a JSON
 * list under "md5s" and parsing the reply into GenerateKeyResultData.
 */
package com.melsatra.honor360.api.packapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.work_upload.GenerateKeyResultData;
import com.melsatra.honor360.api.httpapi.WorkUploadHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;

import java.util.Arrays;

import rx.Observable;

public class WorkUploadApi {

    /**
     * One upload item per md5, in the reply's "results" keyed by md5.
     */
    public static Observable<GenerateKeyResultData> generateKey(String[] md5s) {
        JSONObject body = new JSONObject();
        // Arrays.asList wraps the array without copying it, and fastjson writes the list as a JSON
        // array.
        body.put("md5s", Arrays.asList(md5s));
        return RetrofitFactory.request(RetrofitFactory.create(WorkUploadHttpApi.class).generateKey(body),
                GenerateKeyResultData.class);
    }

}
