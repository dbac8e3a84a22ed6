/*
 * Decides whether the camera's firmware version is compatible, using a locally cached JSON array
 * of version strings, and if not, which side should update. Entries starting with "a" or "m" count
 * as valid. When no entry matches exactly, the last entry alone decides the outcome. Deleting the
 * file makes isCompatible return true for any camera.
 */
package com.melsatra.honor360.check.helper;

import com.alibaba.fastjson.JSONArray;
import com.melsatra.honor360.app.AppDirs;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.service.meta.upgrade.FirmwareVersionComparator;
import com.melsatra.honor360.util.FileKit;

import java.io.File;
import java.util.List;

public class CompatibilityChecker {

    /**
     * Return codes of getUncompatibleSituation.
     */
    public static final int UPDATE_APP = 1;
    public static final int UPDATE_FIRMWARE = 0;
    public static final int UPDATE_NONE = -1;

    public static boolean isCompatible(AirCamera camera) {
        String firmwareVersion = camera.getCameraInfo().firmwareVersionName;
        File compatibilityFile = getLocalCompatibilityFile();
        boolean hasCompatibleData = false;
        if (compatibilityFile.exists()) {
            JSONArray compatibilityArray = JSONArray.parseArray(FileKit.readFileContent(compatibilityFile));
            // 已有缓存的兼容列表
            for (int i = 0; i < compatibilityArray.size(); i++) {
                String prefixCompatibleVersion = compatibilityArray.getString(i);
                // Overwritten on every pass, so after the loop it reflects only the last entry.
                // For example, ["a1", "x2"] with firmware "a3" ends false, and the method returns
                // true.
                hasCompatibleData = isVersionPrefixValid(prefixCompatibleVersion);
                if (prefixCompatibleVersion.equals(firmwareVersion)) {
                    // 兼容
                    return true;
                }
            }
        }
        // 列表最后一项的版本前缀无效或没有列表时视为兼容
        return !hasCompatibleData;
    }

    public static int getUncompatibleSituation(AirCamera camera) {
        String firmwareVersion = camera.getCameraInfo().firmwareVersionName;
        // Assumes the file exists and holds at least one entry, because it reads index size()-1.
        JSONArray compatibilityArray = JSONArray.parseArray(FileKit.readFileContent(getLocalCompatibilityFile()));
        // 一定存在兼容列表
        String lastPrefixCompatibleVersion = compatibilityArray.getString(compatibilityArray.size() - 1);
        FirmwareVersionComparator comparator = new FirmwareVersionComparator();
        // Example: with a last entry of "a2.0", firmware that orders before it gives
        // UPDATE_FIRMWARE, and firmware equal to or after it gives UPDATE_APP. A last entry such
        // as "b2.0" gives UPDATE_NONE.
        return isVersionPrefixValid(lastPrefixCompatibleVersion) ? (comparator.compare(firmwareVersion, lastPrefixCompatibleVersion) < 0 ? UPDATE_FIRMWARE : UPDATE_APP) : UPDATE_NONE;
    }

    public static File getLocalCompatibilityFile() {
        return new File(AppDirs.localFirmwareCache(), "compatibility.json");
    }

    /**
     * List order is kept, and the last element is the one both checks fall back on.
     */
    public static void updateLocalCompatibility(List<String> compatibilities) {
        JSONArray compatibilityArray = new JSONArray();
        for (String version : compatibilities) {
            compatibilityArray.add(version);
        }
        FileKit.writeFileContent(getLocalCompatibilityFile(), compatibilityArray.toJSONString());
    }

    public static void clearLocalCompatibility() {
        getLocalCompatibilityFile().delete();
    }

    private static boolean isVersionPrefixValid(String version) {
        return version.startsWith("a") || version.startsWith("m");
    }

}
