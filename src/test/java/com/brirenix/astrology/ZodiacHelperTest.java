/*
 * Checks ZodiacHelper's mappings in both directions for all twelve signs. Each sign's date-range
 * resource is split into its first and last day, and both days must map back to that sign. Each
 * sign's name resource must also map back to its index.
 */
package com.brirenix.astrology;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZodiacHelperTest {

    @Test
    public void datesAndNamesFindTheirSign() {
        Application app = RuntimeEnvironment.getApplication();
        for (int sign = 1; sign <= 12; sign++) {
            // the first and last day of "3.21–4.19"
            for (String end : app.getString(ZodiacHelper.getDateRes(sign)).split("–")) {
                String[] md = end.split("\\.");
                assertEquals(end, sign, ZodiacHelper.getZodiacIndex(Integer.parseInt(md[0]), Integer.parseInt(md[1])));
            }
            assertEquals(sign, ZodiacHelper.getIndexByName(app.getString(ZodiacHelper.getNameRes(sign))));
        }
        // A name that matches no sign falls back to index 1.
        assertEquals(1, ZodiacHelper.getIndexByName("未知"));
    }
}
