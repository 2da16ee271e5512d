package com.dalrivio.repair;

/**
 * The cancel callback of ResultDialog.
 */
public interface CancelDialog {
    void onCancel();
}
