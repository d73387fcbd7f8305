/*
 * Runs the launch screen: it reads the signed flag from the private tracker preferences and, after
 * a three-second delay, shows either a Start button for a signed user or a sign-up form for a new
 * one. The form path also requests the contacts permission when it was missing and loads an
 * interstitial. A valid email and number set the flag, open MainActivity and show the ad if it is
 * ready. Consent is checked on every launch through the static ConsentSDK instance.
 */
package com.minevel.visittracker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class Splash extends ActivityManagePermission {

    /**
     * Static; assigned in onCreate, so it stays null until a Splash has been created.
     */
    public static SharedPreferences prefs;
    RelativeLayout splash;
    Button start, confirm;
    EditText num, mail;
    AdaptiveIconDrawable inflater;

    private static final int REQUEST_PERMISSIONS = 20;
    public static Context mContext;
    /**
     * Created only on the sign-up path, so requestNewInterstitial and showFullAd are called only
     * from within that branch.
     */
    public static InterstitialAd mInterstitialAd;

    boolean isGranted;
    public static ConsentSDK consentSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("tracker", MODE_PRIVATE);
        // Checked once in onCreate; the delayed runnable uses this value to decide whether
        // reqPermission runs.
        isGranted = isPermissionsGranted(Splash.this,new String[]{Manifest.permission.READ_CONTACTS});
        setContentView(R.layout.activity_splash);

        consentSDK = new ConsentSDK.Builder(this)
                .addPrivacyPolicy(SettingsClass.privacy_policy_url)
                .addPublisherId(SettingsClass.publisherID)
                .build();

        // The callback ignores its flag; nothing on this screen waits for the check.
        consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown) {
            }
        });

        mContext = getBaseContext();
        splash = findViewById(R.id.idSplash);
        start = findViewById(R.id.start);

        // Keeps the splash screen up for a fixed delay before showing the next step
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Not signed yet (the flag defaults to false when it has never been written):
                // the sign-up form shows. A signed user gets the Start button.
                if (!prefs.getBoolean("signed", false)) {

                    // A request is made only when the permission was missing when onCreate ran.
                    if(isGranted==false) reqPermission();

                    // Hides the splash view on the form path; the signed path leaves it visible
                    // and only reveals the start button.
                    splash.setVisibility(View.GONE);

                    mInterstitialAd = new InterstitialAd(Splash.this);
                    mInterstitialAd.setAdUnitId(SettingsClass.Interstitial);

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial(Splash.this);
                        }
                    });
                    requestNewInterstitial(Splash.this);

                    mail = findViewById(R.id.str_email);
                    num = findViewById(R.id.str_number);
                    confirm = findViewById(R.id.sign_confirmed);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Accepts a pattern-valid email and a number of 8 to 12 characters;
                            // for example, a 10-digit number passes, while 7 or 13 characters fail
                            // and show the warning toast.
                            if (isValidEmail(mail.getText()) && num.length() >= 8 && num.length() < 13) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("signed", true);
                                // The commit call writes synchronously, so the flag is stored
                                // before this activity finishes; the next launch then takes the
                                // Start button path.
                                editor.commit();
                                startActivity(new Intent(Splash.this, MainActivity.class));
                                finish();
                                // Uncounted: the interstitial shows only if it has already loaded
                                // by the time of this tap.
                                showFullAd(false);
                            } else
                                Toast.makeText(Splash.this, getResources().getString(R.string.mail_num_warning), Toast.LENGTH_LONG).show();
                        }
                    });


                } else {
                    // Signed users skip the form and the ad; only the button leads on to
                    // MainActivity.
                    start.setVisibility(View.VISIBLE);
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Splash.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                }

            }
        }, 3000);
    }

    /**
     * Null returns false; otherwise the whole text must match the platform email pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static void requestNewInterstitial(Context context) {
        mInterstitialAd.loadAd(ConsentSDK.getAdRequest(context));
    }

    /**
     * Same rules as the settings screen's version and shares SettingsClass.mCount; this screen
     * calls it only with countShow false.
     */
    private void showFullAd(boolean countShow) {
        if (MainActivity.removeAdsPerf == false) {
            if (countShow) {
                SettingsClass.mCount++;
                if (SettingsClass.mCount == SettingsClass.nbShowInterstitial) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else SettingsClass.mCount--;
                }
            } else {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

        }
    }

    /**
     * Asks for contacts access; the three result callbacks are empty, so the form stays the same
     * whatever the answer.
     */
    private void reqPermission() {
        askCompactPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new PermissionResult() {
            @Override
            public void permissionGranted() {
            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
