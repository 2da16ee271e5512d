/*
 * Advances the fix walk one slot per animation. Each start marks the current slot as checking and
 * each end marks it healthy, moves sequenceIndex on and calls startFixing for the next slot until
 * slotSequence runs out. After the last slot it records the repair in the preferences, frees the
 * calibrate button, shows FixFinishDialog and resets every slot to neutral. The slots,
 * slotSequence and sequenceIndex of the fragment are the shared state, and FixListener resets the
 * index to 0 before the first animation.
 */
package com.dalrivio.repair;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.battery.repair.pro.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import dialogs.FixFinishDialog;

/**
 * Drives the fixing walk started by FixListener: one slot of slotSequence per animation, then
 * records the repair and ends the run.
 */
final class FixAnimationListener extends AnimatorListenerAdapter {
    final CalibrationFragment fragment;

    FixAnimationListener(CalibrationFragment fragment) {
        this.fragment = fragment;
    }

    private ImageView currentSlot() {
        // slotSequence holds indexes into slots, so sequenceIndex must stay below its size
        // whenever an animation starts or ends.
        return fragment.slots.get(fragment.slotSequence.get(fragment.sequenceIndex));
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        currentSlot().setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.checking_icon));
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The fragment has left its activity (for example on rotation): the walk ends here.
        if (fragment.getContext() == null) {
            return;
        }
        currentSlot().setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.healthy_icon));
        // The index advances before the check; with 13 entries, the end of entry 12 brings the
        // index to 13, which equals the size, so the walk finishes.
        fragment.sequenceIndex++;
        if (fragment.sequenceIndex < fragment.slotSequence.size()) {
            fragment.startFixing();
            return;
        }
        fragment.repaired = true;
        // apply writes asynchronously, and key1 and key3 are both set true together.
        fragment.prefs.edit().putBoolean("key1", true).putBoolean("key3", true).apply();
        fragment.busy = false;
        fragment.calibrateButton.setText(R.string.calibrate);
        fragment.showResult = true;
        FixFinishDialog completionDialog = new FixFinishDialog();
        completionDialog.setCancelable(false);
        completionDialog.show(fragment.getFragmentManager(), "dialogue finale");
        for (ImageView slot : fragment.slots) {
            slot.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.neutral));
        }
    }
}
