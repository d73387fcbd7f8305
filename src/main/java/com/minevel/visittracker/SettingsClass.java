/*
 * Holds app-wide ad unit ids, the contact and policy settings, and the interstitial counter shared
 * by both activities' showFullAd, plus a helper that puts a banner ad into a given container.
 */
package com.minevel.visittracker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsClass {

    public static String admBanner = "YOUR_BANNER_AD_UNIT_ID";
    public static String Interstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String rewardedUnitId = "YOUR_REWARDED_AD_UNIT_ID";

    public static String contactMail = "support@mail.example";
    public static String privacy_policy_url = "https://policy.example/privacy";
    public static String publisherID = "YOUR_PUBLISHER_ID";


    /**
     * Counted ad events across screens; an interstitial shows when the count equals
     * nbShowInterstitial, so with 5 it shows on the fifth counted event.
     */
    public static int mCount = 0;
    public static int nbShowInterstitial = 5;

    public static void admobBannerCall(Context context, final LinearLayout linerlayout){
        // ADD BANNER ADS

        AdView av = new AdView(context);
        av.setAdUnitId(SettingsClass.admBanner);
        av.setAdSize(AdSize.SMART_BANNER);

        av.loadAd(ConsentSDK.getAdRequest(context));
        // The container is hidden before the ad is added and made visible only in onAdLoaded, so a
        // banner that never loads leaves no empty space.
        linerlayout.setVisibility(View.GONE);
        linerlayout.addView(av);

        av.setAdListener(new AdListener(){
            public void onAdLoaded(){
                super.onAdLoaded();
                linerlayout.setVisibility(View.VISIBLE);
            }
        });

    }
}
