/*
 * Shows one native ad in a banner layout and refreshes it on a timer. The constructor builds a
 * main-thread handler whose message 1 asks the API for ads and then re-posts itself, so once the
 * first message is sent a reload runs every minute. onCreate creates the API and its listener; the
 * listener keeps the first loaded ad and calls start. setBannerView binds the layout and also
 * calls start. start fills the views only when a layout, an ad and the application context are all
 * present, so the two calls may come in either order.
 */
package com.dordenia.freeminertomb.advertising.manager.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.squareup.picasso.Picasso;
import com.dordenia.freeminertomb.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppNextBannerManager {

    /**
     * Starts out holding null, so start() can safely call get() even before the constructor
     * replaces it with the application context.
     */
    private WeakReference<Context> weakReferenceContext = new WeakReference<>(null);
    private int mActivityCounter = 0;
    private Handler handler;
    /**
     * Reload interval in milliseconds: 60000 ms gives one ad request per minute.
     */
    private final long mReloadTimeOut = 60000;
    private ViewHolder mViewHolder;
    private String key;
    private AppnextAPI api;
    private AppnextAd mAd;

    public AppNextBannerManager(Context context, String key) {

        // The handler uses the main looper, so each reload and the SDK call it makes run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (api != null) {
                    api.loadAds(new AppnextAdRequest());
                }
                // Removing any pending message 1 before re-posting keeps at most one reload
                // queued, even when a click or onCreate has just posted one.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, mReloadTimeOut);
            }
        };
        this.key = key;
        weakReferenceContext = new WeakReference<>(context.getApplicationContext());
    }

    private void start() {
        // Whichever of setBannerView or onAdsLoaded comes last finds all three pieces set and
        // fills the banner.
        if (mViewHolder == null || mAd == null || weakReferenceContext.get() == null) {
            return;
        }

        mViewHolder.bannerView.setVisibility(View.VISIBLE);
        // Загружаем иконку
        Picasso
                .with(weakReferenceContext.get())
                .load(mAd.getImageURL())
                .into(mViewHolder.icon);
        // Обработчик для значка 'Политики конфиденциальности'
        mViewHolder.policyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                api.privacyClicked(mAd);
            }
        });
        // Устанавливаем заголовок
        mViewHolder.title.setText(mAd.getAdTitle());
        // Устанавливаем описание
        mViewHolder.description.setText(mAd.getAdDescription());
        // Устанаваливаем название кнопки
        mViewHolder.button.setText(mAd.getButtonText());
        // Устанавливаем обработчик для баннера
        mViewHolder.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a click the ad is dropped and the banner hidden, and message 1 is sent at
                // once so a fresh ad is requested without waiting out the minute.
                api.adClicked(mAd);
                mAd = null;
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                mViewHolder.bannerView.setVisibility(View.INVISIBLE);
            }
        });
        // The store rating arrives as a string. An empty or non-numeric value shows no stars.
        try {
            mViewHolder.ratingBar.setRating(Float.parseFloat(mAd.getStoreRating()));
        } catch (NumberFormatException e) {
            mViewHolder.ratingBar.setRating(0);
        }
        // The downloads value is appended as given: a value of "1000" shows "Downloads 1000".
        mViewHolder.downloadsCount.setText("Downloads " + mAd.getStoreDownloads());
        // An impression is reported each time start fills the views, which includes each reload
        // that delivers an ad and each setBannerView call while an ad is held.
        api.adImpression(mAd);
    }

    public void onCreate(Activity activity) {
        mActivityCounter++;
        // The API is created only once, from the application context. Later onCreate calls reuse
        // it but replace its listener with a new one.
        if (api == null) {
            api = new AppnextAPI(activity.getApplicationContext(), key);
        }
        api.setAdListener(new AppnextAPI.AppnextAdListener() {
            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> arrayList) {
                // Only the first ad of a non-empty list is used; an empty list leaves the current
                // ad and views unchanged.
                if (!arrayList.isEmpty()) {
                    mAd = arrayList.get(0);
                    start();
                }
            }

            @Override
            public void onError(String s) {
            }
        });
        // An immediate load is requested only when no ad is held yet. If an ad is held, a load has
        // already run and re-posted the one-minute reload.
        if (mAd == null) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public void setBannerView(ViewGroup bannerView) {
        // A fresh holder is built on each call, so a new layout replaces the old one; start then
        // fills it if an ad is already loaded.
        mViewHolder = new ViewHolder(bannerView);
        start();
    }

    /**
     * Holds the banner's child views, looked up by id once, so each refresh in start reuses them
     * instead of searching the layout.
     */
    static class ViewHolder {
        public ViewGroup bannerView;
        public View policyIcon;
        public ImageView icon;
        public TextView title;
        public TextView description;
        public TextView button;
        public TextView downloadsCount;
        public AppCompatRatingBar ratingBar;

        public ViewHolder(ViewGroup bannerView) {
            this.bannerView = bannerView;
            // Находим вью элементы
            this.icon = this.bannerView.findViewById(R.id.banner_icon);
            this.policyIcon = this.bannerView.findViewById(R.id.policy_icon);
            this.title = this.bannerView.findViewById(R.id.banner_title);
            this.description = this.bannerView.findViewById(R.id.banner_description);
            this.button = this.bannerView.findViewById(R.id.banner_button);
            this.downloadsCount = this.bannerView.findViewById(R.id.downloads_count);
            this.ratingBar = this.bannerView.findViewById(R.id.rating_bar);
        }
    }
}
