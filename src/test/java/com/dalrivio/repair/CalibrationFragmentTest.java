/*
 * Drives MainActivity under Robolectric and advances the main looper's clock to check
 * CalibrationFragment's scan and fix walks. Calibrate walks 120 slots and opens ResultDialog, and
 * fix walks slotSequence and records the repair. The tests also check which finish dialog follows,
 * which depends on key1 and the static calibrated flag. Each test gets a fresh activity from
 * start(), which pins the inactive and low slot indexes so the expected icons are known.
 */
package com.dalrivio.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.battery.repair.pro.R;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import dialogs.ExtraDialog;
import dialogs.FixFinishDialog;
import dialogs.NoErrorsDialog;
import dialogs.ResultDialog;

@RunWith(RobolectricTestRunner.class)
public class CalibrationFragmentTest {
    private ActivityController<MainActivity> controller;
    private CalibrationFragment fragment;

    @Before
    public void clearAnimationsOfEarlierTests() throws Exception {
        // Clears the animations and removes this thread's animation handler, so frames queued by
        // an earlier test cannot fire in this one.
        ValueAnimator.clearAllAnimations();
        Field handler = ValueAnimator.class.getDeclaredField("sAnimationHandler");
        handler.setAccessible(true);
        ((ThreadLocal<?>) handler.get(null)).remove();
    }

    private SharedPreferences prefs() {
        // The app reads this same preferences file; a key1 written here before start() changes the
        // scan's outcome.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.dalrivio.repair", Context.MODE_PRIVATE);
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        // Page 0 of the pager is the calibration fragment.
        fragment = (CalibrationFragment) ((MainPagerAdapter) pager.getAdapter()).getItem(0);
        // All inactive picks are slot 3 and the low picks are 3, 10 and 50; slot 3 is expected to
        // be inactive, 10 and 50 low, and every other slot healthy.
        fragment.inactiveSlot1 = fragment.inactiveSlot2 = fragment.inactiveSlot3 = fragment.inactiveSlot4 = fragment.inactiveSlot5 = 3;
        fragment.lowSlot1 = 3;
        fragment.lowSlot2 = fragment.lowSlot3 = fragment.lowSlot4 = fragment.lowSlot5 = fragment.lowSlot6 = 10;
        fragment.lowSlot7 = fragment.lowSlot8 = 50;
    }

    private static void run(long seconds) {
        // idleFor moves the looper clock forward and runs posted tasks and animation frames due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) fragment.getFragmentManager().findFragmentByTag(tag);
    }

