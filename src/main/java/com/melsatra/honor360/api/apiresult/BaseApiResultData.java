/*
 * Base for typed API response wrappers: keeps the raw JSON object and has the subclass copy fields
 * out of it at construction.
 */
package com.melsatra.honor360.api.apiresult;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public abstract class BaseApiResultData implements Serializable {

    protected JSONObject data;

    public BaseApiResultData(JSONObject data) {
        this.data = data;
        // This runs before any subclass field initializers, so a subclass that initializes a
        // parsed field at its declaration would overwrite the parsed value.
        parseData(data);
    }

    public JSONObject getData() {
        return data;
    }

    protected abstract void parseData(JSONObject data);

}
