/*
 * Compares firmware version strings numerically after reshaping them into three dot-separated
 * parts. parseVersion drops the first character and the "PCBv" marker and turns underscores into
 * separators. compare then walks the three longs from the first until one differs, returning -1, 0
 * or 1.
 */
package com.melsatra.honor360.service.meta.upgrade;

import java.util.Comparator;

public class FirmwareVersionComparator implements Comparator<String> {

    @Override
    public int compare(String version1, String version2) {

        int needRet = 0;

        Long[] longs1 = parseVersion(version1);
        Long[] longs2 = parseVersion(version2);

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

        boolean valid = version!=null;

        Long[] longVersion = new Long[3];

        // drop the leading character, strip "PCBv" and the dots, then split on the former underscores
        String[] strings = valid && !version.isEmpty() ? version.substring(1).replace("PCBv","").replace(".","").replace("_",".").split("\\.") : new String[0];

        // For example "X1.0_2_3" becomes "10_2_3", then "10.2.3", and parses to [10, 2, 3]; null
        // or empty input yields no parts and so fails this check.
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

        // Every malformed input collapses to 0.0.0, so two malformed versions compare as equal.
        if(!valid){
            longVersion = new Long[]{0L, 0L, 0L};
        }

        for(int i=0;i<3;i++){
            System.out.println("fuck "+i+" - "+longVersion[i]);
        }
        return longVersion;

    }
}
