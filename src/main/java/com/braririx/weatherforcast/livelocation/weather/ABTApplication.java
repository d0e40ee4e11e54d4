package com.braririx.weatherforcast.livelocation.weather;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDex;

import com.braririx.weatherforcast.livelocation.weather.Internet.InternetChangeReceiver;
import com.braririx.weatherforcast.livelocation.weather.Reusables.ABTDatabaseHelper;
import com.braririx.weatherforcast.livelocation.weather.Reusables.RequestManager;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;
import com.braririx.weatherforcast.livelocation.weather.Reusables.XmlSettings;

//class that makes many initializations before anything get ready, it's like a pre-phase for all the activities inside app cycle

public class ABTApplication extends Application {
    /**
     * Filled in onCreate; each getter returns null until the application has been created.
     */
    static RequestManager requestManager;
    static Reusables reusableStatics;
    static XmlSettings xmlSettings;
    public static ABTDatabaseHelper abtDatabaseHelper;
    /**
     * Created when the class loads, so every caller gets the same receiver. Screens add themselves
     * as watchers when created and remove themselves when destroyed.
     */
    public static InternetChangeReceiver internetChangeReceiver = new InternetChangeReceiver();

    public static XmlSettings getXmlSettings() {
        return xmlSettings;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        requestManager = RequestManager.getInstance();
        reusableStatics = Reusables.getInstance();
        // XmlSettings is built from the application context, not from an activity.
        xmlSettings = XmlSettings.getInstance(this);

        //setting internet changing receiver to response to internet connectivity states
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application, so connectivity broadcasts reach the receiver for as long
        // as the process runs.
        registerReceiver(internetChangeReceiver, intentFilter);


    }


    public static RequestManager getRequestManager() {
        return requestManager;
    }

    public static Reusables getReusableStatics() {
        return reusableStatics;
    }


    public static InternetChangeReceiver getInternetChangeReceiver() {
        return internetChangeReceiver;
    }

    /**
     * Lazily created on first call; the context passed by that first caller is the one kept for
     * all later calls.
     */
    public static ABTDatabaseHelper getDatabaseInstance(Context context) {

        if (abtDatabaseHelper == null) {
            abtDatabaseHelper = new ABTDatabaseHelper(context);
        }
        return abtDatabaseHelper;
    }

    @Override
    public void onTerminate() {
        //performs clean up operations
        unregisterReceiver(internetChangeReceiver);

        super.onTerminate();
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, after super, so classes in secondary dex files can load before onCreate.
        MultiDex.install(this);
    }


}
