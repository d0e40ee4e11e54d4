/*
 * Loads Audience Network native ads into a given container. Each loadNative call builds a new
 * NativeAd for the placement id in R.string.facebook_native, attaches a listener and starts the
 * request. On load, the listener swaps the container's contents for the rendered template. On
 * error it only logs, so the container keeps what it had.
 */
package com.braririx.weatherforcast.livelocation.weather;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

/**
 * Native ad slot through Audience Network's template rendering. Singleton like LoadAds: the
 * context of the first getInstance call is kept.
 */
public class NativeAdsHelper {
    private static final String TAG = "NativeAdsHelper";
    private static NativeAdsHelper instance;
    /**
     * The context from the first getInstance call, reused by every later loadNative call.
     */
    private final Context context;

    private NativeAdsHelper(Context context) {
        this.context = context;
    }

    public static NativeAdsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdsHelper(context);
        }
        return instance;
    }

    /**
     * Requests a native ad; the container gets the rendered ad only once one has loaded.
     */
    public void loadNative(Activity activity, FrameLayout adContainer) {
        // A new ad object on each call; earlier requests are not reused or cancelled here.
        NativeAd nativeAd = new NativeAd(context, context.getString(R.string.facebook_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The old contents are removed first, so repeated loads replace the ad instead of
                // stacking views.
                adContainer.removeAllViews();
                // Rendering uses the activity passed to this call, not the stored context.
                adContainer.addView(NativeAdView.render(activity, nativeAd));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Only logged; nothing is retried and the container is left as it was.
                Log.i(TAG, "onError: error:" + adError.getErrorMessage());
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
