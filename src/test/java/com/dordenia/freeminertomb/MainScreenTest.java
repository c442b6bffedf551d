/*
 * Robolectric tests that drive MyMainActivity through its views, dialog fragments, broadcasts and
 * lifecycle, and check the results in the static SettingsPreferences. setUp builds a resumed
 * activity, and every helper that acts on the screen drains the main looper afterwards so that
 * posted work has run before the asserts. left() turns the stored countdown end into milliseconds
 * remaining, and countdown asserts allow 2000 ms for the time the test takes. Dialogs are found as
 * platform DialogFragments by tag, and toasts and dialog texts are read through the Robolectric
 * shadows.
 */
package com.dordenia.freeminertomb;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fyber.requesters.RewardedVideoRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Used to express countdowns in milliseconds; 30 * MINUTE is 1,800,000.
     */
    private static final long MINUTE = 60_000;

    private ActivityController<MyMainActivity> controller;
    private MyMainActivity activity;

    @Before
    public void setUp() {
        // setup runs create, start, postCreate, resume and visible in that order.
        controller = Robolectric.buildActivity(MyMainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper now; clicks, broadcasts and dialog buttons
        // post work that the asserts depend on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long left() {
        // Positive while a countdown runs: an end set 30 minutes ahead gives about 1,800,000.
        return SettingsPreferences.getTime() - new Date().getTime();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private DialogFragment dialog(String tag) {
        // Returns null when no fragment with that tag is attached, which the tests use to show
        // that a dialog is absent.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The tagged dialog must be showing and be an AlertDialog, or this throws before it clicks.
     */
    private void confirm(String tag) {
        ((AlertDialog) dialog(tag).getDialog()).getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String latestDialogMessage() {
        // Reads the message view of the most recent dialog, which AlertDialogs built with a
        // message provide.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString();
    }

    @Test
    public void launcherFromManifestShowsMainScreen() throws Exception {
        // Goes through the manifest's MAIN/LAUNCHER resolution instead of building MyMainActivity
        // directly, so the manifest entry is tested too.
        Activity main = AppStart.launch(RuntimeEnvironment.getApplication());
        assertEquals("0 Satoshi", text(main, R.id.balance_amount_text_view));
        assertEquals("Claim\nNow!", text(main, R.id.time_text_view));
        assertEquals("Claim every 30 minutes", text(main, R.id.timer_title_text_view));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void claimCreditsAndStartsCountdownOnce() {
        // The first claim credits 100,000 and sets the countdown end 30 minutes ahead.
        click(R.id.bitcoin_timer_panel);
        assertEquals(100_000, SettingsPreferences.getBalance());
        assertEquals(30 * MINUTE, left(), 2000);
        // A second tap during the countdown leaves the balance at 100,000 and only shows the
        // waiting toast.
        click(R.id.bitcoin_timer_panel);
        assertEquals(100_000, SettingsPreferences.getBalance());
        assertEquals("You can claim once every 30 minutes. Wait for the timer to end.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boostNeedsEnoughBalance() {
        // With a zero balance, confirming the boost is refused.
        click(R.id.timer_boost_button);
        confirm("boost");
        assertFalse(SettingsPreferences.isBoosted());
        assertEquals(activity.getString(R.string.not_enought_for_boost_text),
                ShadowToast.getTextOfLatestToast());

        // A boost leaves 250,000 at 50,000, so it costs 200,000, and the countdown end moves to 10
        // minutes ahead.
        SettingsPreferences.addToBalance(250_000);
        click(R.id.timer_boost_button);
        confirm("boost");
        assertTrue(SettingsPreferences.isBoosted());
        assertEquals(50_000, SettingsPreferences.getBalance());
        assertEquals(10 * MINUTE, left(), 2000);
        assertEquals("Congratulations, you've boosted the Timer!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boostCountdownStopsWhilePaused() throws Exception {
        // The activity is already resumed, so the boost state is seen first by the pause and
        // resume cycles below.
        SettingsPreferences.setBoosted();
        // Timer threads that already exist are not counted against the activity.
        Set<Thread> before = timerThreads();
        // Each resume may start a timer, and each pause must stop it again.
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
            idle();
        }
        controller.pause();
        // A cancelled java.util.Timer ends its thread asynchronously, so this polls up to 100 × 20
        // ms, about 2 s, for new timer threads to exit.
        for (int i = 0; i < 100 && timerThreads().stream().anyMatch(t -> !before.contains(t)); i++) {
            Thread.sleep(20);
        }
        assertTrue(timerThreads().stream().allMatch(before::contains));
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        // java.util.Timer names its threads "Timer-" followed by a number, so the filter keeps
        // only those.
        timers.removeIf(t -> !t.getName().startsWith("Timer-"));
        return timers;
    }

    @Test
    public void withdrawNeedsEmailThenBalance() {
        // Without a stored email, the withdraw button asks for an address first, and confirming it
        // opens SettingsActivity with the "wallet" flag.
        click(R.id.withdraw_button);
        confirm("address");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("wallet", false));
        // Robolectric does not launch started activities, so SettingsActivity is built from the
        // captured intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        EditText email = settings.findViewById(R.id.email_edit_text);
        email.setText("me@example.com");
        settings.findViewById(R.id.save_button).performClick();
        assertEquals("me@example.com", SettingsPreferences.getEmail());
        assertTrue(settings.isFinishing());

        click(R.id.withdraw_button);
        // With an email saved but a zero balance, the minimum-amount message is shown.
        assertTrue(latestDialogMessage().startsWith("You need to have at least 100,000,000"));

        // Exactly 100,000,000 is enough, and withdrawing brings the balance to 0.
        SettingsPreferences.addToBalance(100_000_000);
        click(R.id.withdraw_button);
        confirm("withdraw");
        assertEquals(0, SettingsPreferences.getBalance());
        assertTrue(dialog("congratulations").isAdded());
    }

    @Test
    public void timeChangeRestartsRunningCountdownAndWarnsOnce() {
        // With no countdown running, a time change leaves the time-changed flag unset.
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertFalse(SettingsPreferences.isTimeChanged());

        // A countdown ending one minute from now puts the timer in its running state before the
        // clock change.
        SettingsPreferences.setTime(new Date().getTime() + MINUTE);
        // The phone's time jumps two minutes ahead, past the countdown's end.
        activity.getSharedPreferences("settings", 0).edit()
                .putLong("time", new Date().getTime() - MINUTE).commit();
        // The broadcast restarts the running countdown at a full 30 minutes.
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertEquals(30 * MINUTE, left(), 2000);
        // The warning appears on the next resume, and the flag is cleared once it has been shown.
        controller.pause().resume();
        idle();
        assertEquals("You are not allowed to change your phone's Time. Timer has been restarted.",
                latestDialogMessage());
        assertFalse(SettingsPreferences.isTimeChanged());
    }

    @Test
    public void offlineTapsShowInternetDialog() {
        // A null active network makes the activity treat the device as offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.offer_button_1);
        assertTrue(dialog("internet").isAdded());
        dialog("internet").dismiss();
        idle();
        // After the first dialog was dismissed, a non-null fragment shows that the rate menu item
        // added the internet dialog again.
        shadowOf(activity).clickMenuItem(R.id.rate_menu_item);
        idle();
        assertNotNull(dialog("internet"));
    }

    @Test
    public void backShowsExitDialogThatFinishes() {
        // Two back presses while the exit dialog is open must not finish the activity; only its
        // positive button does.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        confirm("exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timerNotificationPostsWhenCountdownEnds() {
        // Claiming schedules an alarm at the countdown end, within 1 s of the stored time.
        click(R.id.bitcoin_timer_panel);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(SettingsPreferences.getTime(), alarm.triggerAtTime, 1000);

        // Sends the alarm's saved intent as a broadcast, standing in for the alarm firing, which
        // must post exactly one notification.
        activity.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle();
        List<Notification> posted = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(activity.getString(R.string.notification_timer_text),
                shadowOf(posted.get(0)).getContentText());
    }

    @Test
    public void fyberVideoPaysOnlyWhenFinished() {
        click(R.id.offer_button_8);
        Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Calling onActivityResult with request code 888 and an aborted result pays nothing.
        activity.onActivityResult(888, Activity.RESULT_OK, new Intent()
                .putExtra(RewardedVideoRequester.EXTRA_RESULT, RewardedVideoRequester.RESULT_ABORTED));
        assertEquals(0, SettingsPreferences.getBalance());
        // receiveResult routes a finished result to the request that started the video, which pays
        // 1.
        shadowOf(activity).receiveResult(video, Activity.RESULT_OK, new Intent()
                .putExtra(RewardedVideoRequester.EXTRA_RESULT, RewardedVideoRequester.RESULT_FINISHED));
        assertEquals(1, SettingsPreferences.getBalance());
    }

    @Test
    public void rateDialogIsOfferedOnlyOnce() {
        // 950,000 plus the claim's 100,000 brings the balance to 1,050,000, and this first claim
        // shows the rate dialog.
        SettingsPreferences.addToBalance(950_000);
        click(R.id.bitcoin_timer_panel);
        assertTrue(dialog("rate").isAdded());
        assertFalse(SettingsPreferences.isFirstRateDialog());
        dialog("rate").dismiss();
        idle();

        // Setting the end to 0 ends the countdown; the next claim reaches 1,150,000 without
        // offering the dialog again.
        SettingsPreferences.setTime(0);
        click(R.id.bitcoin_timer_panel);
        assertEquals(1_150_000, SettingsPreferences.getBalance());
        assertNull(dialog("rate"));
    }
}
