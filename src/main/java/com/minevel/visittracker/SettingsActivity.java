/*
 * Runs the settings screen: it shows the app name and version, hosts a banner and an interstitial
 * ad, and turns a set of rows (rate, help, share, contact, privacy, coins, consent) into buttons.
 * onCreate wires the rows to the single onClick switch, which opens another screen or an external
 * app, opens the rating dialog, or reopens the consent form. Interstitials go through showFullAd,
 * which reads MainActivity.removeAdsPerf and the shared counter in SettingsClass. The counted path
 * (back navigation, low ratings) shows an ad only when that counter reaches nbShowInterstitial,
 * while opening help or coins shows one whenever it is loaded.
 */
package com.minevel.visittracker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row containers looked up in onCreate; each acts as a button through onClick.
     */
    LinearLayout share, contact, privacy, changeLang, coins, help, rate, changeConsentSettings;
    TextView app_name, version_name;
    /**
     * Static so the static requestNewInterstitial can reach it; each onCreate replaces it with a
     * fresh instance.
     */
    public static InterstitialAd mInterstitialAd;
    public Context mContext;
    ConsentSDK consentSDK;
    public LinearLayout unitBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Holds this activity as its context.
        mContext = SettingsActivity.this;

        // Shows the up arrow; taps on it arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Consent helper configured with the privacy policy and publisher id from SettingsClass;
        // used below to decide whether the consent row is active, and later to show the form.
        consentSDK = new ConsentSDK.Builder(this)
                .addPrivacyPolicy(SettingsClass.privacy_policy_url)
                .addPublisherId(SettingsClass.publisherID)
                .build();

        // Arabic is the only language checked here: it gets the right-to-left arrow drawable, and
        // every other locale gets the default back arrow.
        if ("ar".equals(Locale.getDefault().getLanguage())) {
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_rtl));
        } else {
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        }
        setTitle(getResources().getString(R.string.title_activity_settings));

        // Interstitial ads
        mInterstitialAd = new InterstitialAd(SettingsActivity.this);
        mInterstitialAd.setAdUnitId(SettingsClass.Interstitial);

        // Reloading after each close gives isLoaded a chance to be true again for the next
        // showFullAd call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial(SettingsActivity.this);
            }
        });
        // First load; showFullAd shows nothing until isLoaded reports true.
        requestNewInterstitial(SettingsActivity.this);

        // The row starts dimmed and without a click listener, so taps on it do nothing until the
        // consent callback enables it.
        changeConsentSettings = findViewById(R.id.setConsentSettings);
        changeConsentSettings.setAlpha(0.35f);
        consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                // A true flag brings the row to full opacity and makes it clickable. A false flag
                // leaves alpha at 0.35 with no listener, so the setConsentSettings case in onClick
                // is never reached from it.
                if (isRequestLocationInEeaOrUnknown) {
                    changeConsentSettings.setAlpha(1f);
                    changeConsentSettings.setOnClickListener(SettingsActivity.this);
                } else changeConsentSettings.setAlpha(0.35f);
            }
        });

        unitBanner = findViewById(R.id.unitads);
        // Adds a banner into unitBanner; the container stays hidden until the ad loads.
        SettingsClass.admobBannerCall(this, unitBanner);

        app_name = findViewById(R.id.app_name);
        version_name = findViewById(R.id.version_name);

        app_name.setText(getResources().getString(R.string.app_name));
        // Reads the versionName of this package; on lookup failure the stack trace is printed and
        // the text keeps its layout value.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version_name.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        rate = findViewById(R.id.about_rate);
        coins = findViewById(R.id.about_coins);
        share = findViewById(R.id.about_share);
        contact = findViewById(R.id.about_contact);
        privacy = findViewById(R.id.about_privacy);
        help = findViewById(R.id.about_help);
        changeLang = findViewById(R.id.about_change_lang);
        // These rows share this activity as listener; the consent row gets it only from the
        // consent callback above.
        changeLang.setOnClickListener(this);
        help.setOnClickListener(this);
        rate.setOnClickListener(this);
        share.setOnClickListener(this);
        contact.setOnClickListener(this);
        privacy.setOnClickListener(this);
        coins.setOnClickListener(this);

    }

    /**
     * Starts loading the next interstitial with the request built by ConsentSDK; mInterstitialAd
     * must already have been created in onCreate.
     */
    public static void requestNewInterstitial(Context context) {
        mInterstitialAd.loadAd(ConsentSDK.getAdRequest(context));
    }

    /**
     * Nothing is shown while MainActivity.removeAdsPerf is true. With countShow true, each call
     * raises the shared SettingsClass.mCount and shows the ad only on the call where the count
     * equals nbShowInterstitial. With countShow false, the ad shows whenever it is loaded.
     */
    private void showFullAd(boolean countShow) {
        if (MainActivity.removeAdsPerf == false) {
            if (countShow) {
                SettingsClass.mCount++;
                // Example with nbShowInterstitial 5: counts 1 to 4 show nothing. At 5 a loaded ad
                // shows; if the ad is not loaded, the count drops back to 4 so the next counted
                // call tries again.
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
     * Single dispatcher for every row tap, keyed on the clicked view's id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.about_rate:
                rateDailog();
                break;

            case R.id.about_help:
                Intent help_i = new Intent(SettingsActivity.this, HelpActivity.class);
                startActivity(help_i);

                // Uncounted: a loaded interstitial shows on every help tap.
                showFullAd(false);

                break;

            case R.id.about_share:
                // Plain-text share through the system chooser; the body is the share message
                // followed by the store page address built from this package's name.
                Intent share_i = new Intent(Intent.ACTION_SEND);
                share_i.setType("text/plain");
                String shareBody = getResources().getString(R.string.mssg_share) + " \n https://play.google.com/store/apps/details?id=" + this.getPackageName() + " \n";
                share_i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                share_i.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share_i, getResources().getString(R.string.share_via)));
                break;

            case R.id.about_contact:
                // Email intent addressed to SettingsClass.contactMail; the loop below pins it to
                // one specific handler when a match is found.
                Intent contact_i = new Intent(Intent.ACTION_SEND);
                contact_i.putExtra(Intent.EXTRA_EMAIL, new String[]{SettingsClass.contactMail});
                contact_i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.improvement));
                contact_i.setType("text/plain");
                final PackageManager pm = this.getPackageManager();
                final List<ResolveInfo> matches = pm.queryIntentActivities(contact_i, 0);
                ResolveInfo best = null;
                // Scans the apps that can handle the intent and keeps the last one whose package
                // ends in .gm or whose activity name contains gmail. If none matches, best stays
                // null and the intent is sent unpinned for the system to resolve.
                for (final ResolveInfo info : matches)
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;
                if (best != null)
                    contact_i.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                startActivity(contact_i);
                break;

            case R.id.about_privacy:
                // If no app can open the policy URL, the exception is swallowed and the tap does
                // nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(SettingsClass.privacy_policy_url)));
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.about_change_lang:

                break;

            case R.id.about_coins:
                startActivity(new Intent(SettingsActivity.this, CoinsActivity.class));
                showFullAd(false);
                break;
            // Reached only after the consent check enabled the row; the form's result is ignored
            // here.
            case R.id.setConsentSettings:
                consentSDK.showConsentForm(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The super call finishes the activity first, then the counted ad path runs, so each exit
        // from this screen adds to the shared counter.
        super.onBackPressed();
        showFullAd(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it counts toward the interstitial
                // the same way the back key does.
                onBackPressed();
                return true;

            default:
                return true;
        }
    }

    /**
     * Rating picked in the open dialog, with 0 meaning none; read by the positive button.
     */
    int starSelected = 0;

    public void rateDailog() {

        // Reset on each call so a rating from an earlier dialog does not carry over.
        starSelected = 0;

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.rate_view,
                null);

        final ImageView star1 = layout.findViewById(R.id.star1);
        final ImageView star2 = layout.findViewById(R.id.star2);
        final ImageView star3 = layout.findViewById(R.id.star3);
        final ImageView star4 = layout.findViewById(R.id.star4);
        final ImageView star5 = layout.findViewById(R.id.star5);

        // Each star sets starSelected to its own index, fills itself and every star before it, and
        // empties the rest; for example, tapping star 3 fills stars 1 to 3 and empties stars 4 and
        // 5.
        star1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                starSelected = 1;

                star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
                star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
                star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
                star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));

            }
        });
        star2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                starSelected = 2;

                star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
                star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
                star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                starSelected = 3;

                star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
                star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                starSelected = 4;

                star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                starSelected = 5;

                star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
            }
        });


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(layout);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertDialogBuilder.setCancelable(false);
        // Later only dismisses the dialog; starSelected keeps its value until the next rateDailog
        // call resets it.
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.c_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //do nothing

            }
        });

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.c_rate_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Three or more stars open the store listing; fewer stars count toward an
                // interstitial and show a thank-you toast instead. Example: 2 stars take the toast
                // branch, and so does 0 when no star was tapped.
                if (starSelected >= 3) {
                    try {
                        // Tries the market scheme first; if no app handles it, opens the store web
                        // page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }

                } else {

                    showFullAd(true);

                    Toast.makeText(SettingsActivity.this, getResources().getString(R.string.c_thanks_for_rate), Toast.LENGTH_SHORT).show();
                }


            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
