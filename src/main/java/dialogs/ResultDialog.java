/*
 * Shows a full-screen dialog with cancel and fix buttons. The caller sets the public fixDialog and
 * cancelDialog callbacks before showing it. A click runs the matching callback, if one is set, and
 * then dismisses the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.battery.repair.pro.R;
import com.dalrivio.repair.CancelDialog;
import com.dalrivio.repair.FixDialog;

public final class ResultDialog extends DialogFragment implements View.OnClickListener {
    private Button cancelButton;
    private Button fixButton;
    private Dialog dialog = null;
    /**
     * These are plain fields, so a copy the system recreates has them null, and clicks then only
     * dismiss.
     */
    public FixDialog fixDialog = null;
    public CancelDialog cancelDialog = null;

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttoncanceldialog:
                if (cancelDialog != null) {
                    // The callback runs before dismiss, while the dialog is still attached.
                    cancelDialog.onCancel();
                }
                dismiss();
                break;
            case R.id.buttonfixdialog:
                if (fixDialog != null) {
                    fixDialog.onFix();
                }
                dismiss();
                break;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // requestFeature must precede setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_result_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton = (Button) dialog.findViewById(R.id.buttoncanceldialog);
        fixButton = (Button) dialog.findViewById(R.id.buttonfixdialog);

        cancelButton.setOnClickListener(this);
        fixButton.setOnClickListener(this);

        return dialog;
    }
}
