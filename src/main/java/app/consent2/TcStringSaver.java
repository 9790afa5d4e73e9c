/*
 * One-argument Kotlin function that stores a non-null string under the TCString preference key in
 * the popup manager's prefs repository. That is the key ConsentPopup reads when it sets up the
 * WebView. It throws on null and returns Unit.
 */
package app.consent2;

import kotlin.Unit;

import kotlin.jvm.internal.StringCompanionObject;

import app.common.PreferenceKey;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TcStringSaver extends Lambda implements Function1 {
    public final ConsentPopup popup;

    public TcStringSaver(ConsentPopup consentPopup) {
        super(1);
        this.popup = consentPopup;
    }

    @Override
    public final Object invoke(Object value) {
        String tcString = (String) value;
        Intrinsics.checkNotNullParameter(tcString, "it");
        ConsentManager manager = this.popup.sdk;
        manager.prefsRepository.put(PreferenceKey.TCString.key, tcString, StringCompanionObject.INSTANCE);
        return Unit.INSTANCE;
    }
}
