/*
 * Holds one instance of each offerwall, video and banner ad object and forwards set-up, lifecycle,
 * listener and show calls to them by enum type. create builds the single shared instance with
 * fixed keys. init(Activity) then sets up the ad objects once and stores the activity weakly, and
 * onStart, onStop and the error toasts later read that activity. Show calls first check
 * availability, and video availability also needs the matching SettingsPreferences switch. When
 * nothing can be shown, a toast with content_error_toast is printed instead.
 */
package com.dordenia.freeminertomb.advertising.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.nativex.monetization.enums.NativeXAdPlacement;
import com.dordenia.freeminertomb.R;
import com.dordenia.freeminertomb.SettingsPreferences;
import com.dordenia.freeminertomb.Toaster;
import com.dordenia.freeminertomb.advertising.manager.banner.AppNextBannerManager;
import com.dordenia.freeminertomb.advertising.manager.base.BaseVideoAdvertising;
import com.dordenia.freeminertomb.advertising.manager.offerwall.AdscendmediaOfferwall;
import com.dordenia.freeminertomb.advertising.manager.offerwall.FyberOfferwall;
import com.dordenia.freeminertomb.advertising.manager.offerwall.MyOffersOfferwall;
import com.dordenia.freeminertomb.advertising.manager.offerwall.NativexOfferwall;
import com.dordenia.freeminertomb.advertising.manager.offerwall.VeldavexOfferwall;
import com.dordenia.freeminertomb.advertising.manager.offerwall.TapjoyOfferwall;
import com.dordenia.freeminertomb.advertising.manager.video.AdColonyVideo;
import com.dordenia.freeminertomb.advertising.manager.video.AppLovinVideo;
import com.dordenia.freeminertomb.advertising.manager.video.AppNextVideo;
import com.dordenia.freeminertomb.advertising.manager.video.FyberVideo;
import com.dordenia.freeminertomb.advertising.manager.video.VungleVideo;

import java.lang.ref.WeakReference;

public class AdvertisingManager {

    /**
     * Null until create runs; each call to create replaces it, dropping the old ad objects.
     */
    private static AdvertisingManager instance;
    /**
     * Read by onStart, onStop and the error toasts; set by init(Activity) and setWeakReference, so
     * one of those must run first.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Guards the full set-up in init(Activity) so it runs once per instance; AdvertisingActivity
     * checks it before forwarding lifecycle calls.
     */
    private boolean isInited = false;
    private Toaster toaster;

    private AppNextBannerManager appNextBannerManager;

    private VeldavexOfferwall mVeldavex;
    private AdscendmediaOfferwall mAdscendmedia;
    private MyOffersOfferwall mMyOffers;
    private NativexOfferwall mNativeX;
    private FyberOfferwall mFyber;
    private TapjoyOfferwall mTapjoy;

    private FyberVideo mFyberVideo;
    private VungleVideo mVungle;
    private AdColonyVideo mAdColony;
    private AppLovinVideo mAppLovin;
    private AppNextVideo mAppNext;

    public static void create(Context context) {
        instance = new AdvertisingManager(context);
    }

    /**
     * Returns null before create, so create must run before any caller asks, including an
     * AdvertisingActivity field initializer.
     */
    public static AdvertisingManager getInstance() {
        return instance;
    }

