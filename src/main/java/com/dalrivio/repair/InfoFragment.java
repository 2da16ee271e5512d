/*
 * Shows live battery readings on the info tab. onCreateView inflates the layout, binds seven
 * TextViews and registers a BatteryReceiver built with this fragment for ACTION_BATTERY_CHANGED,
 * and onDestroyView unregisters it, so the receiver is active only while the view exists. The
 * static helpers take the fragment as a parameter. They turn BatteryManager codes into text from
 * its resources and write values into its views, so they need the views bound by onCreateView
 * first.
 */
package com.dalrivio.repair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.battery.repair.pro.R;

public final class InfoFragment extends Fragment implements View.OnClickListener {

    /**
     * These seven views are null until onCreateView binds them, and showBatteryInfo writes into
     * them.
     */
    TextView voltageText;
    TextView healthText;
    TextView temperatureText;
    TextView chargeText;
    TextView pluggedText;
    TextView techText;
    TextView statusText;

    /**
     * One receiver per fragment. It is registered with the context each time the view is created,
     * and unregistered when the view is destroyed.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    // Maps a BatteryManager health code to its display text
    static String getHealthText(InfoFragment fragment, int health) {
        // Unknown is the fallback, so any health code not matched below, such as
        // BATTERY_HEALTH_COLD or BATTERY_HEALTH_UNKNOWN, shows as Unknown.
        String string = fragment.getResources().getString(R.string.Unknown);
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                string = fragment.getResources().getString(R.string.good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                string = fragment.getResources().getString(R.string.over_heat);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                string = fragment.getResources().getString(R.string.dead);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                string = fragment.getResources().getString(R.string.over_voltage);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                string = fragment.getResources().getString(R.string.failure);
                break;
            default:
                break;
        }
        return string;
    }

    // Voltage comes in millivolts, temperature in tenths of a degree
    static void showBatteryInfo(InfoFragment fragment, int voltage, String health, int temperature, int level,
                                String plugged, String technology, String status) {
        // Float division keeps the fraction: a voltage of 4123 gives "4.123v", a temperature of
        // 287 gives 28.7 plus the suffix sign, and a level of 85 is shown unscaled as "85%".
        fragment.voltageText.setText(String.valueOf(voltage / 1000.0F) + "v");
        fragment.healthText.setText(health);
        fragment.temperatureText.setText(temperature / 10.0F + "\u00ba");
        fragment.chargeText.setText(level + "%");
        fragment.pluggedText.setText(plugged);
        fragment.techText.setText(technology);
        fragment.statusText.setText(status);
    }

    // Maps a BatteryManager plug type to its display text
    static String getPluggedText(InfoFragment fragment, int plugged) {
        // Only AC and USB are matched, so a wireless plug type or 0 (not plugged in) both show as
        // Unknown.
        String string = fragment.getResources().getString(R.string.Unknown);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                string = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                string = "USB";
                break;
            default:
                break;
        }
        return string;
    }

    // Maps a BatteryManager status code to its display text
    static String getStatusText(InfoFragment fragment, int status) {
        // BATTERY_STATUS_UNKNOWN and any unmatched value fall through to Unknown.
        String string = fragment.getResources().getString(R.string.Unknown);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                string = fragment.getResources().getString(R.string.charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                string = fragment.getResources().getString(R.string.discharging);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                string = fragment.getResources().getString(R.string.not_charging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                string = fragment.getResources().getString(R.string.full);
                break;
            default:
                break;
        }
        return string;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View information = inflater.inflate(R.layout.information_layout, container, false);
        this.voltageText = (TextView) information.findViewById(R.id.textvoltage);
        this.healthText = (TextView) information.findViewById(R.id.texthealth);
        this.temperatureText = (TextView) information.findViewById(R.id.texttemperature);
        this.chargeText = (TextView) information.findViewById(R.id.textcharge);
        this.pluggedText = (TextView) information.findViewById(R.id.textplugged);
        this.techText = (TextView) information.findViewById(R.id.texttech);
        this.statusText = (TextView) information.findViewById(R.id.textstatus);

        Context context = this.getContext();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state right
        // after registering and the views fill without waiting for a change.
        context.registerReceiver(this.batteryReceiver, intentFilter);

        return information;
    }

    @Override
    public final void onDestroyView() {
        // This must use the same context and receiver as the registration in onCreateView.
        // Unregistering a receiver that is not registered throws, and skipping this step would
        // leave the receiver registered after the views are gone.
        this.getContext().unregisterReceiver(this.batteryReceiver);
        super.onDestroyView();
    }
}
