/*
 * Shows a full-screen, title-less dialog with one close button. When the dialog is built it also
 * creates an interstitial ad and starts loading it, so the ad loads while the dialog is on screen.
 * Clicking close shows the interstitial and then dismisses the dialog.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class NoErrorsDialog extends DialogFragment implements View.OnClickListener {

    private Button closeFinalButton;
    /**
     * Created and loaded in onCreateDialog, so onClick can rely on it being non-null.
     */
    private InterstitialAd interstitialAd;
    private Dialog dialog = null;

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnclosefinal:
                interstitialAd.show();
                dismiss();
                break;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity());

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // The no-title feature has to be requested before setContentView below.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_no_errors);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.closeFinalButton = (Button) dialog.findViewById(R.id.btnclosefinal);
        this.closeFinalButton.setOnClickListener(this);

        // The ad is built from the fragment's context and reloaded each time the dialog is
        // created.
        this.interstitialAd = new InterstitialAd(getContext());
        this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);

        return dialog;
    }
}
