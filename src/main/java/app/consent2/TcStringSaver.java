package app.consent2;

import C5.x_2;

import Q5.H_2;

import app.common.PreferenceKey;
import app.prefs.PrefsRepository;

public final class TcStringSaver extends Q5.p_2 implements P5.l_2 {
    public final ConsentPopup popup;

    public TcStringSaver(ConsentPopup consentPopup) {
        super(1);
        this.popup = consentPopup;
    }

    /**
     * Stores the received string under the TCString preference key of the popup's consent manager.
     */
    @Override
    public final Object invoke(Object value) {
        String tcString = (String) value;
        Q5.n_2.e(tcString, "it");
        ConsentManager sdk = this.popup.sdk;
        sdk.getClass();
        Q5.n_2.e(tcString, "tcString");
        ((PrefsRepository) sdk.prefsRepository).put(PreferenceKey.TCString.key, tcString, H_2.a);
        return x_2.a;
    }
}
