/*
 * Reads the coins balance and flags from the "tracker" preferences into static fields, works out
 * the calling code, reads the contacts once, then sets up a self-reloading interstitial, a banner
 * and a three-page pager. The tabs, other screens and tests read these statics, so this onCreate
 * has to run before they do. The menu puts the balance in an action view that passes its taps on
 * to the menu handler. Static helpers show the interstitial on a count shared with SettingsClass
 * and open WhatsApp chats.
 */
package com.minevel.visittracker;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.minevel.visittracker.module.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Main screen: the coins count in the action bar, three tabs (visitors, visited, contacts) over the
 * phone's contacts, and a banner. It loads the balance and flags that the other screens share.
 */
public class MainActivity extends AppCompatActivity {

    // The same "tracker" preferences as Splash, under the keys CoinsActivity writes.
    public static SharedPreferences prefs;
    /**
     * Mirrors the stored "CountCoins" value; it is read once in onCreate.
     */
    public static int mCountCoins;
    public static boolean receivedCoins, removeSharePerf, removeRatePerf, removeAdsPerf, removeEnableChatPerf;
    /**
     * Stays null until the options menu has been created.
     */
    public static TextView textCoinsItemCount;
    /**
     * Calling code digits of the SIM's country, else of the locale's country; it replaces the
     * leading "0" of a national number.
     */
    public static String CountryCode;
    /**
     * Created in onCreate; showFullAd and requestNewInterstitial need it to exist first.
     */
    public static InterstitialAd mInterstitialAd;
    public static List<Contact> contacts;
    /**
     * The last MainActivity created, returned by getContext.
     */
    private static MainActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        prefs = getSharedPreferences("tracker", MODE_PRIVATE);
        // On a first run no key exists, so the balance is 0 and every flag is false.
        mCountCoins = prefs.getInt("CountCoins", 0);
        receivedCoins = prefs.getBoolean("receivedCoins", false);
        removeSharePerf = prefs.getBoolean("removeSharePerf", false);
        removeRatePerf = prefs.getBoolean("removeRatePerf", false);
        removeAdsPerf = prefs.getBoolean("removeAdsPerf", false);
        removeEnableChatPerf = prefs.getBoolean("removeEnableChatPerf", false);

        // Empty when there is no SIM, in which case the locale's country is used instead.
        String country = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimCountryIso();
        if (TextUtils.isEmpty(country))
            country = Locale.getDefault().getCountry();
        // Region codes are uppercased before the lookup, so "us" becomes "US" and gives 1, stored
        // as "1"; PhoneNumberUtil returns 0 for a region it does not know, which gives "0".
        CountryCode = "" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(country.toUpperCase(Locale.ROOT));
        // Read before the pager is set up, because each tab's adapter takes this list.
        contacts = readContacts();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(SettingsClass.Interstitial);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A loaded interstitial can be shown only once, so a new one is requested as soon
                // as the last one closes.
                requestNewInterstitial(MainActivity.this);
            }
        });
        requestNewInterstitial(this);
        SettingsClass.admobBannerCall(this, findViewById(R.id.unitads));

        ViewPager pager = findViewById(R.id.pager);
        // With three pages, a limit of 2 keeps every tab fragment alive, so FragmentTab1's static
        // list stays the one on screen when its adapter is replaced.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new FragmentTab1();
                if (position == 1) return new FragmentTab2();
                // Any position other than 0 or 1 gives the contacts tab.
                return new FragmentTab3();
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // getCount returns 3, so position stays within the three titles.
                return getString(new int[]{R.string.tab_visitors, R.string.tab_visited, R.string.tab_contacts}[position]);
            }
        });
    }

    /**
     * The phone's numbers with their contact names, read once for all three tabs. Without the
     * permission or a contacts provider the list is empty.
     */
    private List<Contact> readContacts() {
        List<Contact> list = new ArrayList<>();
        // Without the contacts permission no query is made, and every tab shows an empty list.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return list;
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
        // The query can return null, which leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext())
                list.add(new Contact(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            cursor.close();
        }
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem coinsItem = menu.findItem(R.id.action_coins);
        textCoinsItemCount = (TextView) coinsItem.getActionView();
        textCoinsItemCount.setText("" + mCountCoins);
        // An action view takes the taps itself, so it hands them on as a selection of its item.
        textCoinsItemCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handing the tap to onOptionsItemSelected makes the count open CoinsActivity just
                // as a menu tap does.
                onOptionsItemSelected(coinsItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_coins:
                startActivity(new Intent(this, CoinsActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static void requestNewInterstitial(Context context) {
        mInterstitialAd.loadAd(ConsentSDK.getAdRequest(context));
    }

    /**
     * Same rules as SettingsActivity.showFullAd, on this screen's interstitial and the shared
     * SettingsClass.mCount.
     */
    public static void showFullAd(boolean countShow) {
        // With ads removed nothing is shown and the count is not touched.
        if (!removeAdsPerf) {
            if (countShow) {
                SettingsClass.mCount++;
                // The ad shows only when the count exactly equals the threshold. For example, a
                // count one below the threshold is incremented to the threshold and shows a loaded
                // ad; if none is loaded, the count drops back so the next counted call tries
                // again.
                if (SettingsClass.mCount == SettingsClass.nbShowInterstitial) {
                    if (mInterstitialAd.isLoaded())
                        mInterstitialAd.show();
                    else
                        SettingsClass.mCount--;
                }
            } else if (mInterstitialAd.isLoaded()) {
                // An uncounted call shows any loaded ad and leaves the count alone.
                mInterstitialAd.show();
            }
        }
    }

    public static void openChatWhatsApp(Context context, String number) {
        openChatWhatsApp(context, number, null);
    }

    /**
     * Opens WhatsApp's chat with the number (digits with the calling code) and, when given, the
     * text typed in.
     */
    public static void openChatWhatsApp(Context context, String number, String text) {
        // The number is appended as it is, so "34 600" gives "phone=34 600"; only the text is
        // encoded, so "Hi there" becomes "Hi%20there".
        String url = "https://api.whatsapp.com/send?phone=" + number;
        if (text != null)
            url += "&text=" + Uri.encode(text);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limiting the intent to WhatsApp's package makes a device without WhatsApp throw
        // ActivityNotFoundException, which is caught below and shown as a toast.
        intent.setPackage("com.whatsapp");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.whats_non_installed), Toast.LENGTH_LONG).show();
        }
    }
}
