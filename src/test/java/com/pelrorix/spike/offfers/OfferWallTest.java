/*
 * Robolectric tests that drive the app's main screen into the OMGOffers wall, its MyService and a
 * local OfferServer, and check what the user sees and what the server receives. Before each test,
 * setUp clears the static OMGOffers.offerData, starts a server and builds MyMainActivity. Each
 * test then reaches the wall through openWall. Loading finishes off the test thread, so tests poll
 * with await, which sleeps and advances the main looper in 10 ms steps. The texts and findText
 * helpers walk the view tree to check what is shown.
 */
package com.pelrorix.spike.offfers;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dordenia.freeminertomb.MyMainActivity;
import com.dordenia.freeminertomb.R;
import com.dordenia.freeminertomb.SettingsPreferences;
import com.google.gson.Gson;
import com.pelrorix.spike.offfers.server.OfferServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.OfferResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

    private OfferServer server;
    private ActivityController<MyMainActivity> main;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // offerData is static and outlives a test; without this reset, await(() ->
        // OMGOffers.offerData != null) in later tests would pass at once on an earlier test's
        // data.
        OMGOffers.offerData = null;
        server = OfferServer.start(0);
        main = Robolectric.buildActivity(MyMainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Tests that restart the server reassign this field, so this stops the latest instance.
        server.stop();
    }

    @Test
    public void button3ShowsDataFileOffersInTwoTabs() throws Exception {
        // The path is relative to the working directory; the assertions below expect the wall to
        // show exactly this data.
        OfferResponse data = new Gson().fromJson(new FileReader("stubs/offers.json"), OfferResponse.class);
        OMGOffers wall = openWall();
        // texts gives whole strings and List.contains matches them with equals, so one shown
        // TextView must read exactly "Earn " plus the currency name.
        await(() -> texts(wall.getWindow().getDecorView()).contains("Earn " + data.currencyName));
        TabHost tabs = wall.findViewById(android.R.id.tabhost);
        assertEquals(data.simpleTabLabel, shadowOf(shadowOf(tabs).getSpecByTag("simple")).getIndicatorLabel());
        assertEquals(data.extraTabLabel, shadowOf(shadowOf(tabs).getSpecByTag("extra")).getIndicatorLabel());
        // The tab pages exist as fragments only once the tabs attach them, so this waits for both
        // before reading their views.
        await(() -> wall.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment page : wall.getSupportFragmentManager().getFragments()) {
            List<String> shown = texts(page.getView());
            for (OfferResponse.Offer offer : data.offers) {
                // A page's offer type comes from its arguments under "type". Each offer's title
                // and reward must appear on the page of its type and be absent from the other; for
                // example, an offer of type 1 is checked absent on the type 2 page.
                boolean inTab = offer.type == page.getArguments().getInt("type");
                assertEquals(inTab, shown.contains(offer.title));
                // For example, a reward of 500 with currency "coins" must show as "+500 coins".
                assertEquals(inTab, shown.contains("+" + offer.reward + " " + data.currencyName));
            }
        }
        OfferResponse.Offer first = data.offers.get(0);
        ((View) findText(wall.getWindow().getDecorView(), first.title).getParent()).performClick();
        assertEquals("http:" + first.url, shadowOf(app).getNextStartedActivity().getDataString());
        // The click must also schedule an alarm whose PendingIntent targets TaskCheckReceiver; the
        // null check skips alarms that have no PendingIntent.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> alarm.operation != null
                && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                .equals(TaskCheckReceiver.class.getName())));
    }

    @Test
    public void stoppedServerShowsToastAndFallbackThatRetries() throws Exception {
        // With the server stopped before the wall opens, its first load fails.
        server.stop();
        OMGOffers wall = openWall();
        await(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // findText matches a substring and ignores visibility, so isShown is asserted separately.
        View fallback = findText(wall.getWindow().getDecorView(), "try again");
        assertTrue(fallback.isShown());

        // A new server is started here, so the retry click can load and the fallback must hide.
        server = OfferServer.start(0);
        fallback.performClick();
        await(() -> OMGOffers.offerData != null);
        assertFalse(fallback.isShown());
    }

    @Test
    public void completedOffersCreditedOnceOnResume() throws Exception {
        openWall();
        await(() -> OMGOffers.offerData != null);
        long before = SettingsPreferences.getBalance();
        server.completeOffer("", 2);
        server.completeOffer("", 3);
        // Resuming the main screen is expected to collect the completed offers; together the two
        // completions must add 650.
        main.pause().resume();
        await(() -> SettingsPreferences.getBalance() == before + 500 + 150);
        main.pause().resume();
        // Gives any late second credit about 300 ms to land before the balance is checked
        // unchanged.
        idle(300);
        assertEquals(before + 650, SettingsPreferences.getBalance());
    }

    @Test
    public void installReferrerSentOrStoredAndSentOnResume() throws Exception {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test");
        app.sendBroadcast(referrer);
        runService();
        assertEquals(1, server.getInstalls().size());

        server.stop();
        app.sendBroadcast(referrer);
        runService();
        // A fresh server, so the count asserted next covers only the stored referrer that is sent
        // after the resume.
        server = OfferServer.start(0);
        main.pause().resume();
        runService();
        assertEquals(1, server.getInstalls().size());
    }

    private OMGOffers openWall() {
        main.get().findViewById(R.id.offer_button_3).performClick();
        // Runs the work that the click posted, so that the wall's start request is queued before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the started-activity request off the queue and asserts that it targets OMGOffers
        // before building the wall from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OMGOffers.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OMGOffers.class, intent).setup().get();
    }

    /** Does MyService's work for the latest start request. */
    private void runService() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Discards queued service starts until one has the action "send_service_start"; the test
        // expects such a request to be present.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!"send_service_start".equals(intent.getAction()));
        // Calls onHandleIntent directly on the test thread, so its sending is done before the next
        // assert.
        Robolectric.buildService(MyService.class, intent).create().get().onHandleIntent(intent);
    }

    /** AsyncTasks run on real threads: wait for them while the main looper runs. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 s; if the condition still fails, the assert below
        // fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(int ms) throws InterruptedException {
        // Rounds up to whole 10 ms steps: idle(300) runs 30 rounds and idle(5) runs one. The sleep
        // lets background threads run, and idleFor moves the looper clock so that delayed posts
        // fire.
        for (int i = 0; i < ms; i += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown views count, which keeps the hidden tab's texts out of the page check at 76.
        // The walk is depth first, parent before children.
        if (view instanceof TextView && view.isShown())
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static View findText(View view, String part) {
        // Returns the first match in depth-first order, whether shown or not, or null when nothing
        // matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), part);
            if (found != null)
                return found;
        }
        return null;
    }
}
