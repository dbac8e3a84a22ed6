/*
 * Tracks the ordered list of works picked in a gallery and reports the new count to a listener
 * after every change. add, reset, addAll, remove and toggle each end by calling
 * onGallerySelectionChanged with the current size, so the listener passed to the constructor must
 * not be null. Membership is decided by equals, while getSelectionIndex also falls back to
 * matching by URL.
 */
package com.melsatra.honor360.service.gallery;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;

import java.util.ArrayList;
import java.util.List;

public class GallerySelection {

    public static final Logger logger = Logger.getLogger(GallerySelection.class);

    private List<LocalWork> works = new ArrayList<>();

    private OnGallerySelectionChangeListener listener;

    public GallerySelection(OnGallerySelectionChangeListener listener) {
        this.listener = listener;
    }

    public void reset() {
        works.clear();
        listener.onGallerySelectionChanged(0);
    }

    /**
     * Clears without notifying, then lets add send the single notification, with size 1.
     */
    public void reset(LocalWork work) {
        works.clear();
        add(work);
    }

    public List<LocalWork> getWorks() {
        return works;
    }

    /**
     * Does not check for duplicates, so adding the same work twice lists it twice; toggle and
     * addAll are the paths that avoid that.
     */
    public void add(LocalWork work) {
        logger.d("addandStart selection --> " + work);
        works.add(work);
        listener.onGallerySelectionChanged(works.size());
    }

    /**
     * Skips works already selected and notifies once at the end, even when nothing was added.
     */
    public void addAll(List<LocalWork> works) {
        for (LocalWork work : works) {
            if (!contains(work)) {
                this.works.add(work);
            }
        }
        listener.onGallerySelectionChanged(this.works.size());
    }

    /**
     * Removes the first entry equal to the argument; if none matches the list is unchanged but the
     * listener is still told the size.
     */
    public void remove(LocalWork work) {
        logger.d("remove selection --> " + work);
        for (LocalWork tmpWork : works) {
            if (tmpWork.equals(work)) {
                work = tmpWork;
                break;
            }
        }
        works.remove(work);
        listener.onGallerySelectionChanged(works.size());
    }

    public void toggle(LocalWork work) {
        if (contains(work)) {
            logger.d("toggle remove", work.getUrl());
            remove(work);
        } else {
            logger.d("toggle add", work.getUrl());
            add(work);
        }
    }

    public boolean contains(LocalWork work) {
        if (works.contains(work)) {
            return true;
        } else {
            for (LocalWork tmpWork : works) {
                if (tmpWork.equals(work)) {
                    return true;
                }
            }
            return false;
        }
    }

    public int getSelectedCount() {
        return works.size();
    }

    /**
     * Returns the position found by equals first, then the first entry with an equal URL, or -1
     * when neither matches.
     */
    public int getSelectionIndex(LocalWork work) {
        int index = works.indexOf(work);
        if (index < 0) {
            for (int i = 0; i < works.size(); i++) {
                LocalWork selectedWork = works.get(i);
                if (selectedWork.getUrl().equals(work.getUrl())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public interface OnGallerySelectionChangeListener {

        void onGallerySelectionChanged(int size);

    }

}
