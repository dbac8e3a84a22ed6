package com.melsatra.honor360.model;

import java.util.List;

/**
 * Album share carrying a background music value and a list of works.
 */
public class ShareAlbum extends BaseShare {

    public int bgm;
    public List<Work> works;

}
