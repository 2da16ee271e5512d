package com.dalrivio.repair;

/**
 * Posted by MainActivity.onBackPressed: ends the window in which a second back press leaves.
 */
final class BackPressResetTask implements Runnable {
    final MainActivity activity;

    BackPressResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.backPressedOnce = false;
    }
}
