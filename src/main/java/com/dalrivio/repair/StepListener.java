package com.dalrivio.repair;

import android.widget.ImageView;

import com.battery.repair.pro.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import android.support.v4.content.ContextCompat;

import dialogs.NoErrorsDialog;
import dialogs.ResultDialog;

/**
 * Drives the per-slot walk started by CalibrationFragment.onClick. Each call to onAnimationEnd advances
 * currentIndex by one and schedules the next slot until all 120 are done, or until the fragment
 * has left its activity.
 */
final class StepListener extends AnimatorListenerAdapter {
    final CalibrationFragment fragment;

    StepListener(CalibrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        fragment.slots.get(fragment.currentIndex).setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.checking_icon));
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The fragment has left its activity (for example on rotation): the walk ends here.
        if (fragment.getContext() == null) {
            return;
        }
        if (!fragment.repaired) {
            // Inactive picks are tested before low picks. A slot drawn into both sets therefore shows
            // the inactive image.
            if (fragment.currentIndex != fragment.inactiveSlot1 && fragment.currentIndex != fragment.inactiveSlot2 && fragment.currentIndex != fragment.inactiveSlot3 && fragment.currentIndex != fragment.inactiveSlot4 && fragment.currentIndex != fragment.inactiveSlot5) {
                if (fragment.currentIndex != fragment.lowSlot1 && fragment.currentIndex != fragment.lowSlot2 && fragment.currentIndex != fragment.lowSlot3 && fragment.currentIndex != fragment.lowSlot4 && fragment.currentIndex != fragment.lowSlot5 && fragment.currentIndex != fragment.lowSlot6 && fragment.currentIndex != fragment.lowSlot7 && fragment.currentIndex != fragment.lowSlot8) {
                    fragment.slots.get(fragment.currentIndex).setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.healthy_icon));
                } else {
                    fragment.slots.get(fragment.currentIndex).setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.low_icon));
                }
            } else {
                fragment.slots.get(fragment.currentIndex).setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.inactive));
            }
        } else {
            fragment.slots.get(fragment.currentIndex).setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.healthy_icon));
        }
        fragment.currentIndex++;
        // Percentage of slots done, truncated for display. For example, 1 / 120 × 100 = 0.83 shows
        // "[0%]", and 60 / 120 × 100 = 50.0 shows "[50%]".
        fragment.progress = (double) fragment.currentIndex / fragment.slots.size() * 100.0;
        fragment.calibrateButton.setText("[" + (int) fragment.progress + "%]");
        // Tied to the 120 entries in slots. After the last slot, currentIndex is 120, and
        // animating again would read past the end.
        if (fragment.currentIndex > 119) {
            fragment.finished = true;
            // On this path busy stays true. The button remains locked while the result dialog and
            // its two listeners take over.
            if (!fragment.repaired) {
                fragment.calibrationDialog = new ResultDialog();
                fragment.calibrationDialog.setCancelable(false);
                fragment.calibrationDialog.show(fragment.getFragmentManager(), "dialogue");
                fragment.calibrationDialog.fixDialog = new FixListener(this);
                fragment.calibrationDialog.cancelDialog = new FinishListener(this);
            } else {
                fragment.busy = false;
                fragment.calibrateButton.setText(R.string.calibrate);
                fragment.finalDialog = new NoErrorsDialog();
                fragment.finalDialog.setCancelable(false);
                fragment.finalDialog.show(fragment.getFragmentManager(), "dialogue finale2");
                for (ImageView slot : fragment.slots) {
                    slot.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.neutral));
                }
            }
        }

        // The chain ends through finished, or above once the fragment has left its activity.
        // Without this check, the next animateNext call would index slot 120 and fail.
        if (!fragment.finished) {
            fragment.animateNext();
        }
    }
}
