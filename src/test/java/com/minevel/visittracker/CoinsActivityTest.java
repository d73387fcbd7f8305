/*
 * Robolectric tests of CoinsActivity's ways to earn and spend coins, checked against the stored
 * "CountCoins" value, the flags, the on-screen totals and the rows a restarted screen hides. Each
 * test seeds the balance in the "tracker" preferences, starts MainActivity with the test contacts
 * so its static preferences, counter and tabs exist, and then starts CoinsActivity. Helpers follow
 * the screen's self-restart, press dialog buttons and run posted work, and read toasts.
 */
package com.minevel.visittracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoinsActivityTest {

    private MainActivity main;

    private CoinsActivity startCoins(int coins) {
        // Committed synchronously so MainActivity.onCreate reads the seeded balance.
        RuntimeEnvironment.getApplication().getSharedPreferences("tracker", Context.MODE_PRIVATE).edit().putInt("CountCoins", coins).commit();
        main = TestContactsProvider.startMain();
        return Robolectric.buildActivity(CoinsActivity.class).setup().get();
    }

    private CoinsActivity restarted(CoinsActivity coins) {
        assertTrue(coins.isFinishing());
        // Builds a fresh CoinsActivity from the intent the finished one started, to see what the
        // reopened screen shows.
        return Robolectric.buildActivity(CoinsActivity.class, shadowOf(coins).getNextStartedActivity()).setup().get();
    }

    private static int storedCoins() {
        // The default of -1 makes a missing key fail the test instead of passing as 0.
        return MainActivity.prefs.getInt("CountCoins", -1);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the click posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShown(Activity activity, int textId) {
        assertEquals(activity.getString(textId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadedVideoPaysFifteen() {
        CoinsActivity coins = startCoins(0);
        coins.findViewById(R.id.c_earn).performClick();
        // One click from 0 with a video loaded stores 15 and updates both the screen total and the
        // action bar count.
        assertEquals(15, storedCoins());
        assertEquals("15 coins", ((TextView) coins.findViewById(R.id.c_total)).getText().toString());
        assertEquals("15", MainActivity.textCoinsItemCount.getText().toString());
    }

    @Test
    public void withNoVideoLoadedTheBarWaitsSixSecondsForOne() {
        CoinsActivity coins = startCoins(0);
        View earn = coins.findViewById(R.id.c_earn);
        earn.performClick();
        // The first click uses the loaded video; the second, with none loaded, shows the bar and
        // pays nothing yet.
        earn.performClick();
        View bar = coins.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(15, storedCoins());
        // After six seconds the bar hides and the second 15 arrives, making 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(30, storedCoins());
    }

    @Test
    public void sharingWithPeoplePaysThirtyOnTheSeventhLaunch() {
        CoinsActivity coins = startCoins(0);
        coins.findViewById(R.id.c_share).performClick();
        View person = ShadowDialog.getLatestDialog().findViewById(R.id.share_person);
        // Six launches to a person open WhatsApp but pay nothing.
        for (int launch = 1; launch < 7; launch++)
            person.performClick();
        Intent send = shadowOf(coins).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(0, storedCoins());
        // Two more launches bring the balance to 30, so the payment comes once and not per launch.
        person.performClick();
        person.performClick();
        assertEquals(30, storedCoins());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, restarted(coins).findViewById(R.id.c_share).getVisibility());
    }

    @Test
    public void sharingWithAGroupPaysThirtyOnTheSecondLaunch() {
        CoinsActivity coins = startCoins(0);
        coins.findViewById(R.id.c_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_group).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Answering after a single group launch only shows the not-done toast.
        assertShown(coins, R.string.operation_not_done);

        coins = restarted(coins);
        coins.findViewById(R.id.c_share).performClick();
        View group = ShadowDialog.getLatestDialog().findViewById(R.id.share_group);
        group.performClick();
        assertEquals(0, storedCoins());
        group.performClick();
        // After the restart the first group launch pays nothing, the next pays 30, and the share
        // flag is stored.
        assertEquals(30, storedCoins());
        assertTrue(MainActivity.prefs.getBoolean("removeSharePerf", false));
    }

    @Test
    public void ratingPaysTwentyOnceTheStoreHasOpened() {
        CoinsActivity coins = startCoins(0);
        coins.findViewById(R.id.c_rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.star5).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.minevel.visittracker", shadowOf(coins).getNextStartedActivity().getDataString());
        assertEquals(0, storedCoins());
        // Nothing is paid when the store opens; the 20 arrive only after three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(20, storedCoins());
        assertEquals(View.GONE, coins.findViewById(R.id.c_rate).getVisibility());
        assertTrue(MainActivity.prefs.getBoolean("removeRatePerf", false));
    }

    @Test
    public void removingAdsTakes450ThenTheOneTimeDeduction() {
        CoinsActivity coins = startCoins(620);
        coins.findViewById(R.id.c_remove_ads).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // 620 - 450 leaves 170; the stored 20 matches a further 150 being taken, as in the
        // reaching-150 test, which also reveals the visitors.
        assertEquals(20, storedCoins());
        assertTrue(MainActivity.prefs.getBoolean("removeAdsPerf", false));
        assertEquals(View.GONE, restarted(coins).findViewById(R.id.c_remove_ads).getVisibility());
        assertVisitorsRevealed();
    }

    @Test
    public void removingAdsWithTooFewCoinsWarnsAndTakesNothing() {
        CoinsActivity coins = startCoins(100);
        coins.findViewById(R.id.c_remove_ads).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertShown(coins, R.string.c_remove_ads_warning);
        // With 100 coins the purchase is refused: a warning toast, no change to the balance, and
        // the screen stays open.
        assertEquals(100, MainActivity.mCountCoins);
        assertFalse(MainActivity.removeAdsPerf || coins.isFinishing());
    }

    @Test
    public void enablingChatTakes200() {
        CoinsActivity coins = startCoins(200);
        coins.findViewById(R.id.c_enable_chat).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // 200 - 200 leaves 0.
        assertEquals(0, storedCoins());
        assertTrue(MainActivity.prefs.getBoolean("removeEnableChatPerf", false));
        assertEquals(View.GONE, restarted(coins).findViewById(R.id.c_enable_chat).getVisibility());
    }

    @Test
    public void reaching150TakesThemOnceAndRevealsTheVisitors() {
        CoinsActivity coins = startCoins(140);
        coins.findViewById(R.id.c_earn).performClick();
        // 140 + 15 = 155, and taking 150 leaves 5.
        assertEquals(5, storedCoins());
        assertTrue(MainActivity.prefs.getBoolean("receivedCoins", false));
        assertVisitorsRevealed();
    }

    private void assertVisitorsRevealed() {
        RecyclerView visitors = MainActivityTest.tab(main, FragmentTab1.class);
        for (int i = 0; i < TestContactsProvider.ROWS.length; i++)
            assertEquals(TestContactsProvider.ROWS[i][1], ((TextView) MainActivityTest.row(visitors, i).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void backAndUpOnCoinsAndSettingsCountTowardsTheInterstitial() {
        CoinsActivity coins = startCoins(0);
        // Two below the threshold: Back on settings counts one, and Up on coins counts the last
        // one, which shows the interstitial so it is no longer loaded.
        SettingsClass.mCount = SettingsClass.nbShowInterstitial - 2;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(SettingsClass.nbShowInterstitial - 1, SettingsClass.mCount);
        shadowOf(coins).clickMenuItem(android.R.id.home);
        assertTrue(coins.isFinishing());
        assertFalse(CoinsActivity.mInterstitialAd.isLoaded());
    }
}
