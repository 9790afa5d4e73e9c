package app.consent2;

import C5.x_2;

import android.app.Dialog;

public final class DismissCallback extends Q5.p_2 implements P5.a_2 {
    public final ConsentPopup popup;

    public DismissCallback(ConsentPopup consentPopup) {
        super(0);
        this.popup = consentPopup;
    }

    /**
     * Makes the dialog cancelable before dismissing; the dialog may already be null.
     */
    @Override
    public final Object invoke() {
        Dialog dialog = this.popup.dialog;
        if (dialog != null) {
            dialog.setCancelable(true);
        }
        this.popup.dismiss();
        return x_2.a;
    }
}
