/*
 * Builds one shared list of beautify levels 0 to 5 when the class loads, and maps stored names
 * back to entries.
 */
package com.melsatra.honor360.service.work.filter.beautify;

import java.util.ArrayList;
import java.util.List;

public class BeautifyFilterManager {

    private static BeautifyFilterManager instance = new BeautifyFilterManager();

    public static BeautifyFilterManager getInstance() {
        return instance;
    }

    private BeautifyFilterManager() {
        filters = new ArrayList<>();
        for (int level = 0; level <= 5; ++level) {
            filters.add(new BeautifyFilter(level));
        }
    }

    /**
     * No initializer here: one would run after the constructor above and replace the list it
     * filled.
     */
    private static List<BeautifyFilter> filters;

    public List<BeautifyFilter> getSupportedBeautifyFilter() {
        return filters;
    }

    public BeautifyFilter findByName(String filterName) {
        for (BeautifyFilter f : filters) {
            if (f.getFilterName().equals(filterName)) {
                return f;
            }
        }
        // Unknown or null names give level 0.
        return filters.get(0);
    }

}
