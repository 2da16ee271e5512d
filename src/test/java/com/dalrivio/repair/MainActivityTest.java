/*
 * Checks MainActivity under Robolectric: the tabs and the banner ad request at start, the
 * two-second back-press window that BackPressResetTask closes, the battery info page fed by
 * ACTION_BATTERY_CHANGED broadcasts, and receiver registration after a recreate.
 */
package com.dalrivio.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.battery.repair.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeAndInfoTabsOnTheCalibrationPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);

        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Info", tabs.getTabAt(1).getText());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((MainPagerAdapter) pager.getAdapter()).getItem(0) instanceof CalibrationFragment);
        assertFalse(activity.getSupportActionBar().isShowing());
        // The banner view logs each load request under the Ads tag.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("banner ad requested")));
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.onBackPressed();
        // The first press only shows a toast and opens the exit window.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Two seconds on the looper clock run the posted reset task and close the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(activity.backPressedOnce);

        // After the reset, a press opens the window again and the next press within it finishes
        // the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batteryInfoShowsTheTextsOfEachBatteryChange() {
        // The broadcast is sticky and is sent before the activity starts, so it is delivered as
        // soon as the receiver registers. The health, plugged and status values of 2 are the
        // Android codes for good health, USB power and charging.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("voltage", 3850).putExtra("health", 2).putExtra("temperature", 285).putExtra("level", 80)
                .putExtra("plugged", 2).putExtra("technology", "Li-ion").putExtra("status", 2));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        InfoFragment info = (InfoFragment) ((MainPagerAdapter) pager.getAdapter()).getItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // 3850 from the voltage extra shows as 3.85v, and 285 from the temperature extra shows as
        // 28.5º.
        assertEquals("3.85v", info.voltageText.getText().toString());
        assertEquals("Good", info.healthText.getText().toString());
        assertEquals("28.5º", info.temperatureText.getText().toString());
        assertEquals("80%", info.chargeText.getText().toString());
        assertEquals("USB", info.pluggedText.getText().toString());
        assertEquals("Li-ion", info.techText.getText().toString());
        assertEquals("Charging", info.statusText.getText().toString());

        // The helpers map these codes to Unknown; the extras left out arrive as 0.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("health", 7).putExtra("plugged", 0).putExtra("status", 6));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unknown", info.healthText.getText().toString());
        assertEquals("Unknown", info.pluggedText.getText().toString());
        assertEquals("Unknown", info.statusText.getText().toString());
    }

    @Test
    public void afterRotationBatteryChangesReachOnlyTheShownInfoPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After a recreate, exactly one BatteryReceiver must remain registered, so the old
        // activity's receiver has been removed.
        controller.recreate();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof BatteryReceiver).count());
    }
}
