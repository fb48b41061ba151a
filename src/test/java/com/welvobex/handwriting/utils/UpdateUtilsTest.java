/*
 * Robolectric tests of UpdateUtils. compareVersion compares dot-separated parts as numbers, and
 * checkShowType compares the version stored in APP_BASE_INFO with the app's own.
 */
package com.welvobex.handwriting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    @Test
    public void compareVersionComparesNumericParts() {
        // 10 > 9 as numbers, so 1.10 is newer; a plain string compare would give the opposite.
        assertEquals(1, UpdateUtils.compareVersion("1.10", "1.9"));
        assertEquals(-1, UpdateUtils.compareVersion("1.9", "1.10"));
        // Missing trailing parts count as 0, so 1.2 equals 1.2.0.
        assertEquals(0, UpdateUtils.compareVersion("1.2.0", "1.2"));
        assertEquals(-1, UpdateUtils.compareVersion("1.2", "1.2.1"));
        assertEquals(0, UpdateUtils.compareVersion("2.0", "2.0"));
        assertThrows(NumberFormatException.class, () -> UpdateUtils.compareVersion("1.x", "1.2"));
    }

    /** The app's own versionName is 1.0.0 (manifest). */
    @Test
    public void checkShowTypeWhenStoredVersionIsAtLeastTheApps() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("APP_BASE_INFO", "{\"version\":\"1.0.0\"}");
        assertTrue(UpdateUtils.checkShowType());
        sp.put("APP_BASE_INFO", "{\"version\":\"1.0.10\"}");
        assertTrue(UpdateUtils.checkShowType());
        sp.put("APP_BASE_INFO", "{\"version\":\"0.9.9\"}");
        assertFalse(UpdateUtils.checkShowType());
        // A missing version key or an empty setting gives false rather than an exception.
        sp.put("APP_BASE_INFO", "{\"content\":\"no version\"}");
        assertFalse(UpdateUtils.checkShowType());
        sp.put("APP_BASE_INFO", "");
        assertFalse(UpdateUtils.checkShowType());
        // A part that is not a number propagates the NumberFormatException from the parsing.
        sp.put("APP_BASE_INFO", "{\"version\":\"beta\"}");
        assertThrows(NumberFormatException.class, UpdateUtils::checkShowType);
    }
}
