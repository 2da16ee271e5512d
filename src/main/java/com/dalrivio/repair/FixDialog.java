package com.dalrivio.repair;

/**
 * The fix callback of ResultDialog.
 */
public interface FixDialog {
    void onFix();
}
