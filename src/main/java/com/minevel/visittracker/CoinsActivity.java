/*
 * Lets the user earn and spend a coin balance that lives in static fields of MainActivity and is
 * saved to MainActivity.prefs under keys such as CountCoins. Coins come from a rewarded video
 * (15), sharing the app's store link (30) and rating (20), and are spent on removing ads (450) or
 * enabling chat (200). After most balance changes, the balance is compared with
 * TotalCoinsToSeeVisitedUserInfos; the first time it reaches that amount, the amount is deducted
 * once, receivedCoins is saved as true and FragmentTab1 is refreshed. Interstitials go through
 * showFullAd, which counts actions in SettingsClass.mCount. The share, remove-ads and chat flows
 * restart the activity so onCreate hides finished rows, while the rate flow hides its row
 * directly.
 */
package com.minevel.visittracker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Locale;

public class CoinsActivity extends AppCompatActivity implements View.OnClickListener,
        RewardedVideoAdListener {

    /**
     * Cost of the one-time receivedCoins unlock, taken from the balance the first time the balance
     * reaches it while MainActivity.receivedCoins is false; each coin path below repeats that same
     * check.
     */
    public static int TotalCoinsToSeeVisitedUserInfos = 150;
    /**
     * Shows the balance followed by the c_coin_total label; it is rewritten after each change that
     * happens while this screen stays open.
     */
    TextView total;
    /**
     * Offer rows; share, rate, removeAds and enableChat are hidden in onCreate when their
     * MainActivity flag is set, while earnCoin is always shown, and all five send clicks to
     * onClick.
     */
    LinearLayout share;
    LinearLayout rate;
    LinearLayout removeAds;
    LinearLayout enableChat;
    LinearLayout earnCoin;
    /**
     * Visible only while c_earn waits for a rewarded ad; onClick also reads its visibility as a
     * busy flag to ignore repeat taps.
     */
    ProgressBar progressBar;

    /**
     * Static so the static requestNewInterstitial can reach it; it is null until onCreate runs,
     * and each new instance of this screen replaces it.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Replaced in each onCreate; onResume, onPause and onDestroy pass lifecycle events to it.
     */
    public static RewardedVideoAd mRewardedVideoAd;

    /**
     * Star count picked in the rate dialog, reset to 0 each time the dialog opens; 3 or more sends
     * the user to the store before the reward.
     */
    int starSelected = 0;
    /**
     * Person-shares still needed after the first; starting at 5, the first launch only clears
     * firstShare, launches two to six count down from 5 to 0, and the seventh launch pays the
     * reward.
     */
    int shareCount = 5;
    /**
     * The first successful launch on each share path is not counted; these flags, like shareCount,
     * start fresh whenever the activity is recreated.
     */
    boolean firstShare = true;
    boolean firstShareGroup = true;
    /**
     * Shared by both share paths and the Done button; once true, no more share coins are paid by
     * this instance.
     */
    boolean finishShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins);

        // Selecting the up arrow reaches onOptionsItemSelected, which routes it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Only the default language code "ar" is checked to choose the mirrored arrow; other
        // right-to-left languages get the normal one.
        if ("ar".equals(Locale.getDefault().getLanguage()))
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_rtl));
        else
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));

        setTitle(getResources().getString(R.string.app_name));

        progressBar = findViewById(R.id.progress);
        // GONE is the idle state that c_earn checks before starting a new rewarded-ad wait.
        progressBar.setVisibility(View.GONE);
        // The spinner sits on the left for Arabic and on the right otherwise; the cast requires
        // the spinner's parent to be a RelativeLayout.
        if ("ar".equals(Locale.getDefault().getLanguage())){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            progressBar.setLayoutParams(lp);
        }
        else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            progressBar.setLayoutParams(lp);
        }
        //************************************** Init ads ********************************************
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // This activity receives the reward callbacks, so onRewarded below is where video coins
        // are paid.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(SettingsClass.Interstitial);
        // Reloading after each close gives later showFullAd calls a loaded ad to find.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial(CoinsActivity.this);
            }
        });
        // The first load starts now so an ad may be ready by the first counted action.
        requestNewInterstitial(CoinsActivity.this);
        // SettingsClass places the banner ad into the unitads view.
        SettingsClass.admobBannerCall(CoinsActivity.this, findViewById(R.id.unitads));

        total = findViewById(R.id.c_total);
        share = findViewById(R.id.c_share);
        rate = findViewById(R.id.c_rate);
        removeAds = findViewById(R.id.c_remove_ads);
        enableChat = findViewById(R.id.c_enable_chat);
        earnCoin = findViewById(R.id.c_earn);

        // Flags saved by the flows below hide offers already completed or bought.
        if (MainActivity.removeSharePerf)
            share.setVisibility(View.GONE);
        if (MainActivity.removeRatePerf)
            rate.setVisibility(View.GONE);
        if (MainActivity.removeAdsPerf)
            removeAds.setVisibility(View.GONE);
        if (MainActivity.removeEnableChatPerf)
            enableChat.setVisibility(View.GONE);

        total.setText(MainActivity.mCountCoins + " " + getResources().getString(R.string.c_coin_total));
        share.setOnClickListener(this);
        rate.setOnClickListener(this);
        removeAds.setOnClickListener(this);
        enableChat.setOnClickListener(this);
        earnCoin.setOnClickListener(this);
        // Preloaded so the first c_earn tap can show the video at once.
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // Uses the rewarded unit id from SettingsClass and an ad request built by ConsentSDK.
        mRewardedVideoAd.loadAd(SettingsClass.rewardedUnitId, ConsentSDK.getAdRequest(CoinsActivity.this));
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The next video starts loading before the balance is changed, so another tap can find it
        // ready.
        loadRewardedVideoAd();
        MainActivity.mCountCoins += 15;
        SharedPreferences.Editor editor = MainActivity.prefs.edit();
        editor.putInt("CountCoins", MainActivity.mCountCoins);
        // commit writes synchronously; each flag or balance change below is committed on its own.
        editor.commit();

        if (!MainActivity.receivedCoins) {
            if (MainActivity.mCountCoins >= TotalCoinsToSeeVisitedUserInfos) {
                MainActivity.mCountCoins -= TotalCoinsToSeeVisitedUserInfos;
                editor.putInt("CountCoins", MainActivity.mCountCoins);
                editor.commit();
                MainActivity.receivedCoins = true;
                editor.putBoolean("receivedCoins", MainActivity.receivedCoins);
                editor.commit();
                FragmentTab1.adapterContacts(MainActivity.getContext(), true);
            }
        }
        // Refreshes the coin counter view owned by MainActivity as well as this screen's total.
        MainActivity.textCoinsItemCount.setText(""+MainActivity.mCountCoins);
        total.setText(MainActivity.mCountCoins + " " + getResources().getString(R.string.c_coin_total));
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads after every close, whether or not a reward was paid.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    public static void requestNewInterstitial(Context context) {
        // Depends on the static mInterstitialAd set in onCreate.
        mInterstitialAd.loadAd(ConsentSDK.getAdRequest(context));
    }

    /**
     * Does nothing once removeAdsPerf is set. With countShow true, it increments the shared
     * counter and shows an ad only when the counter equals nbShowInterstitial; if no ad is loaded
     * then, the counter goes back one so the next counted call hits the same value and tries
     * again. With countShow false, it shows whenever an ad is loaded. Every call in this class
     * passes true.
     */
    private void showFullAd(boolean countShow) {
        if (!MainActivity.removeAdsPerf) {
            if(countShow) {
                SettingsClass.mCount++;
                if (SettingsClass.mCount == SettingsClass.nbShowInterstitial) {
                    if (mInterstitialAd.isLoaded())
                        mInterstitialAd.show();
                    else
                        SettingsClass.mCount--;
                }
            }
            else {
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the counted ad check follows it.
        super.onBackPressed();
        showFullAd(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true and is treated as handled, but only the home item does anything.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked row.
        switch (view.getId()) {
            case R.id.c_share:
                LayoutInflater inflaterShare = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent because the AlertDialog hosts the view.
                View viewShare = inflaterShare.inflate(R.layout.share_view, null);
                AlertDialog.Builder builderShare = new AlertDialog.Builder(this);
                LinearLayout shareWith = viewShare.findViewById(R.id.share_person);
                LinearLayout shareWithGroup = viewShare.findViewById(R.id.share_group);
                final TextView sharePersonCount = viewShare.findViewById(R.id.share_person_count);
                // Shows the remaining person-share count before the reward.
                sharePersonCount.setText(""+shareCount);
                shareWith.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap counts toward the interstitial, even if the share then fails.
                        showFullAd(true);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // The intent targets one fixed package; if it is not installed,
                        // startActivity throws ActivityNotFoundException and the toast below runs,
                        // leaving the counters unchanged because they come after startActivity.
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        try {
                            startActivity(sendIntent);
                            // Only launches that did not throw reach this code. See shareCount for
                            // the count of launches needed.
                            if (firstShare)
                                firstShare = false;
                            else {
                                if (shareCount > 0) {
                                    shareCount--;
                                    // The label is updated 4000 ms later on the main thread, using
                                    // the value shareCount holds at that moment.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            sharePersonCount.setText("" + shareCount);
                                        }
                                    }, 4000);
                                } else {
                                    // Runs once shareCount is 0; finishShare keeps later launches
                                    // from paying again, and the saved removeSharePerf hides the
                                    // row on the next onCreate.
                                    if (!finishShare) {
                                        MainActivity.mCountCoins += 30;
                                        SharedPreferences.Editor editor = MainActivity.prefs.edit();
                                        editor.putInt("CountCoins", MainActivity.mCountCoins);
                                        editor.commit();
                                        MainActivity.removeSharePerf = true;
                                        editor.putBoolean("removeSharePerf", MainActivity.removeSharePerf);
                                        editor.commit();
                                        finishShare = true;
                                    }
                                }
                            }
                        }catch (ActivityNotFoundException e){
                            Toast.makeText(CoinsActivity.this,   getResources().getString(R.string.whats_non_installed), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Group path: the first successful launch clears firstShareGroup and the second
                // pays 30, unless the person path has already set finishShare.
                shareWithGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFullAd(true);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        try {
                            startActivity(sendIntent);
                            if (firstShareGroup)
                                firstShareGroup = false;
                            else {
                                if (!finishShare) {
                                    // Rewrites the label with the current count; it does not
                                    // change shareCount.
                                    sharePersonCount.setText("" + shareCount);
                                    MainActivity.mCountCoins += 30;
                                    SharedPreferences.Editor editor = MainActivity.prefs.edit();
                                    editor.putInt("CountCoins", MainActivity.mCountCoins);
                                    editor.commit();
                                    MainActivity.removeSharePerf = true;
                                    editor.putBoolean("removeSharePerf", MainActivity.removeSharePerf);
                                    editor.commit();
                                    finishShare = true;
                                }
                            }
                        }catch (ActivityNotFoundException e){
                            Toast.makeText(CoinsActivity.this,   getResources().getString(R.string.whats_non_installed), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builderShare.setView(viewShare);
                // Not cancelable, so only Later or Done closes the dialog.
                builderShare.setCancelable(false);
                builderShare.setNegativeButton(getResources().getString(R.string.c_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showFullAd(true);
                    }
                });
                builderShare.setPositiveButton(getResources().getString(R.string.btn_done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Done without a paid share shows a warning; either way the activity
                        // restarts below.
                        if (!finishShare) {
                            Toast.makeText(CoinsActivity.this, getResources().getString(R.string.operation_not_done), Toast.LENGTH_LONG).show();
                        } else {
                            // Share payments do not run the threshold check themselves; it runs
                            // here, so it happens only when Done is pressed after a share was
                            // paid.
                            if (!MainActivity.receivedCoins) {
                                if (MainActivity.mCountCoins >= TotalCoinsToSeeVisitedUserInfos) {
                                    SharedPreferences.Editor editor = MainActivity.prefs.edit();
                                    MainActivity.mCountCoins -= TotalCoinsToSeeVisitedUserInfos;
                                    editor.putInt("CountCoins", MainActivity.mCountCoins);
                                    editor.commit();
                                    MainActivity.receivedCoins = true;
                                    editor.putBoolean("receivedCoins", MainActivity.receivedCoins);
                                    editor.commit();
                                    FragmentTab1.adapterContacts(MainActivity.getContext(), true);
                                    total.setText(MainActivity.mCountCoins + " " + getResources().getString(R.string.c_coin_total));
                                }
                            }
                            MainActivity.textCoinsItemCount.setText("" + MainActivity.mCountCoins);
                        }
                        // Restarting with the same intent creates a fresh instance, resetting the
                        // share counters and flags, and onCreate hides the share row once
                        // removeSharePerf is set.
                        finish();
                        startActivity(getIntent());
                    }
                });
                AlertDialog alert = builderShare.create();
                alert.show();
                break;
            case R.id.c_rate:
                // Cleared on each open, so tapping Rate now without picking a star counts as 0.
                starSelected = 0;
                LayoutInflater inflaterRate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewRate = inflaterRate.inflate(R.layout.rate_view, null);
                ImageView star1 = viewRate.findViewById(R.id.star1);
                ImageView star2 = viewRate.findViewById(R.id.star2);
                ImageView star3 = viewRate.findViewById(R.id.star3);
                ImageView star4 = viewRate.findViewById(R.id.star4);
                ImageView star5 = viewRate.findViewById(R.id.star5);
                // Each star fills itself and the stars before it and empties those after,
                // recording the count in starSelected; the anonymous listeners capture the star
                // locals, which must stay effectively final.
                star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                    public void onClick(View v) {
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
                    public void onClick(View v) {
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
                    public void onClick(View v) {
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
                    public void onClick(View v) {
                        starSelected = 5;
                        star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                        star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                        star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                        star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                        star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_stuffed));
                    }
                });
                AlertDialog.Builder builderRate = new AlertDialog.Builder(this);
                builderRate.setView(viewRate);
                builderRate.setCancelable(false);
                // Later only closes the dialog; unlike the other dialogs it triggers no counted
                // ad.
                builderRate.setNegativeButton(getResources().getString(R.string.c_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                builderRate.setPositiveButton(getResources().getString(R.string.c_rate_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Delay before paying the rating reward; it stays 0 unless the store is
                        // opened.
                        int delay = 0;
                        // Three or more stars opens the store app by the market scheme, and falls
                        // back to the web store page when no app handles that scheme.
                        if(starSelected >= 3) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            // Gives the store screen 3000 ms to open before the reward runs.
                            delay = 3000;
                        }
                        else {
                            // Below three stars, including 0, shows a counted ad and a thank-you
                            // toast, and the reward is posted with no delay.
                            showFullAd(true);
                            Toast.makeText(CoinsActivity.this, getResources().getString(R.string.c_thanks_for_rate), Toast.LENGTH_SHORT).show();
                        }
                        // Pays 20 coins whatever the star count, then hides and saves the rate
                        // offer. Example: balance 130 becomes 150, which meets the threshold while
                        // receivedCoins is false, so it drops to 0 and receivedCoins is saved.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                MainActivity.mCountCoins += 20;
                                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                                editor.putInt("CountCoins", MainActivity.mCountCoins);
                                editor.commit();
                                if (!MainActivity.receivedCoins) {
                                    if (MainActivity.mCountCoins >= TotalCoinsToSeeVisitedUserInfos) {
                                        MainActivity.mCountCoins -= TotalCoinsToSeeVisitedUserInfos;
                                        editor.putInt("CountCoins", MainActivity.mCountCoins);
                                        editor.commit();
                                        MainActivity.receivedCoins = true;
                                        editor.putBoolean("receivedCoins", MainActivity.receivedCoins);
                                        editor.commit();
                                        FragmentTab1.adapterContacts(MainActivity.getContext(), true);
                                    }
                                }
                                MainActivity.textCoinsItemCount.setText(""+MainActivity.mCountCoins);
                                MainActivity.removeRatePerf = true;
                                editor.putBoolean("removeRatePerf", MainActivity.removeRatePerf);
                                editor.commit();
                                total.setText(MainActivity.mCountCoins + " " + getResources().getString(R.string.c_coin_total));
                                rate.setVisibility(View.GONE);
                            }
                        }, delay);
                    }
                });
                AlertDialog alertRate = builderRate.create();
                alertRate.show();
                break;
            case R.id.c_remove_ads:
                LayoutInflater inflaterRemoveAds = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The remove-ads and chat dialogs share this layout and set only its message text.
                View viewRemoveAds = inflaterRemoveAds.inflate(R.layout.dailog_view, null);
                AlertDialog.Builder builderRemoveAds = new AlertDialog.Builder(this);
                ((TextView)viewRemoveAds.findViewById(R.id.dailog_message)).setText(getResources().getString(R.string.c_remove_ads_message));
                builderRemoveAds.setView(viewRemoveAds);
                builderRemoveAds.setCancelable(false);
                builderRemoveAds.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showFullAd(true);
                    }
                });
                builderRemoveAds.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Counted before the purchase, so an ad may still show on the same press
                        // that buys its removal.
                        showFullAd(true);
                        // Example: balance 500 pays 450 leaving 50, below the threshold; balance
                        // 620 leaves 170, and if receivedCoins is false the unlock takes 150 more
                        // leaving 20.
                        int toPay = 450;
                        if(MainActivity.mCountCoins >= toPay) {
                            MainActivity.mCountCoins -= toPay;
                            SharedPreferences.Editor editor = MainActivity.prefs.edit();
                            editor.putInt("CountCoins", MainActivity.mCountCoins);
                            editor.commit();
                            if (!MainActivity.receivedCoins) {
                                if (MainActivity.mCountCoins >= TotalCoinsToSeeVisitedUserInfos) {
                                    MainActivity.mCountCoins -= TotalCoinsToSeeVisitedUserInfos;
                                    editor.putInt("CountCoins", MainActivity.mCountCoins);
                                    editor.commit();
                                    MainActivity.receivedCoins = true;
                                    editor.putBoolean("receivedCoins", MainActivity.receivedCoins);
                                    editor.commit();
                                    FragmentTab1.adapterContacts(MainActivity.getContext(), true);
                                }
                            }
                            MainActivity.textCoinsItemCount.setText(""+MainActivity.mCountCoins);
                            // Once saved, showFullAd stops showing ads, and the row is hidden
                            // after the restart below.
                            MainActivity.removeAdsPerf = true;
                            editor.putBoolean("removeAdsPerf", MainActivity.removeAdsPerf);
                            editor.commit();
                            finish();
                            startActivity(getIntent());
                        }
                        else {
                            // With too few coins, nothing is deducted; the dialog closes and the
                            // toast explains.
                            Toast.makeText(CoinsActivity.this, getResources().getString(R.string.c_remove_ads_warning), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                AlertDialog alertRemoveAds = builderRemoveAds.create();
                alertRemoveAds.show();
                break;
            case R.id.c_enable_chat:
                LayoutInflater inflaterChat = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewChat = inflaterChat.inflate(R.layout.dailog_view, null);
                AlertDialog.Builder builderChat = new AlertDialog.Builder(this);
                ((TextView)viewChat.findViewById(R.id.dailog_message)).setText(getResources().getString(R.string.c_enable_chat_messaage));
                builderChat.setView(viewChat);
                builderChat.setCancelable(false);
                builderChat.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The counter is advanced here and again inside showFullAd, so each press
                        // adds two, and only the second increment is compared with
                        // nbShowInterstitial.
                        SettingsClass.mCount++;
                        showFullAd(true);
                    }
                });
                builderChat.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SettingsClass.mCount++;
                        showFullAd(true);
                        // Example: balance 250 pays 200 leaving 50; the unlock check and restart
                        // then follow the same steps as remove ads.
                        int toPay = 200;
                        if(MainActivity.mCountCoins >= toPay) {
                            MainActivity.mCountCoins -= toPay;
                            SharedPreferences.Editor editor = MainActivity.prefs.edit();
                            editor.putInt("CountCoins", MainActivity.mCountCoins);
                            editor.commit();
                            if (!MainActivity.receivedCoins) {
                                if (MainActivity.mCountCoins >= TotalCoinsToSeeVisitedUserInfos) {
                                    MainActivity.mCountCoins -= TotalCoinsToSeeVisitedUserInfos;
                                    editor.putInt("CountCoins", MainActivity.mCountCoins);
                                    editor.commit();
                                    MainActivity.receivedCoins = true;
                                    editor.putBoolean("receivedCoins", MainActivity.receivedCoins);
                                    editor.commit();
                                    FragmentTab1.adapterContacts(MainActivity.getContext(), true);
                                }
                            }
                            MainActivity.textCoinsItemCount.setText(""+MainActivity.mCountCoins);
                            // Saved so onCreate hides the chat row after the restart.
                            MainActivity.removeEnableChatPerf = true;
                            editor.putBoolean("removeEnableChatPerf", MainActivity.removeEnableChatPerf);
                            editor.commit();
                            finish();
                            startActivity(getIntent());
                        }
                        else {
                            Toast.makeText(CoinsActivity.this, getResources().getString(R.string.c_enable_chat_warning), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                AlertDialog alertChat = builderChat.create();
                alertChat.show();
                break;
            case R.id.c_earn:
                // Ignores taps while a previous wait is still showing the spinner.
                if (progressBar.getVisibility() == View.GONE) {
                    if (mRewardedVideoAd.isLoaded()) {
                        // When a video is already loaded it plays at once; coins arrive later
                        // through onRewarded.
                        mRewardedVideoAd.show();
                    }
                    else {
                        // Otherwise it starts a load and checks once after 6000 ms; if the video
                        // is still not ready, it only hides the spinner and does not retry.
                        progressBar.setVisibility(View.VISIBLE);
                        loadRewardedVideoAd();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();
                                }
                                progressBar.setVisibility(View.GONE);
                            }
                        }, 6000);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rewarded ad instance gets this activity's resume, pause and destroy events so it can
        // track the screen's lifecycle.
        mRewardedVideoAd.resume(CoinsActivity.this);
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(CoinsActivity.this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroys the rewarded ad instance; the static field still points to it until the next
        // onCreate replaces it.
        mRewardedVideoAd.destroy(CoinsActivity.this);
        super.onDestroy();
    }
}
