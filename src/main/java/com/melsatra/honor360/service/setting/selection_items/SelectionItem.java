/*
 * Base and per-id cache for single-choice settings. getInstanceForId builds the subclass for an
 * Ids value once and keeps it in a static map, so all callers share one instance and its selection
 * for the life of the process. The constructor fills options through populateOptions, then picks
 * the starting choice through defaultOption; subclasses persist changes in onOptionSelected and
 * render options through getDisplayValue.
 */
package com.melsatra.honor360.service.setting.selection_items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SelectionItem {

    protected Integer id;
    protected String title;
    protected List<Object> options;
    protected Object selectedOption;

    private static Map<Integer, SelectionItem> instancesById = new HashMap<>();

    /**
     * populateOptions and defaultOption run here, before the subclass constructor body, so
     * overrides must not rely on subclass instance fields or on id.
     */
    public SelectionItem() {
        options = new ArrayList<>();

        populateOptions(options);

        this.selectedOption = defaultOption();
    }

    public static SelectionItem getInstanceForId(int id) {
        SelectionItem instance = instancesById.get(id);
        // An unknown id makes createForId return null, and that null is stored in the map and
        // returned.
        if (instance == null) {
            instance = createForId(id);
            instancesById.put(id, instance);
        }
        return instance;
    }

    private static SelectionItem createForId(int id) {
        switch (id) {
            case SelectionItem.Ids.language:
                return new SelectionItem_language();
            case SelectionItem.Ids.fb_youtube_share_quality:
                return new SelectionItem_fb_youtube_share_quality();
            case Ids.image_share_quality:
                return new SelectionItem_image_share_quality();
            case Ids.record_resolution:
                return new SelectionItem_record_resolution();

            default:
                return null;
        }
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Object> getOptions() {
        return options;
    }

    protected Object defaultOption() {
        if (options == null || options.size() == 0) {
            return null;
        }
        return options.get(0);
    }

    protected abstract void populateOptions(List<Object> options);

    public abstract String getDisplayValue(Object item);

    public void onOptionSelected(Object item) {
        this.selectedOption = item;
    }

    public boolean isOptionSelected(Object option) {
        // Compares by identity, so callers must pass the same object taken from getOptions() for a
        // match.
        return selectedOption == option;
    }

    public Object getSelectedOption() {
        return selectedOption;
    }

    public interface Ids {
        int language = 0, fb_youtube_share_quality = 1, image_share_quality = 2, record_resolution = 3;
    }

}
