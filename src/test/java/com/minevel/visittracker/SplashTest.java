/*
 * Robolectric tests of the Splash activity's sign-up flow. Each test builds Splash through
 * startSplash and then checks views, toasts, the "signed" flag in the "tracker" preferences and
 * the next started activity. signUp fills both fields and clicks confirm. A test can preset the
 * flag before startSplash to reach the signed-in branch.
 */
package com.minevel.visittracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Splash startSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advances the main looper three seconds so that work Splash posted with a delay of up to
        // that long runs before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    private boolean signed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tracker", Context.MODE_PRIVATE).getBoolean("signed", false);
    }

    private void signUp(Splash splash, String mail, String number) {
        ((EditText) splash.findViewById(R.id.str_email)).setText(mail);
        ((EditText) splash.findViewById(R.id.str_number)).setText(number);
        splash.findViewById(R.id.sign_confirmed).performClick();
    }

    @Test
    public void firstStartShowsTheSignUpFormAndAsksForContacts() {
        Splash splash = startSplash();
        assertEquals(View.GONE, splash.findViewById(R.id.idSplash).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.start).getVisibility());
        // Only the first permission of the last request is checked.
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void validSignUpStoresSignedAndOpensMain() {
        Splash splash = startSplash();
        signUp(splash, "ana@mail.example", "0612345678");
        assertTrue(signed());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void invalidSignUpWarnsAndStoresNothing() {
        Splash splash = startSplash();
        // Each pair must be rejected: an email with no domain, an empty number, and numbers of 7
        // and 13 digits. By contrast, the 10-digit number in validSignUpStoresSignedAndOpensMain
        // is accepted.
        String[][] inputs = {{"ana@", "0612345678"}, {"ana@mail.example", ""}, {"ana@mail.example", "0612345"}, {"ana@mail.example", "0612345678901"}};
        for (String[] input : inputs) {
            // Cleared for each input so that the assertion sees this input's toast and not one
            // left by the previous input.
            ShadowToast.reset();
            signUp(splash, input[0], input[1]);
            assertEquals(splash.getString(R.string.mail_num_warning), ShadowToast.getTextOfLatestToast());
        }
        // Checked once after all four inputs, so a single stored flag from any of them fails the
        // test.
        assertFalse(signed());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void signedUserGetsTheStartButtonThatOpensMain() {
        // Set before the activity is built so that Splash reads signed as true when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("tracker", Context.MODE_PRIVATE).edit().putBoolean("signed", true).commit();
        Splash splash = startSplash();
        View start = splash.findViewById(R.id.start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
