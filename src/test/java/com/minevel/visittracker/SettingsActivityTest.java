/*
 * Robolectric tests of SettingsActivity: its header and banner, the rating dialog, the intents
 * each row starts, HelpActivity, and the consent row with its effect on ad requests. JUnit makes a
 * new instance for each test, so every test gets a fresh screen from startSettings. startSettings
 * first resets the static ads flag and shared count, so values left by other tests do not carry
 * over.
 */
package com.minevel.visittracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity settings = startSettings();

    static SettingsActivity startSettings() {
        // Resets the statics that other tests change, before the screen reads them.
        MainActivity.removeAdsPerf = false;
        SettingsClass.mCount = 0;
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private Intent clickRow(int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing.
        return shadowOf(settings).getNextStartedActivity();
    }

    private Intent rate(int star) {
        settings.findViewById(R.id.about_rate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(star).performClick();
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        for (int i = 0; i < stars.length; i++)
            assertEquals(stars[i] <= star ? R.drawable.ic_star_stuffed : R.drawable.ic_star_empty,
                    shadowOf(((ImageView) dialog.findViewById(stars[i])).getDrawable()).getCreatedFromResId());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void showsNameVersionAndTheBannerOnceLoaded() {
        assertEquals("Visit Tracker", ((TextView) settings.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.version_name)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.unitads).getVisibility());
    }

    @Test
    public void threeStarsOrMoreOpenTheStoreFewerThank() {
        // Four stars open the store page; two stars start nothing and only show the thanks toast.
        assertEquals("market://details?id=com.minevel.visittracker", rate(R.id.star4).getDataString());
        assertNull(rate(R.id.star2));
        assertEquals(settings.getString(R.string.c_thanks_for_rate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShareContactOpenPrivacyHelpAndCoins() {
        Intent share = clickRow(R.id.about_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.minevel.visittracker"));

        // Registers two mail apps for plain-text send, so the contact row has to pick Gmail over
        // the other.
        for (String mailApp : new String[]{"com.google.android.gm", "com.other.mail"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = mailApp;
            info.activityInfo.name = mailApp + ".Compose";
            shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        Intent contact = clickRow(R.id.about_contact);
        assertArrayEquals(new String[]{SettingsClass.contactMail}, contact.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("com.google.android.gm", contact.getComponent().getPackageName());

        assertEquals(SettingsClass.privacy_policy_url, clickRow(R.id.about_privacy).getDataString());
        assertEquals(CoinsActivity.class.getName(), clickRow(R.id.about_coins).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), clickRow(R.id.about_help).getComponent().getClassName());
    }

    @Test
    public void helpShowsItsTextAndUpGoesBack() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewGroup content = help.findViewById(android.R.id.content);
        assertEquals(help.getString(R.string.help_text), ((TextView) content.getChildAt(0)).getText().toString());
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }

    @Test
    public void consentRowShowsTheFormAgainAndTheChoiceSetsNpa() {
        // A first start has no stored choice, so the form shows and the row waits for it.
        View row = settings.findViewById(R.id.setConsentSettings);
        // On a first start the form shows and the row is dimmed; the negative button stores the
        // non-personalized choice, which restores the row and adds npa "1" to ad requests.
        assertEquals(0.35f, row.getAlpha(), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, row.getAlpha(), 0);
        assertEquals("1", ConsentSDK.getAdRequest(settings).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // Tapping the row shows the form again; the positive button stores the personalized
        // choice, and ad requests then carry no extras bundle.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ConsentSDK.getAdRequest(settings).getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
