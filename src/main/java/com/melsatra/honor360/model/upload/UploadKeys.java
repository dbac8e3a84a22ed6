/*
 * Reads the storage key strings for each image and video variant out of a fastjson object, logging
 * the raw JSON first.
 */
package com.melsatra.honor360.model.upload;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.log.Logger;

public class UploadKeys {

    Logger logger = Logger.getLogger(UploadKeys.class);

    public String ball_image;
    public String star_image;
    public String origin_image;
    public String video_preview;
    public String origin_video;

    public UploadKeys(JSONObject jsonObject) {
        logger.i("zxz json", jsonObject.toString());
        // ball_image is read from the "star_image" key and star_image from "little_star_image".
        // The other three fields use keys with their own names.
        this.ball_image = jsonObject.getString("star_image");
        this.star_image = jsonObject.getString("little_star_image");
        this.origin_image = jsonObject.getString("origin_image");
        this.video_preview = jsonObject.getString("video_preview");
        this.origin_video = jsonObject.getString("origin_video");
    }

}
