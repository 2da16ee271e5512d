/*
 * Shows a full-screen, title-less dialog with a transparent background and a single close button.
 * On close, if the static CalibrationFragment.calibrated flag is false, it first shows a
 * non-cancelable ExtraDialog through the same fragment manager, then dismisses itself.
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
import com.dalrivio.repair.CalibrationFragment;

public final class FixFinishDialog extends DialogFragment implements View.OnClickListener {

    private Button closeButton;
    private Dialog dialog = null;
    private ExtraDialog extraDialog = null;

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnclose:
                if (!CalibrationFragment.calibrated) {
                    extraDialog = new ExtraDialog();
                    extraDialog.setCancelable(false);
                    // The ExtraDialog is shown before dismiss, while this fragment is still
                    // attached to its manager.
                    extraDialog.show(getFragmentManager(), "dialogue");
                }
                dismiss();
                break;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // requestFeature must come before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_fix_finish);
        // A transparent window background lets only the layout's own drawing show over the blurred
        // content behind.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.closeButton = (Button) dialog.findViewById(R.id.btnclose);

        this.closeButton.setOnClickListener(this);

        return dialog;
    }
}
