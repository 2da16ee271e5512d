package com.dalrivio.repair;

/**
 * The fix action of the result dialog: starts the fixing walk at the first entry of slotSequence.
 */
final class FixListener implements FixDialog {
    final StepListener stepListener;

    FixListener(StepListener listener) {
        stepListener = listener;
    }

    @Override
    public final void onFix() {
        CalibrationFragment calibrationFragment = stepListener.fragment;
        calibrationFragment.sequenceIndex = 0;
        calibrationFragment.startFixing();
    }
}
