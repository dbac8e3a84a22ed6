/*
 * Holds the share settings for a gallery selection of several works in one static slot, which
 * forGallerySelection replaces on each call.
 */
package com.melsatra.honor360.service.share;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.gallery.GallerySelection;

import java.util.List;

public class ShareAlbumManager extends ShareManager {

    public static final Logger logger = Logger.getLogger(ShareAlbumManager.class);

    private static ShareAlbumManager instance;

    public static ShareAlbumManager getInstance() {
        // Null until forGallerySelection has run once.
        return instance;
    }

    public static ShareAlbumManager forGallerySelection(GallerySelection selection) {
        instance = new ShareAlbumManager(selection);
        return instance;
    }

    private GallerySelection selection;

    public ShareAlbumManager(GallerySelection selection) {
        this.selection = selection;
    }

    public List<LocalWork> getWorks() {
        return selection.getWorks();
    }

    public boolean contains(LocalWork work) {
        // Works match by URL string, so a different LocalWork object with the same URL counts as
        // contained; an empty selection returns false.
        for (LocalWork w : selection.getWorks())
            if (w.getUrl().equals(work.getUrl())) return true;
        return false;
    }

    public GallerySelection getSelection() {
        return selection;
    }
}
