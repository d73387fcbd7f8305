/*
 * Asks Google's consent library for the user's consent state, shows its consent form when a choice
 * is needed, and stores the result for later ad requests. The Builder fills one ConsentSDK with a
 * context, privacy policy URL and publisher id. checkConsent updates the consent info for that
 * publisher id and either opens the form through showConsentForm or reports at once. getAdRequest
 * is static and needs no instance: it reads whatever status is stored and adds the
 * non-personalized flag when that status is chosen.
 */
package com.minevel.visittracker;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Ad consent through Google's consent library: asks where the user is, shows the consent form
 * when a choice is needed, and builds every AdRequest from the stored choice.
 */
public class ConsentSDK {

    /**
     * The flag passed on is whether the request location is in the EEA or unknown, not the status
     * the user chose.
     */
    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    private Context context;
    /**
     * Must parse as a URL; if it does not, showConsentForm returns early and the callback is never
     * called.
     */
    private String privacyPolicy;
    private String publisherId;
    /**
     * Kept as a field because the load listener calls form.show() on it, which only works once
     * build() has returned and this field is assigned.
     */
    private ConsentForm form;

    /**
     * Every add method writes into the one ConsentSDK created here, and build() hands back that
     * same instance without checking that any value was set.
     */
    public static class Builder {
        private ConsentSDK consentSDK = new ConsentSDK();

        public Builder(Context context) {
            consentSDK.context = context;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            consentSDK.privacyPolicy = privacyPolicy;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            consentSDK.publisherId = publisherId;
            return this;
        }

        public ConsentSDK build() {
            return consentSDK;
        }
    }

    /**
     * In the EEA or an unknown location, with no stored choice, shows the consent form first.
     */
    public void checkConsent(final ConsentCallback callback) {
        final ConsentInformation information = ConsentInformation.getInstance(context);
        // The update is asynchronous, so the callback runs later from this listener, never before
        // checkConsent returns.
        information.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Example: an EEA user with no stored choice gets the form; an EEA user who
                // already chose PERSONALIZED gets onResult(true) at once; a user outside the EEA
                // gets onResult(false).
                if (information.isRequestLocationInEeaOrUnknown() && consentStatus == ConsentStatus.UNKNOWN)
                    showConsentForm(callback);
                else
                    callback.onResult(information.isRequestLocationInEeaOrUnknown());
            }
        });
    }

    /**
     * Shows the consent form, stores the choice made in it, then reports.
     */
    public void showConsentForm(final ConsentCallback callback) {
        URL privacyUrl;
        try {
            // A malformed policy string is only printed, and the method returns without a form or
            // a callback.
            privacyUrl = new URL(privacyPolicy);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        // The form offers both the personalized and the non-personalized option, so the status it
        // returns can be either one.
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Shows the form only after loading has finished, because it cannot be
                        // shown before then.
                        form.show();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        ConsentInformation information = ConsentInformation.getInstance(context);
                        // Stores the chosen status so that later getAdRequest calls see it.
                        information.setConsentStatus(consentStatus);
                        callback.onResult(information.isRequestLocationInEeaOrUnknown());
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading starts only after the form is assigned to the field the listener reads.
        form.load();
    }

    /**
     * An ad request that asks for non-personalized ads (npa "1") when that is the stored choice.
     */
    public static AdRequest getAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Only NON_PERSONALIZED adds the extras; UNKNOWN and PERSONALIZED both give a plain
        // request.
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
