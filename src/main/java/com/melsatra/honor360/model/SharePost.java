package com.melsatra.honor360.model;

public class SharePost extends BaseShare {

    /**
     * Hides BaseShare.work, so code holding a BaseShare reference reads the other field.
     */
    public Work work;

}
