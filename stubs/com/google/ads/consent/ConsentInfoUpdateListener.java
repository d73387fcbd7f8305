// Stand-in for Google's consent library (com.google.ads.consent), which no served registry has.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);
}
