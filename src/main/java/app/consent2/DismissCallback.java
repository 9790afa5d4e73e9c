/*
 * No-argument Kotlin function used as the WebView's close callback. It makes the popup's dialog
 * cancelable, if the dialog still exists, and then runs ConsentPopup.dismiss.
 */
package app.consent2;

import kotlin.Unit;

import android.app.Dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissCallback extends Lambda implements Function0 {
    public final ConsentPopup popup;

    public DismissCallback(ConsentPopup consentPopup) {
        super(0);
        this.popup = consentPopup;
    }

    @Override
    public final Object invoke() {
        Dialog dialog = this.popup.dialog;
        if (dialog != null) {
            dialog.setCancelable(true);
        }
        this.popup.dismiss();
        return Unit.INSTANCE;
    }
}
