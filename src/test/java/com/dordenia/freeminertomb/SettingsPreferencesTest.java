/*
 * Checks the static SettingsPreferences store: a boost lasts an hour, and written values are still
 * returned after init runs again on the same application.
 */
package com.dordenia.freeminertomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {

    @Test
    public void boostLastsAnHour() {
        assertFalse(SettingsPreferences.isBoosted());
        // A new boost leaves about 60 × 60,000 = 3,600,000 ms, within 1 s.
        SettingsPreferences.setBoosted();
        assertEquals(60 * 60_000, SettingsPreferences.getBoostedTimeLeft(), 1000);
    }

    @Test
    public void valuesSurviveANewInit() {
        SettingsPreferences.setTime(1234);
        SettingsPreferences.addToBalance(500);
        // Balance changes are signed and add up: 500 − 200 = 300.
        SettingsPreferences.addToBalance(-200);
        SettingsPreferences.setEmail("me@example.com");
        SettingsPreferences.setFirstStart(false);
        SettingsPreferences.setAppRated(true);

        // A second init over the same application must keep every value written above.
        SettingsPreferences.init(RuntimeEnvironment.getApplication());
        assertEquals(1234, SettingsPreferences.getTime());
        assertEquals(300, SettingsPreferences.getBalance());
        assertEquals("me@example.com", SettingsPreferences.getEmail());
        assertFalse(SettingsPreferences.isFirstStart());
        assertTrue(SettingsPreferences.isAppRated());
    }
}
