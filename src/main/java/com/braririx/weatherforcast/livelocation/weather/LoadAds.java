/*
 * Starts the Facebook Audience Network and Google Mobile Ads SDKs, prepares a Facebook
 * interstitial, and places Google banner ads into a caller's FrameLayout. getInstance lazily
 * builds one shared LoadAds holding the context from its first call. loadBanner uses that stored
 * context. initAds and loadAdaptiveBanner use the context or activity passed to them. initAds also
 * creates the interstitial, starts loading it and keeps it in the static facebookInterstital
 * field. The adaptive banner takes its width from the screen width in density-independent pixels.
 */
package com.braririx.weatherforcast.livelocation.weather;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class LoadAds {
    public static LoadAds instance;
    public static InterstitialAd facebookInterstital;
    private Context context;
    private static final String TAG = "LoadAds";


    /**
     * Keeps the context for loadBanner, which builds its AdView from it.
     */
    public LoadAds(Context context) {
        this.context = context;

    }

    /**
     * Only the first call creates the instance, so later calls get back the context from that
     * first call, not their own.
     */
    public static LoadAds getInstance(Context context){
        if(instance == null){

            instance = new LoadAds(context);

        }
        return instance;
    }


    /**
     * Audience Network is initialized before the interstitial is built and loaded. The Google SDK
     * initialization is then started, and its completion callback only logs.
     */
    public void initAds(Context context){



        AudienceNetworkAds.initialize(context);

        setUp_FacebookAds(context);

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.i(TAG, "onInitializationComplete: ");
            }
        });



    }

    /**
     * Builds a fixed LARGE_BANNER from the large_banner_id string resource. The view is added to
     * the container before the request is sent, so the ad fills in once it loads.
     */
    public void loadBanner(FrameLayout adContainer){

        AdView mAdView = new AdView(context);

        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(context.getResources().getString(R.string.large_banner_id));
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }


    /**
     * Creates the interstitial from the facebook_interstitial resource id and attaches a listener
     * before calling loadAd. The listener only logs success or the error message, so a failed load
     * leaves the object unloaded and nothing is retried.
     */
    private void setUp_FacebookAds(Context context) {

        AdSettings.addTestDevice("90d478b9-63b5-4478-b2d0-5699eda4c43c");
        facebookInterstital = new InterstitialAd(context, context.getResources().getString(R.string.facebook_interstitial));
        facebookInterstital.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "onAdLoaded: ");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                Log.i(TAG, "onError: error:" + adError.getErrorMessage());
            }
        });
        facebookInterstital.loadAd();
    }

    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates, so a 1080 px wide screen at density 2.625 gives 411.43, which
        // becomes 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * This method loads the adaptive banner using the adaptive
     * anchored size support
     */
    public void loadAdaptiveBanner(Activity activity, FrameLayout adContainer)
    {
        // Step 1 - Create an AdView and set the ad unit ID
        AdView adView = new AdView(activity);
        // Uses banner_id, a different ad unit from loadBanner's large_banner_id.
        adView.setAdUnitId(activity.getString(R.string.banner_id));
        adContainer.addView(adView);

        // Step 2 - Create the AdRequest
        AdRequest adRequest = new AdRequest.Builder().build();

        // Step 3 - Set the adaptive ad size on the ad view
        adView.setAdSize(getAdSize(activity));

        // Step 4 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

}
