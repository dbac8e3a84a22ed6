/*
 * Keeps the user's location in a lazily created shared instance, loading it once from AppValue as
 * JSON when first requested and writing it back on every set.
 */
package com.melsatra.honor360.service.meta;

import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.Location;

public class LocationManager {

    private static LocationManager instance;
    public static final Logger logger = Logger.getLogger(LocationManager.class);
    private Location location;

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
            instance.loadLocation();
        }
        return instance;
    }

    /**
     * When no value is stored the location stays null, so getLocation returns null until
     * setLocation is called.
     */
    private void loadLocation() {
        String locationJS = AppValue.get("USER_LOCATION");
        if (locationJS != null) {
            this.location = Location.parse(locationJS);
            logger.d("location", location.getCountry());
            logger.d("location", location.getProvince());
            logger.d("location", location.getCity());
        }
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Stores the object and its JSON under the same key that loadLocation reads.
     */
    public void setLocation(Location location) {
        this.location = location;
        AppValue.set("USER_LOCATION", location.toJSONString());
    }
}
