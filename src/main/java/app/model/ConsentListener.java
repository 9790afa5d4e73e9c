package app.model;

import app.google.GoogleConsentStatus;
import app.google.GoogleConsentType;

import java.util.Map;

/** What an app registers in Instruments.listeners to hear of the popup. */
public interface ConsentListener {
    /** The Google consent state, every type with its status, after the page changed it. */
    void onConsentChanged(Map<GoogleConsentType, GoogleConsentStatus> consentMap);

    void onPopupClosed();
}
