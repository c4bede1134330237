/*
 * Robolectric tests of the main screen, started with the intent a launcher sends. They cover
 * button labels and font, the about screen, the share dialog, the other-apps page and the rate
 * prompt shown on back. The rate prompt keeps ratenum and ratemode in the ratenum
 * SharedPreferences file; tests seed these values before launch and read them after back. Started
 * activities are read from Robolectric's record and are not opened.
 */
package com.syvolia.tanasobandam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to the app's own package, is the intent a
        // launcher sends, so the activity sees what it gets on a real start.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static Intent clickAndGetStarted(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Idling runs anything the click posted, so an activity started from posted work is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static SharedPreferences ratePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ratenum", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherOpensMainWithFiveButtonsInTheAppsFont() {
        MainActivity activity = launch();
        int[] ids = {R.id.buttonfehrest, R.id.buttonalayegh, R.id.buttonabout, R.id.buttonsharing, R.id.buttonotherapps};
        String[] words = {"فهرست مطالب", "علاقه مندی ها", "درباره ما", "اشتراک گذاری برنامه", "برنامه های دیگر"};
        for (int i = 0; i < ids.length; i++) {
            Button button = activity.findViewById(ids[i]);
            assertEquals(words[i], button.getText().toString());
            // A typeface other than Typeface.DEFAULT shows that the app's own font was applied,
            // though not which font it is.
            assertNotEquals(Typeface.DEFAULT, button.getTypeface());
        }
    }

    @Test
    public void aboutShowsItsText() {
        Intent intent = clickAndGetStarted(launch(), R.id.buttonabout);
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        TextView text = about.findViewById(R.id.textabout);
        // The about text is checked only for containing the contact address.
        assertTrue(text.getText().toString().contains("author@mail.example"));
    }

    @Test
    public void shareDialogSendsTheLinkOrThePackageFile() {
        MainActivity activity = launch();
        activity.findViewById(R.id.buttonsharing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the DialogFragment's transaction complete, so findFragmentByTag can
        // find it under mydialog.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("mydialog");

        dialog.getView().findViewById(R.id.action_link).performClick();
        // Both options send through a chooser, so the send intent is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("cafebazaar.ir/app/?id=com.sampledev.tanasobandam"));

        dialog.getView().findViewById(R.id.action_file).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file option attaches the installed package itself: EXTRA_STREAM is a file URI of
        // sourceDir.
        assertEquals("file://" + activity.getApplicationInfo().sourceDir,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void otherAppsOpensTheDeveloperPageWithoutTheStoreApp() {
        Intent intent = clickAndGetStarted(launch(), R.id.buttonotherapps);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The developer page opens as a plain web view intent, not one aimed at the store app.
        assertEquals("https://cafebazaar.ir/developer/sampledev/?l=fa", intent.getDataString());
    }

    @Test
    public void backCountsTheExitAndCloses() {
        // commit writes synchronously, so the seeded count is in place before launch.
        ratePrefs().edit().putInt("ratenum", 2).commit();
        MainActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // With ratemode 0 and a count of 2, back raises the count to 3 and closes the screen
        // without a dialog. A stored 6 brings the dialog instead, as answerRateDialog shows.
        assertEquals(3, ratePrefs().getInt("ratenum", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backNoLongerCountsOnceAskingStopped() {
        // ratemode 1 stops both counting and asking: the count stays at 6, the value that brings
        // the dialog when ratemode is 0.
        ratePrefs().edit().putInt("ratenum", 6).putInt("ratemode", 1).commit();
        MainActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(6, ratePrefs().getInt("ratenum", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Presses back a seventh time and answers the rate dialog with the given button. */
    private static MainActivity answerRateDialog(int button) {
        ratePrefs().edit().putInt("ratenum", 6).putInt("ratemode", 0).commit();
        MainActivity activity = launch();
        // From a stored count of 6, back shows the dialog instead of finishing. The activity
        // finishes only after a button is pressed.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(button).performClick();
        // AlertDialog button clicks reach their listener through posted messages, so the looper is
        // idled before checking that the activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void rateDialogButtons() {
        MainActivity activity = answerRateDialog(DialogInterface.BUTTON_POSITIVE);
        // Positive opens the app's market page and sets ratemode to 1, so the prompt stops.
        assertEquals("market://details?id=com.sampledev.tanasobandam",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, ratePrefs().getInt("ratemode", 0));

        // Each call seeds a count of 6 and ratemode 0 again, so the three answers are checked from
        // the same start.
        answerRateDialog(DialogInterface.BUTTON_NEUTRAL);
        // Neutral resets both values to 0, so counting starts again from zero.
        assertEquals(0, ratePrefs().getInt("ratenum", -1));
        assertEquals(0, ratePrefs().getInt("ratemode", -1));

        answerRateDialog(DialogInterface.BUTTON_NEGATIVE);
        // Negative also sets ratemode to 1, stopping the prompt as positive does but without
        // opening the store.
        assertEquals(1, ratePrefs().getInt("ratemode", 0));
    }
}
