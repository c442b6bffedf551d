/*
 * Tests the main screen's offer buttons against the ad network SDK classes, whose static fields
 * set fill, reward amounts and pending credits. networksFill resets those fields before each test,
 * and start builds the activity only afterwards, so a test changes a field before start when the
 * activity's setup must see it. Clicks drain the main looper, and assertPaid checks the exact
 * balance plus an earned toast for each amount. Timed flows advance the looper clock with
 * ShadowLooper to reach delayed callbacks.
 */
package com.dordenia.freeminertomb.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.dordenia.freeminertomb.MyMainActivity;
import com.dordenia.freeminertomb.R;
import com.dordenia.freeminertomb.SettingsPreferences;
import com.dordenia.freeminertomb.advertising.manager.AdvertisingManager;
import com.fyber.Fyber;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.veldavex.sdk.sdk.OffersInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The offer buttons of the main screen against the ad network stand-ins, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferButtonsTest {

    private ActivityController<MyMainActivity> controller;
    private MyMainActivity activity;

    @Before
    public void networksFill() {
        // Every network fills by default; single tests turn one off before start.
        setFills(true);
        // The rewards paid are 40 for AdColony and 60 for AppLovin, and pending credits start at
        // zero, so the balance begins at 0.
        AdColony.rewardAmount = 40;
        AdColony.viewCompletes = true;
        AppLovinSdk.rewardAmount = 60;
        Fyber.deltaOfCoins = 0;
        OffersInit.credits = 0;
        MonetizationManager.rewards.clear();
        AppnextAPI.ads.clear();
    }

    /**
     * Sets every fill flag at once; the AppnextAPI ad list is handled separately.
     */
    private static void setFills(boolean fills) {
        AdColony.fills = fills;
        AppLovinSdk.fills = fills;
        AppLovinSdk.interstitialFills = fills;
        RewardedVideo.fills = fills;
        Interstitial.fills = fills;
        Fyber.fills = fills;
        MonetizationManager.fills = fills;
    }

    private void start() {
        // Runs after the static fields are set, so the activity sees them during setup.
        controller = Robolectric.buildActivity(MyMainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The balance must match exactly, while each amount only needs an earned toast at some point,
     * so repeating an earlier amount adds no extra check.
     */
    private void assertPaid(long balance, int... amounts) {
        assertEquals(balance, SettingsPreferences.getBalance());
        for (int amount : amounts)
            assertTrue(ShadowToast.showedToast(String.format(activity.getString(R.string.earned_toast), amount)));
    }

    @Test
    public void noFillShowsContentErrorForEveryButton() {
        // With no network filling, each of the six listed buttons shows the content error and pays
        // nothing.
        setFills(false);
        start();
        String error = activity.getString(R.string.content_error_toast);
        for (int id : new int[]{R.id.offer_button_1, R.id.offer_button_4, R.id.offer_button_5,
                R.id.offer_button_6, R.id.offer_button_7, R.id.offer_button_8}) {
            // Resetting the toasts before each click ensures the latest toast comes from that
            // click.
            ShadowToast.reset();
            click(id);
            assertEquals(error, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, SettingsPreferences.getBalance());
    }

    @Test
    public void eachButtonReachesItsNetwork() {
        // Turning off only the AppNext video makes button 6 fall back, as checked at the end.
        RewardedVideo.fills = false;
        start();
        String[] walls = {"com.fyber.OFFER_WALL", "com.veldavex.OFFER_WALL", "com.nativex.OFFER_WALL"};
        int[] buttons = {R.id.offer_button_1, R.id.offer_button_2, R.id.offer_button_7};
        for (int i = 0; i < walls.length; i++) {
            click(buttons[i]);
            // The walls are started through the application context, so the application's shadow
            // records them.
            assertEquals(walls[i], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        }
        // AppNext has no video, so button 6 falls back to the Fyber video.
        click(R.id.offer_button_6);
        IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.fyber.REWARDED_VIDEO", video.intent.getAction());
        // 888 is the request code whose result the activity pays for the video.
        assertEquals(888, video.requestCode);
    }

    @Test
    public void adColonyVideoPaysItsRewardButNotForASkippedView() {
        start();
        click(R.id.offer_button_5);
        // The first full view pays 40; the skipped view afterwards leaves the balance at 40.
        assertPaid(40, 40);
        AdColony.viewCompletes = false;
        click(R.id.offer_button_5);
        assertPaid(40);
    }

    @Test
    public void appLovinVideoPaysWhenItsInterstitialCloses() {
        start();
        click(R.id.offer_button_4);
        // Nothing is paid at the click; after 2 s of looper time the interstitial closes and 60 is
        // paid.
        assertPaid(0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        idle();
        assertPaid(60, 60);
        // A later check for an interstitial shows none and pays nothing again.
        assertTrue(activity.getAdvertisingManager().isInterstitialAvailable(AdvertisingManager.TypeInterstitial.APP_LOVIN));
        // Five more seconds after the availability check leave the balance at 60.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        idle();
        assertPaid(60);
    }

    @Test
    public void appLovinVideoPaysAtOnceWithoutInterstitial() {
        // With no interstitial, the 60 is paid at the click, and waiting pays nothing more.
        AppLovinSdk.interstitialFills = false;
        start();
        click(R.id.offer_button_4);
        assertPaid(60, 60);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        idle();
        assertPaid(60);
    }

    @Test
    public void appNextVideoPaysTheAppsReward() {
        start();
        click(R.id.offer_button_6);
        // Each AppNext view pays 20,000.
        assertPaid(20_000, 20_000);
    }

    @Test
    public void appNextVideoStopsAfterFiveViews() {
        start();
        AdvertisingManager manager = activity.getAdvertisingManager();
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.offer_button_6).performClick();
            // Checked while the video plays, so the next one is loaded.
            manager.isVideoAvailable(AdvertisingManager.TypeVideo.APP_NEXT);
            idle();
        }
        // Five views at 20,000 each come to 100,000, after which the video reports no fill.
        assertPaid(100_000);
        assertFalse(manager.isVideoAvailable(AdvertisingManager.TypeVideo.APP_NEXT));
    }

    @Test
    public void tapjoyAndAdscendmediaWalls() {
        start();
        AdvertisingManager manager = activity.getAdvertisingManager();
        // The Tapjoy wall only shows the content error, while the Adscendmedia wall starts its
        // activity with both ids as extras.
        manager.showOfferwall(AdvertisingManager.TypeOfferwall.TAPJOY);
        assertEquals(activity.getString(R.string.content_error_toast), ShadowToast.getTextOfLatestToast());
        manager.showOfferwall(AdvertisingManager.TypeOfferwall.ADSCENDMEDIA);
        Intent wall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.adscendmedia.OFFER_WALL", wall.getAction());
        assertEquals("YOUR_ADSCENDMEDIA_PUBLISHER_ID", wall.getStringExtra("pubId"));
        assertEquals("YOUR_ADSCENDMEDIA_ADWALL_ID", wall.getStringExtra("adwallId"));
    }

    @Test
    public void creditedBalancesArePaidOnceOnResume() {
        start();
        Fyber.deltaOfCoins = 7;
        OffersInit.credits = 30;
        MonetizationManager.rewards.add(new Reward(500));
        controller.pause().resume();
        idle();
        // 7 + 30 + 500 = 537 is paid on resume, and a second resume leaves the balance at 537.
        assertPaid(537, 7, 30, 500);
        controller.pause().resume();
        idle();
        assertPaid(537);
    }

    @Test
    public void bannerShowsTheAdAndReloadsOnClick() {
        // The banner shows the first ad: its rating string "4.5" becomes 4.5 stars, and its
        // download count is shown after "Downloads ".
        AppnextAPI.ads.add(new AppnextAd("Tomb Run", "Run the tomb", null, "Install", "4.5", "10K+"));
        start();
        View banner = activity.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Tomb Run", text(R.id.banner_title));
        assertEquals("Run the tomb", text(R.id.banner_description));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.rating_bar)).getRating(), 0);
        assertEquals("Downloads 10K+", text(R.id.downloads_count));

        // Replacing the first ad and tapping the banner reloads it with the new title.
        AppnextAPI.ads.set(0, new AppnextAd("Gem Miner", "Dig gems", null, "Get", "3", "1K+"));
        click(R.id.banner);
        assertEquals("Gem Miner", text(R.id.banner_title));

        // An empty rating string gives a rating of 0.
        AppnextAPI.ads.set(0, new AppnextAd("Ore Cart", "Ride the cart", null, "Get", "", "1K+"));
        click(R.id.banner);
        assertEquals("Ore Cart", text(R.id.banner_title));
        assertEquals(0f, ((RatingBar) activity.findViewById(R.id.rating_bar)).getRating(), 0);
    }
}
