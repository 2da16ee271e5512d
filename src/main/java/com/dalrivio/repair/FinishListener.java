package com.dalrivio.repair;

import android.widget.ImageView;

import android.support.v4.content.ContextCompat;

import com.battery.repair.pro.R;

import java.util.Iterator;

/**
 * The cancel action of the result dialog. It resets the grid and the button label and clears
 * busy, so the button starts a new scan; the preference flags and currentIndex stay as they are.
 */
final class FinishListener implements CancelDialog {
    final StepListener stepListener;

    FinishListener(StepListener listener) {
        stepListener = listener;
    }

    @Override
    public final void onCancel() {
        CalibrationFragment calibrationFragment = stepListener.fragment;
        Iterator iterator = calibrationFragment.slots.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Object aSlot = iterator.next();
            ImageView i = (ImageView) aSlot;
            i.setImageDrawable(ContextCompat.getDrawable(calibrationFragment.getContext(), R.drawable.neutral));
        } while (true);
        calibrationFragment.calibrateButton.setText(R.string.calibrate);
        calibrationFragment.busy = false;
    }
}
