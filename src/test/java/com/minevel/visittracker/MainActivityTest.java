/*
 * Robolectric tests of MainActivity: loading the balance and flags, the menu actions, reading
 * contacts, what a tap on each tab does, how numbers become WhatsApp links, and the interstitial
 * count. The helpers startedChat, tab and row are also used by CoinsActivityTest. Most tests start
 * through TestContactsProvider.startMain so the three tabs list the test contacts.
 */
package com.minevel.visittracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String startedChat(Activity activity) {
        // Idles first so that starts posted by the click have run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", intent.getPackage());
        return intent.getDataString();
    }

    static RecyclerView tab(MainActivity main, Class<?> tab) {
        // Finds the fragment among those the pager has added; the offscreen limit keeps all three
        // tabs, and a missing one fails the test.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (tab.isInstance(fragment))
                return (RecyclerView) fragment.getView();
        throw new AssertionError(tab + " is not shown");
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView binds only the rows on screen, so the list scrolls first and idles until
        // the row has a view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void loadsCoinsAndFlagsAndOpensCoinsAndSettings() {
        // Seeded before the start so onCreate reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("tracker", Context.MODE_PRIVATE).edit()
                .putInt("CountCoins", 42).putBoolean("receivedCoins", true).putBoolean("removeRatePerf", true)
                .putBoolean("removeEnableChatPerf", true).commit();
        MainActivity main = TestContactsProvider.startMain();
        assertEquals(42, MainActivity.mCountCoins);
        assertTrue(MainActivity.receivedCoins && MainActivity.removeRatePerf && MainActivity.removeEnableChatPerf);
        assertFalse(MainActivity.removeSharePerf || MainActivity.removeAdsPerf);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.unitads).getVisibility());

        assertEquals("42", MainActivity.textCoinsItemCount.getText().toString());
        // A tap on the count's action view has to open CoinsActivity, the same as its menu item.
        MainActivity.textCoinsItemCount.performClick();
        assertEquals(CoinsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutThePermissionOrAProviderTheListsAreEmpty() {
        // Without the permission the list is empty; with it granted but no contacts provider set
        // up, it is still empty.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.contacts.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.contacts.isEmpty());
    }

    @Test
    public void visitorsStayClosedUntilRevealedThenATapOpensTheChat() {
        MainActivity main = TestContactsProvider.startMain();
        RecyclerView visitors = tab(main, FragmentTab1.class);
        for (int i = 0; i < TestContactsProvider.ROWS.length; i++)
            row(visitors, i).performClick();
        // Before the visitors are revealed, a tap on any row starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Does what CoinsActivity does once the coins are paid: replaces the adapter with one that
        // shows the names.
        FragmentTab1.adapterContacts(MainActivity.getContext(), true);
        for (int i = 0; i < TestContactsProvider.ROWS.length; i++)
            assertEquals(TestContactsProvider.ROWS[i][1], ((TextView) row(visitors, i).findViewById(R.id.name)).getText().toString());
        row(visitors, 0).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=34 600", startedChat(main));
        row(visitors, 3).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=1600", startedChat(main));
    }

    @Test
    public void visitedTapOpensTheChatByTheNumberRules() {
        MainActivity main = TestContactsProvider.startMain();
        RecyclerView visited = tab(main, FragmentTab2.class);
        // In the test environment the calling code is "1", which the expected numbers below depend
        // on.
        assertEquals("1", MainActivity.CountryCode);
        String[] phones = {"34 600", "34600", "1600", "1600"};
        for (int i = 0; i < phones.length; i++) {
            row(visited, i).performClick();
            assertEquals("https://api.whatsapp.com/send?phone=" + phones[i], startedChat(main));
        }
    }

    @Test
    public void contactsTapAndSendOpensTheChatWithTheMessage() {
        MainActivity main = TestContactsProvider.startMain();
        // Rows 2 and 3 both produce "1600", and the typed message is encoded into the text
        // parameter.
        for (int i = 2; i < 4; i++) {
            row(tab(main, FragmentTab3.class), i).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.text_message)).setText("Hi there");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("https://api.whatsapp.com/send?phone=1600&text=Hi%20there", startedChat(main));
        }
    }

    @Test
    public void everyFifthCountedAdShowsUntilAdsAreRemoved() {
        TestContactsProvider.startMain();
        // Counted calls below the threshold leave the loaded ad unshown; the call that reaches the
        // threshold shows it.
        for (int i = 1; i < SettingsClass.nbShowInterstitial; i++)
            MainActivity.showFullAd(true);
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        MainActivity.showFullAd(true);
        assertFalse(MainActivity.mInterstitialAd.isLoaded());

        // None loaded: the count steps back, and the ad closed before is loaded again.
        SettingsClass.mCount = 4;
        MainActivity.showFullAd(true);
        assertEquals(4, SettingsClass.mCount);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.mInterstitialAd.isLoaded());

        // Once ads are removed, neither a counted nor an uncounted call shows the loaded ad or
        // changes the count.
        MainActivity.removeAdsPerf = true;
        MainActivity.showFullAd(true);
        MainActivity.showFullAd(false);
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        assertEquals(4, SettingsClass.mCount);
    }
}