    /**
     * Builds every ad object with its keys and the given context but sets up none of them; that
     * waits for init. The Toaster keeps this context only weakly.
     */
    public AdvertisingManager(Context context) {
        toaster = new Toaster(context);

        appNextBannerManager = new AppNextBannerManager(context, "YOUR_APPNEXT_BANNER_PLACEMENT_ID");

        mVeldavex = new VeldavexOfferwall(context, "YOUR_VELDAVEX_SECRET_KEY", "YOUR_VELDAVEX_APP_ID", "YOUR_VELDAVEX_PUBLISHER_ID");
        mAdscendmedia = new AdscendmediaOfferwall(context, "YOUR_ADSCENDMEDIA_PUBLISHER_ID", "YOUR_ADSCENDMEDIA_ADWALL_ID");
        mMyOffers = new MyOffersOfferwall(context, "YOUR_MYOFFERS_API_KEY");
        mNativeX = new NativexOfferwall(context, "YOUR_NATIVEX_APP_ID", NativeXAdPlacement.Store_Open);
        mFyber = new FyberOfferwall(context, "YOUR_FYBER_APP_ID", "YOUR_FYBER_SECURITY_TOKEN");
        mTapjoy = new TapjoyOfferwall(context, "YOUR_TAPJOY_SDK_KEY", "YOUR_TAPJOY_PLACEMENT_NAME");

        mFyberVideo = new FyberVideo(context, 1);
        mVungle = new VungleVideo(context, "YOUR_VUNGLE_APP_ID", 1);
        mAdColony = new AdColonyVideo(context, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
        mAppLovin = new AppLovinVideo(context);

        // 20 sec
        int skipPeriod = 20 * 1000;
        // skipPeriod is 20 * 1000 = 20000, handed to this video object along with a video
        // placement and an interstitial placement.
        mAppNext = new AppNextVideo(context, "YOUR_APPNEXT_VIDEO_PLACEMENT_ID", "YOUR_APPNEXT_INTERSTITIAL_PLACEMENT_ID", skipPeriod);
    }

    /**
     * Sets up the banner, four offerwalls and five videos on the first call only; mAdscendmedia
     * and mTapjoy are left to init(activity, type).
     */
    public void init(Activity activity) {
        if (!isInited) {
            appNextBannerManager.onCreate(activity);
            mVeldavex.init(activity);
            mMyOffers.init();
            mNativeX.init(activity);
            mFyber.init(activity);
            mFyberVideo.init();
            mAdColony.init(activity);
            mAppNext.init(activity);
            mAppLovin.init(activity);
            mVungle.init();
        }
        isInited = true;
        // Stored on every call, not only the first, so onStart and onStop use the latest activity
        // passed in.
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Only attaches the view; the banner object itself is set up by init, as AdvertisingActivity
     * does with APP_NEXT_BANNER before calling this.
     */
    public void initBanner(ViewGroup viewGroup) {
        appNextBannerManager.setBannerView(viewGroup);
    }

    /**
     * Sets up a single ad object on demand, with no isInited check, so it can repeat work already
     * done by init(Activity). START_APP, TRIAL_PAY, APP_LOVIN_INTERSTITIAL, APP_LOVIN_BANNER and
     * REW_MOB reach the default branch and do nothing.
     */
    public void init(Activity activity, TypeInit type) {
        switch (type) {
            case VELDAVEX:
                mVeldavex.init(activity);
                break;
            case ADSCENDMEDIA:
                mAdscendmedia.init();
                break;
            case MY_OFFERS:
                mMyOffers.init();
                break;
            case NATIVE_X:
                mNativeX.init(activity);
                break;
            case TAPJOY:
                mTapjoy.init(activity);
                break;
            case FYBER:
                mFyber.init(activity);
                break;
            case AD_COLONY_VIDEO:
                mAdColony.init(activity);
                break;
            case APP_NEXT_VIDEO:
                mAppNext.init(activity);
                break;
            case APP_LOVIN_VIDEO:
                mAppLovin.init(activity);
                break;
            case VUNGLE_VIDEO:
                mVungle.init();
                break;
            case APP_NEXT_BANNER:
                appNextBannerManager.onCreate(activity);
                break;
            default:
                break;
        }
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Passes the stored activity to four offerwalls and four videos; mAdscendmedia, mTapjoy and
     * mFyberVideo get no start call. mActivity must already be set by init(Activity).
     */
    public void onStart() {
        mVeldavex.onStart(mActivity.get());

        mMyOffers.onStart(mActivity.get());
        mNativeX.onStart(mActivity.get());
        mFyber.onStart(mActivity.get());

        mAdColony.onStart(mActivity.get());
        mAppNext.onStart(mActivity.get());
        mAppLovin.onStart(mActivity.get());
        mVungle.onStart(mActivity.get());
    }

    /**
     * Reaches the same eight objects as onStart, but without an activity argument; onPause mirrors
     * this.
     */
    public void onResume() {
        mVeldavex.onResume();
        mMyOffers.onResume();
        mNativeX.onResume();
        mFyber.onResume();

        mAdColony.onResume();
        mAppNext.onResume();
        mAppLovin.onResume();
        mVungle.onResume();
    }

    public void onPause() {
        mVeldavex.onPause();
        mMyOffers.onPause();
        mNativeX.onPause();
        mFyber.onPause();

        mAdColony.onPause();
        mAppNext.onPause();
        mAppLovin.onPause();
        mVungle.onPause();
    }

    /**
     * Reaches the same eight objects as onStart, each given the stored activity, which get()
     * returns as null once it has been collected.
     */
    public void onStop() {
        mVeldavex.onStop(mActivity.get());
        mMyOffers.onStop(mActivity.get());
        mNativeX.onStop(mActivity.get());
        mFyber.onStop(mActivity.get());

        mAdColony.onStop(mActivity.get());
        mAppNext.onStop(mActivity.get());
        mAppLovin.onStop(mActivity.get());
        mVungle.onStop(mActivity.get());
    }

    /**
     * Shares one WeakReference object among the manager and ten ad objects, so all of them see the
     * same activity; mTapjoy is not given it.
     */
    public void setWeakReference(Activity activity) {
        mActivity = new WeakReference<>(activity);

        mVeldavex.setWeakReference(mActivity);
        mAdscendmedia.setWeakReference(mActivity);
        mMyOffers.setWeakReference(mActivity);
        mNativeX.setWeakReference(mActivity);
        mFyber.setWeakReference(mActivity);

        mFyberVideo.setWeakReference(mActivity);
        mAdColony.setWeakReference(mActivity);
        mAppLovin.setWeakReference(mActivity);
        mVungle.setWeakReference(mActivity);
        mAppNext.setWeakReference(mActivity);
    }

    /**
     * Only mAppLovin receives the close listener.
     */
    public void setOnCloseListener(final CloseVideoListener listener) {
        mAppLovin.setCloseVideoListener(listener);
    }

    /**
     * Given to four offerwalls and all five videos; mAdscendmedia and mTapjoy get no reward
     * listener.
     */
    public void setRewardListener(RewardListener listener) {
        mVeldavex.setRewardListener(listener);
        mMyOffers.setRewardListener(listener);
        mNativeX.setRewardListener(listener);
        mFyber.setRewardListener(listener);

        mFyberVideo.setRewardListener(listener);
        mAdColony.setRewardListener(listener);
        mAppNext.setRewardListener(listener);
        mAppLovin.setRewardListener(listener);
        mVungle.setRewardListener(listener);
    }

    /**
     * Only the five video objects take the spin callback.
     */
    public void setRouletteRewardListener(RouletteRewardListener listener) {
        mAdColony.setRouletteRewardListener(listener);
        mAppNext.setRouletteRewardListener(listener);
        mAppLovin.setRouletteRewardListener(listener);
        mVungle.setRouletteRewardListener(listener);
        mFyberVideo.setRouletteRewardListener(listener);
    }

    /**
     * Maps the type to that offerwall's own isAvailable; TRIAL_PAY has no object and, like any
     * unmatched type, yields false.
     */
    private boolean isOfferwallAvailable(TypeOfferwall type) {
        boolean result = false;
        switch (type) {
            case VELDAVEX:
                result = mVeldavex.isAvailable();
                break;
            case ADSCENDMEDIA:
                result = mAdscendmedia.isAvailable();
                break;
            case MY_OFFERS:
                result = mMyOffers.isAvailable();
                break;
            case NATIVE_X:
                result = mNativeX.isAvailable();
                break;
            case FYBER:
                result = mFyber.isAvailable();
                break;
            case TAPJOY:
                result = mTapjoy.isAvailable();
                break;
            case TRIAL_PAY:
            default:
                break;
        }
        return result;
    }

    /**
     * True only when the ad object has a video ready and the user setting for that network is on;
     * for example, mVungle ready with isVungelEnable false gives false.
     */
    public boolean isVideoAvailable(TypeVideo type) {
        boolean result = false;
        switch (type) {
            case AD_COLONY:
                result = mAdColony.isAvailable() && SettingsPreferences.isAdColonyEnable();
                break;
            case APP_LOVIN:
                result = mAppLovin.isAvailable() && SettingsPreferences.isAppLovinEnable();
                break;
            case VUNGLE:
                result = mVungle.isAvailable() && SettingsPreferences.isVungelEnable();
                break;
            case APP_NEXT:
                result = mAppNext.isAvailable() && SettingsPreferences.isAppNextEnable();
                break;
            case FYBER:
                result = mFyberVideo.isAvailable() && SettingsPreferences.isFyberVideoEnable();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Asks the ad object directly, with no settings check.
     */
    public boolean isInterstitialAvailable(TypeInterstitial type) {
        boolean result = false;
        switch (type) {
            case APP_LOVIN:
                result = mAppLovin.isAvailableInterstitial();
                break;
            case APP_NEXT:
                result = mAppNext.isAvailableInterstitial();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Shows the chosen offerwall if it reports available; otherwise, including for TRIAL_PAY,
     * toasts content_error_toast through the stored activity, so init(Activity) or
     * setWeakReference must have run.
     */
    public void showOfferwall(final TypeOfferwall type) {
        if (isOfferwallAvailable(type)) {
            switch (type) {
                case VELDAVEX:
                    mVeldavex.show();
                    break;
                case ADSCENDMEDIA:
                    mAdscendmedia.show();
                    break;
                case MY_OFFERS:
                    mMyOffers.show();
                    break;
                case NATIVE_X:
                    mNativeX.show();
                    break;
                case FYBER:
                    mFyber.show();
                    break;
                case TAPJOY:
                    mTapjoy.show();
                    break;
                default:
                    break;
            }
        } else
            toaster.printToast(mActivity.get().getString(R.string.content_error_toast), Toaster.ToastType.INFO);
    }

    /**
     * Tries the types in the order given, shows the first one that is available, then stops. The
     * toast is printed only when the last type fails: for (APP_NEXT, VUNGLE) with APP_NEXT
     * unavailable, i=0 moves on, and if VUNGLE is also unavailable, i=1 equals length-1 and the
     * toast shows. With no types the loop does not run and nothing is shown.
     */
    public void showStandartRewardVideo(final TypeVideo... types) {
        for (int i = 0; i < types.length; i++) {
            final BaseVideoAdvertising item = getVideoAdvertising(types[i]);

            if (item != null && isVideoAvailable(types[i])) {
                item.standardShow();
                break;
            } else {
                if (i == types.length - 1)
                    toaster.printToast(mActivity.get().getString(R.string.content_error_toast), Toaster.ToastType.INFO);
            }
        }
    }

    /**
     * Only APP_NEXT has a show branch; other types return without showing anything.
     */
    public void showInterstitial(TypeInterstitial type) {
        if (isInterstitialAvailable(type)) {
            switch (type) {
                case APP_NEXT:
                    if (mAppNext.isAvailableInterstitial()) {
                        mAppNext.showInterstitial();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hands the returned Intent to mFyberVideo only; no other ad object reads result data.
     */
    public void getVideoResult(Intent data) {
        mFyberVideo.getRewardVideoResult(data);
    }

    /**
     * Maps a video type to its ad object, or to null for an unmatched type, which
     * showStandartRewardVideo treats as unavailable.
     */
    private BaseVideoAdvertising getVideoAdvertising(TypeVideo type) {
        BaseVideoAdvertising advertising = null;
        switch (type) {
            case AD_COLONY:
                advertising = mAdColony;
                break;
            case APP_LOVIN:
                advertising = mAppLovin;
                break;
            case VUNGLE:
                advertising = mVungle;
                break;
            case APP_NEXT:
                advertising = mAppNext;
                break;
            case FYBER:
                advertising = mFyberVideo;
                break;
            default:
                break;
        }
        return advertising;
    }

    public enum TypeOfferwall {
        VELDAVEX, ADSCENDMEDIA, MY_OFFERS, NATIVE_X, TAPJOY, TRIAL_PAY, FYBER
    }

    public enum TypeInit {
        START_APP, VELDAVEX, ADSCENDMEDIA, MY_OFFERS, NATIVE_X, TAPJOY, TRIAL_PAY, FYBER
                , APP_NEXT_VIDEO, AD_COLONY_VIDEO, APP_LOVIN_VIDEO, VUNGLE_VIDEO
                , APP_LOVIN_INTERSTITIAL, APP_LOVIN_BANNER, REW_MOB, APP_NEXT_BANNER
    }

    /**
     * The order here has no effect on showStandartRewardVideo; the caller's argument order sets
     * the fallback order.
     */
    public enum TypeVideo {
        APP_NEXT, AD_COLONY, APP_LOVIN, VUNGLE, FYBER
    }

    public enum TypeInterstitial {
        APP_LOVIN, APP_NEXT
    }
}
