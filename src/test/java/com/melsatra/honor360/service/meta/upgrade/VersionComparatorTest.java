/*
 * Checks how the app and firmware version comparators order version strings. App versions compare
 * as numbers, part by part, and malformed ones count as 0.0.0. Firmware versions merge the digits
 * around the dot, ignore the differing letter prefix, and read an unparseable version as zero.
 */
package com.melsatra.honor360.service.meta.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version rules that the app and firmware upgrade checks rest on. */
public class VersionComparatorTest {

    @Test
    public void appVersionsCompareNumericallyPartByPart() {
        AppVersionComparator c = new AppVersionComparator();
        // Numeric order, not text order: 9 is less than 10 in the second part, although "1.9.0"
        // sorts after "1.10.0" as text.
        assertTrue(c.compare("1.9.0", "1.10.0") < 0);
        assertTrue(c.compare("2.0.0", "1.99.99") > 0);
        assertEquals(0, c.compare("1.2.3", "1.2.3"));
    }

    @Test
    public void malformedAppVersionCountsAsZero() {
        AppVersionComparator c = new AppVersionComparator();
        // Two parts or four parts are not a version, so each equals 0.0.0.
        assertEquals(0, c.compare("1.2", "0.0.0"));
        assertEquals(0, c.compare("1.2.3.4", "0.0.0"));
        // A non-numeric part makes the whole version 0.0.0, which is below 0.0.1.
        assertTrue(c.compare("1.x.0", "0.0.1") < 0);
    }

    @Test
    public void firmwareVersionsMergeDottedDigits() {
        FirmwareVersionComparator c = new FirmwareVersionComparator();
        // "V1.2_3_4" reads as 12.3.4
        assertTrue(c.compare("V1.2_3_4", "V1.1_9_9") > 0);
        // The prefixes differ, yet only the numbers decide: 12.3.4 is below 12.3.5.
        assertTrue(c.compare("VPCBv1.2_3_4", "V1.2_3_5") < 0);
        assertEquals(0, c.compare("Vgarbage", "V0_0_0"));
    }
}
