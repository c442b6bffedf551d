package com.dordenia.freeminertomb;

import android.app.Application;

import com.dordenia.freeminertomb.advertising.manager.AdvertisingManager;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

/**
 * Sets up what the activities read before any of them exists: the settings storage, the
 * analytics that reportEvent needs, and the advertising manager that AdvertisingActivity reads
 * when it is constructed.
 */
public class MinerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsPreferences.init(this);
        // The library takes only keys in UUID form; this placeholder works offline.
        YandexMetrica.activate(this,
                YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build());
        AdvertisingManager.create(this);
    }
}
