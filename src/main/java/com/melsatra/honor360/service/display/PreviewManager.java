/*
 * Lazily created single holder for the preview screen's state: the list of works, the work now
 * shown and the gallery selection. Index, count and toggle methods combine these fields, so works
 * and selection must be set before they are called.
 */
package com.melsatra.honor360.service.display;

import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.gallery.GallerySelection;

import java.util.List;

public class PreviewManager {

    private static PreviewManager instance;

    private List<LocalWork> works;
    private LocalWork currentWork;

    private GallerySelection selection;

    public static PreviewManager getInstance() {
        if (instance == null) {
            instance = new PreviewManager();
        }
        return instance;
    }

    public GallerySelection getSelection() {
        return selection;
    }

    public void setSelection(GallerySelection selection) {
        this.selection = selection;
    }

    /**
     * Throws NullPointerException if no selection has been set.
     */
    public int getSelectedCount() {
        return selection.getSelectedCount();
    }

    /**
     * Position of the current work in the list by equals, or -1 when it is absent or null.
     */
    public int getSelectedIndex() {
        return works.indexOf(currentWork);
    }

    public List<LocalWork> getWorks() {
        return works;
    }

    public void setWorks(List<LocalWork> works) {
        this.works = works;
    }

    public int getTotalCount() {
        return works.size();
    }

    public LocalWork getCurrentWork() {
        return currentWork;
    }

    public void setCurrentWork(LocalWork currentWork) {
        this.currentWork = currentWork;
    }

    /**
     * Adds the current work if the selection lacks it, otherwise removes it, so two calls restore
     * the original state.
     */
    public void toggleCurrentWorkSelection() {
        if (selection.contains(currentWork)) {
            selection.remove(currentWork);
        } else {
            selection.add(currentWork);
        }
    }

    public int getCurrentWorkSelectionIndex() {
        return selection.getSelectionIndex(currentWork);
    }
}
