/*
 * Checks LocationErrorMenu's code-to-message lookup: code 167 returns the message of the
 * TypeServerError constant, and code 0 falls back to the fixed generic location-error text.
 */
package com.valdanix.baidu.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message BaiduLocationManager hands to its listener when a location fails. */
@RunWith(RobolectricTestRunner.class)
public class LocationErrorMenuTest {

    @Test
    public void knownCodeGivesItsMessageAndUnknownCodeTheGenericOne() {
        assertEquals(LocationErrorMenu.TypeServerError.errorMsg, LocationErrorMenu.getErrorMsgByCode(167));
        assertEquals("位置错误！", LocationErrorMenu.getErrorMsgByCode(0));
    }
}
