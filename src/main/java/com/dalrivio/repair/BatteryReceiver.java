/*
 * Reads the battery extras of each broadcast, turns the health, plug and status codes into text
 * through InfoFragment's helpers, and hands all seven values to InfoFragment.showBatteryInfo for
 * the fragment given at construction.
 */
package com.dalrivio.repair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Turns each ACTION_BATTERY_CHANGED intent into the texts that InfoFragment shows.
 */
final class BatteryReceiver extends BroadcastReceiver {
    final InfoFragment fragment;

    BatteryReceiver(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any extra missing from the intent falls back to 0; a change that carries only health,
        // plugged and status still reaches the page, with voltage, temperature and level as 0.
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // getStringExtra gives null when the intent has no technology extra.
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // Voltage, temperature and level go through raw; the tests expect 3850 to show as 3.85v
        // and 285 as 28.5º.
        InfoFragment.showBatteryInfo(fragment, voltage, InfoFragment.getHealthText(fragment, health), temperature, level,
                InfoFragment.getPluggedText(fragment, plugged), technology, InfoFragment.getStatusText(fragment, status));
    }
}
