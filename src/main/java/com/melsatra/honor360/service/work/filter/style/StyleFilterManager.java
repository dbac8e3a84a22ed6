/*
 * Keeps the ordered style filter list: eight library-backed filters sorted by persisted usage
 * counts, with the original entry always first. The counts are read once while the singleton is
 * built. recordFilterUsing only writes the persisted value, so a new order appears only the next
 * time the manager is constructed.
 */
package com.melsatra.honor360.service.work.filter.style;

import com.melsatra.honor360.app.AppValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleFilterManager {

    private static StyleFilterManager instance = new StyleFilterManager();

    public static StyleFilterManager getInstance() {
        return instance;
    }

    private List<StyleFilter> filters;
    /**
     * Snapshot of persisted counts per filter instance, used only by the comparator.
     */
    private Map<StyleFilter, Integer> usageCounts;

    private StyleFilterManager() {
        filters = new ArrayList<>();
        filters.add(new Filter_rise());
        filters.add(new Filter_hudson());
        filters.add(new Filter_xproii());
        filters.add(new Filter_walden());
        filters.add(new Filter_inkwell());
        filters.add(new Filter_sierra());
        filters.add(new Filter_hefe());
        filters.add(new Filter_sutro());

        // Must run before the sort, since the comparator unboxes these counts and a missing entry
        // would throw.
        loadUsageCounts();
        Collections.sort(filters, new MyComparator());

        // Inserted after sorting so it stays at index 0, which findByName also uses as its
        // fallback.
        filters.add(0, new Filter_original());
    }

    private void loadUsageCounts() {
        usageCounts = new HashMap<>();
        for (StyleFilter f : filters) {
            // Same key format as usageKey, defaulting to 0 for a filter never recorded.
            Integer count = AppValue.getAsInt("FILTER_COUNT_" + f.getFilterName(), Integer.valueOf(0));
            usageCounts.put(f, count);
        }
    }

    public List<StyleFilter> getSupportedFilters() {
        return filters;
    }

    public StyleFilter findByName(String filterName) {
        for (StyleFilter f : filters) {
            if (f.getFilterName().equals(filterName)) {
                return f;
            }
        }
        return filters.get(0);
    }

    public void recordFilterUsing(StyleFilter filter) {
        String key = usageKey(filter);
        int count = AppValue.getAsInt(key, Integer.valueOf(0)).intValue();
        count++;
        // Stored as a string under the same key that loadUsageCounts reads.
        AppValue.set(key, String.valueOf(count));
    }

    private String usageKey(StyleFilter filter) {
        return "FILTER_COUNT_" + filter.getFilterName();
    }

    // Sorts filters by usage count, most used first
    private class MyComparator implements Comparator<StyleFilter> {

        @Override
        public int compare(StyleFilter lhs, StyleFilter rhs) {
            if (lhs instanceof Filter_original) {
                return 1;
            } else {
                // Higher count first: with counts 5 and 3, the left 5 gives -1 and goes ahead;
                // ties also give -1.
                return usageCounts.get(lhs).intValue() >= usageCounts.get(rhs).intValue() ? -1 : 1;
            }
        }
    }

}