    private void click(String tag, int button) {
        // The idle afterwards lets posted dialog transactions run before the assertions look them
        // up.
        dialog(tag).getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int image(int slot) {
        // The shadow reports which drawable resource the slot's image was created from.
        return shadowOf(fragment.slots.get(slot).getDrawable()).getCreatedFromResId();
    }

    private void walk() {
        fragment.calibrateButton.performClick();
        // 110 seconds covers the full scan, which reaches slot 120 after 50 plus 60 seconds in the
        // first test.
        run(110);
    }

    private void walkAndFix() {
        walk();
        click("dialogue", R.id.buttonfixdialog);
        // 20 seconds covers the fix walk, which ends after 5 plus 15 seconds in the fix test.
        run(20);
    }

    @Test
    public void calibrateWalksTheSlotsAndOpensTheResultDialog() {
        start();
        fragment.calibrateButton.performClick();
        assertTrue(fragment.busy);
        run(50);
        int reached = fragment.currentIndex;
        assertTrue(reached > 0);
        // Mid-scan the button shows a percentage such as [42%].
        assertTrue(fragment.calibrateButton.getText().toString().matches("\\[\\d+%\\]"));
        // A second click during a scan must not restart it, so the index never goes back.
        fragment.calibrateButton.performClick();
        assertTrue(fragment.currentIndex >= reached);

        run(60);
        assertEquals(120, fragment.currentIndex);
        assertEquals("[100%]", fragment.calibrateButton.getText().toString());
        for (int slot = 0; slot < 120; slot++) {
            int expected = slot == 3 ? R.drawable.inactive
                    : slot == 10 || slot == 50 ? R.drawable.low_icon : R.drawable.healthy_icon;
            assertEquals("slot " + slot, expected, image(slot));
        }
        assertTrue(dialog("dialogue") instanceof ResultDialog);
        assertTrue(dialog("dialogue").getDialog().isShowing());
    }

    @Test
    public void aRecreatedViewIsTheGridThatIsWalked() {
        start();
        FragmentManager manager = fragment.getFragmentManager();
        // Detaching and then attaching rebuilds the fragment's view, and the scan must then mark
        // the slots of the new view, checked through i120.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        walk();
        assertEquals("[100%]", fragment.calibrateButton.getText().toString());
        ImageView shown = fragment.getView().findViewById(R.id.i120);
        assertEquals(R.drawable.healthy_icon, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rotatingDuringAScanOrAFixDoesNotCrash() {
        start();
        fragment.calibrateButton.performClick();
        run(5);
        // The activity is recreated during a scan and again during a fix, and the test passes if
        // nothing throws.
        controller.recreate();
        run(5);
        // start() again picks up the recreated activity's fragment and pins its slots.
        start();
        walk();
        click("dialogue", R.id.buttonfixdialog);
        run(2);
        controller.recreate();
        run(5);
    }

    @Test
    public void cancelResetsTheSlotsAndFreesTheButton() {
        start();
        walk();
        click("dialogue", R.id.buttoncanceldialog);

        for (int slot = 0; slot < 120; slot++) {
            assertEquals(R.drawable.neutral, image(slot));
        }
        assertEquals("Calibrate", fragment.calibrateButton.getText().toString());
        assertFalse(fragment.busy);
        fragment.calibrateButton.performClick();
        run(5);
        assertTrue(fragment.busy);
        // After a cancel, a new scan runs and is partway through after 5 seconds.
        assertTrue(fragment.currentIndex > 0 && fragment.currentIndex < 120);
    }

    @Test
    public void fixWalksThePicksAndRecordsTheRepair() {
        start();
        walk();
        click("dialogue", R.id.buttonfixdialog);
        run(5);
        assertEquals("Fixing problems…", fragment.calibrateButton.getText().toString());
        run(15);

        // The walk ends with sequenceIndex equal to the size of slotSequence, which is 13 with the
        // pinned slots.
        assertEquals(13, fragment.sequenceIndex);
        assertTrue(prefs().getBoolean("key1", false));
        assertTrue(prefs().getBoolean("key3", false));
        assertFalse(fragment.busy);
        assertTrue(fragment.showResult);
        assertEquals("Calibrate", fragment.calibrateButton.getText().toString());
        assertTrue(dialog("dialogue finale") instanceof FixFinishDialog);
        assertTrue(dialog("dialogue finale").getDialog().isShowing());
        assertEquals(R.drawable.neutral, image(3));
    }

    @Test
    public void closingTheFixFinishDialogOpensTheExtraDialogOnlyWhileNotCalibrated() {
        start();
        walkAndFix();
        assertFalse(CalibrationFragment.calibrated);
        click("dialogue finale", R.id.btnclose);
        // ExtraDialog reuses the "dialogue" tag after ResultDialog has gone.
        DialogFragment extra = dialog("dialogue");
        assertTrue(extra instanceof ExtraDialog);
        assertFalse(extra.isCancelable());
        assertNull(dialog("dialogue finale"));
        click("dialogue", R.id.btnextraclose);
        assertNull(dialog("dialogue"));
    }

    @Test
    public void scanOfARepairedDeviceShowsEverySlotHealthyAndNoErrors() {
        // commit writes synchronously, so key1 is set before the fragment starts.
        prefs().edit().putBoolean("key1", true).commit();
        start();
        fragment.calibrateButton.performClick();
        run(50);
        // Only the slots reached so far are checked.
        for (int slot = 0; slot < fragment.currentIndex; slot++) {
            assertEquals(R.drawable.healthy_icon, image(slot));
        }
        run(60);

        // A repaired device gets NoErrorsDialog under "dialogue finale2" in place of ResultDialog.
        assertNull(dialog("dialogue"));
        assertTrue(dialog("dialogue finale2") instanceof NoErrorsDialog);
        assertFalse(fragment.busy);
        // Clearing the log first means the ad log line can only come from the close click.
        ShadowLog.clear();
        click("dialogue finale2", R.id.btnclosefinal);
        assertNull(dialog("dialogue finale2"));
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.contains("asked to show")));
    }

    @Test
    public void whenCalibratedCloseOpensNoExtraDialogAndResumeShowsTheFixFinishDialogAgain() {
        start();
        walkAndFix();
        CalibrationFragment.calibrated = true;
        click("dialogue finale", R.id.btnclose);
        assertNull(dialog("dialogue"));
        assertNull(dialog("dialogue finale"));

        // Pausing and resuming is expected to reopen FixFinishDialog.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog("dialogue finale").getDialog().isShowing());
    }

    @Test
    public void interstitialRequestedByTheClickIsShownOnceLoaded() {
        start();
        fragment.calibrateButton.performClick();
        // Idling runs the posted load callback, which calls show and logs the request.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(log -> log.msg.equals("interstitial ca-app-pub-0000000000000000/0000000000 asked to show")));
    }
}
