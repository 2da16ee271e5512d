package com.dalrivio.repair;

import android.widget.ImageView;

import android.support.v4.content.ContextCompat;

import com.battery.repair.pro.R;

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
        for (ImageView slot : calibrationFragment.slots) {
            slot.setImageDrawable(ContextCompat.getDrawable(calibrationFragment.getContext(), R.drawable.neutral));
        }
        calibrationFragment.calibrateButton.setText(R.string.calibrate);
        calibrationFragment.busy = false;
    }
}
