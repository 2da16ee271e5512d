/*
 * Builds an untitled, fullscreen dialog with blur behind it and a transparent window background
 * from the dialog_extra layout. It wires the close button so that a click dismisses this fragment.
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

/**
 * Follow-up to FixFinishDialog while calibration is not recorded; its button closes it.
 */
public final class ExtraDialog extends DialogFragment implements View.OnClickListener {

    private Button closeButton;
    private Dialog dialog = null;

    @Override
    public final void onClick(View v) {
        // Only the close button's id is handled, and clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.btnextraclose:
                dismiss();
                break;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // requestFeature has to run before setContentView, because Android throws once the content
        // has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_extra);
        // With a transparent window background, only what the layout itself draws is visible
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The lookup works only after setContentView, and the layout must contain btnextraclose or
        // the next line fails with a NullPointerException.
        this.closeButton = (Button) dialog.findViewById(R.id.btnextraclose);
        this.closeButton.setOnClickListener(this);

        return dialog;
    }
}
