/*
 * Base screen that connects the shared AdvertisingManager to the activity lifecycle. onCreate sets
 * the layout and sets up the manager. Start, resume, pause and stop calls are forwarded only once
 * the manager reports it was set up. Each resume points the manager, its banner and its reward
 * listeners at this activity.
 */
package com.dordenia.freeminertomb.advertising;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.dordenia.freeminertomb.R;
import com.dordenia.freeminertomb.advertising.manager.AdvertisingManager;
import com.dordenia.freeminertomb.advertising.manager.CloseVideoListener;
import com.dordenia.freeminertomb.advertising.manager.RewardListener;
import com.dordenia.freeminertomb.advertising.manager.RouletteRewardListener;

public abstract class AdvertisingActivity extends AppCompatActivity {

    protected final String TAG = this.getClass().getName();
    /**
     * Read when the activity object is built, so AdvertisingManager.create must already have run;
     * otherwise this is null and the init call in onCreate throws.
     */
    AdvertisingManager advertisingManager = AdvertisingManager.getInstance();

    protected abstract RewardListener provideRewardListener();
    protected abstract RouletteRewardListener provideRouletteRewardListener();
    protected abstract ViewGroup getBannerView();

    public AdvertisingManager getAdvertisingManager() {
        return advertisingManager;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // init managers
        getAdvertisingManager().init(this);

        // init on close video listener
        advertisingManager.setOnCloseListener(new CloseVideoListener() {
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (advertisingManager.isInited()) {
            advertisingManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (advertisingManager.isInited()) {
            // Re-pointed on every resume because the manager is one instance shared by all such
            // activities; its ad objects then act on the one in front.
            advertisingManager.setWeakReference(this);
            advertisingManager.onResume();
        }

        // init view for app next banner load
        if (getBannerView() != null) {
            // Runs on each resume that has a banner view, repeating the banner set-up that
            // init(this) already did in onCreate, and then attaches the view.
            advertisingManager.init(this, AdvertisingManager.TypeInit.APP_NEXT_BANNER);
            advertisingManager.initBanner(getBannerView());
        }

        // Set on every resume, not once, so rewards and spins go to whichever subclass was resumed
        // last.
        advertisingManager.setRewardListener(provideRewardListener());
        advertisingManager.setRouletteRewardListener(provideRouletteRewardListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (advertisingManager.isInited()) {
            advertisingManager.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (advertisingManager.isInited()) {
            advertisingManager.onStop();
        }
    }
}
