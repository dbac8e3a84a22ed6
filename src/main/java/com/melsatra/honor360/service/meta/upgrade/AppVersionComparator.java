/*
 * Orders dotted version strings such as "1.10.0" numerically, part by part, for use as a
 * Comparator. compare parses both sides into three longs with parseVersion and returns -1, 0 or 1
 * from the first part that differs.
 */
package com.melsatra.honor360.service.meta.upgrade;

import java.util.Comparator;

public class AppVersionComparator implements Comparator<String> {

    @Override
    public int compare(String version1, String version2) {

        int needRet = 0;

        Long[] longs1 = parseVersion(version1);
        Long[] longs2 = parseVersion(version2);

        // For "1.10.0" against "1.9.5" the loop stops at index 1 because 10 > 9 and returns 1;
        // identical parts leave 0.
        for(int i=0;i<longs1.length;i++){
            if(longs1[i] < longs2[i]){
                needRet = -1;
                break;

            }else if(longs1[i] > longs2[i]){
                needRet = 1;
                break;
            }
        }

        return needRet;

    }

    private Long[] parseVersion(String version) {

        Long[] longVersion = new Long[3];

        boolean valid = version!=null;
        String[] strings = version.split("\\.");
        if(strings.length != 3){
            valid = false;
        }

        try{
            for(int i=0;i<strings.length;i++){
                longVersion[i] = Long.parseLong(strings[i]);
            }
        }catch (Exception e){
            e.printStackTrace();
            valid = false;
        }

        if(valid){
            return longVersion;
        }else{
            // Any non-null string without exactly three numeric parts becomes 0.0.0, so malformed
            // inputs compare equal to each other and to "0.0.0".
            return new Long[]{0L, 0L, 0L};
        }

    }
}
