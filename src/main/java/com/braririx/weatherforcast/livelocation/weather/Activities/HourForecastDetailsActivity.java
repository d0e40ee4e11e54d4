/*
 * Shows the full details of one hour from the shared hourly forecast list, and lets the user step
 * to the previous or next hour with two buttons. The starting index arrives as the "hourPassed"
 * extra. After that, hourPosition and selectedHourData move together through refToHourlyData, and
 * populateViews redraws every field from selectedHourData. Each button press also calls
 * showIntersitial, which counts presses in the static MainActivity.counter and shows the shared
 * interstitial from LoadAds once the count passes the ads_Count resource. Units come from the
 * static MainActivity.selectedUnitSet, and the background from the "spbg" preferences.
 */
package com.braririx.weatherforcast.livelocation.weather.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.braririx.weatherforcast.livelocation.weather.ABTApplication;
import com.braririx.weatherforcast.livelocation.weather.LoadAds;
import com.braririx.weatherforcast.livelocation.weather.Models.HourlyData;
import com.braririx.weatherforcast.livelocation.weather.R;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;

import java.util.List;

public class HourForecastDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout rl_hour_forecast_details_back;
    ImageButton ib_hourly_details_previous, ib_hourly_details_next;
    /**
     * Index into refToHourlyData of the hour on screen; the previous and next buttons keep it
     * between 0 and size - 1.
     */
    int hourPosition = 0;
    TextView tv_hour_details_date_and_time,
            tv_hour_details_temperature,
            tv_hour_details_summary,
            tv_hour_details_humidity,
            tv_hour_details_ozone,
            tv_hour_details_precipitation,
            tv_hour_details_apparent_temperature,
            tv_hour_details_uv_index,
            tv_hour_details_dew_point,
            tv_hour_details_cloud_cover,
            tv_hour_details_pressure,
            tv_hour_details_visibility,
            tv_hour_details_wind_bearing,
            tv_hour_details_wind_speed;
    ImageView iv_hourly_details_icon;
    HourlyData selectedHourData;
    /**
     * Reference to the request manager's hourly list, kept so the previous and next buttons can
     * step through it without fetching again.
     */
    List<HourlyData> refToHourlyData;

    LinearLayout backgroundLL;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hour_forecast_details);

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadBanner(frameLayout);

        backgroundLL=findViewById(R.id.backgroundLL);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();

        initViews();
        // initViews finishes the screen when the cached forecast has no hours to show.
        if (isFinishing()) return;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra defaults to index 0, the first hour.
            hourPosition = bundle.getInt("hourPassed", 0);
            if (hourPosition > -1) {
                // The entry is read straight from the request manager's list, the same list
                // refToHourlyData points to, so later steps continue from this index.
                selectedHourData = (ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData()).get(hourPosition);
                populateViews();
            } else {
                Toast.makeText(this, getString(R.string.hour_data_missing), Toast.LENGTH_SHORT).show();
            }
        }
        // The background is applied even when no extras arrived and the detail fields stay empty.
        settingBackground();
    }

    /**
     * Same name-to-drawable mapping as FteHoursForecastActivity; an unknown name leaves the layout
     * background unchanged.
     */
    private void settingBackground() {
        String getBg=sp.getString("bg","normal");
        if(getBg.equals("normal")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        }else if(getBg.equals("white")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        }else if(getBg.equals("thunder")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        }else if(getBg.equals("yellow")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }

    private void initViews() {

        tv_hour_details_date_and_time = findViewById(R.id.tv_hour_details_date_and_time);
        tv_hour_details_temperature = findViewById(R.id.tv_hour_details_temperature);
        tv_hour_details_summary = findViewById(R.id.tv_hour_details_summary);
        tv_hour_details_humidity = findViewById(R.id.tv_hour_details_humidity);
        tv_hour_details_ozone = findViewById(R.id.tv_hour_details_ozone);
        tv_hour_details_precipitation = findViewById(R.id.tv_hour_details_precipitation);
        tv_hour_details_apparent_temperature = findViewById(R.id.tv_hour_details_apparent_temperature);
        tv_hour_details_uv_index = findViewById(R.id.tv_hour_details_uv_index);
        tv_hour_details_dew_point = findViewById(R.id.tv_hour_details_dew_point);
        tv_hour_details_cloud_cover = findViewById(R.id.tv_hour_details_cloud_cover);
        tv_hour_details_pressure = findViewById(R.id.tv_hour_details_pressure);
        tv_hour_details_visibility = findViewById(R.id.tv_hour_details_visibility);
        tv_hour_details_wind_bearing = findViewById(R.id.tv_hour_details_wind_bearing);
        tv_hour_details_wind_speed = findViewById(R.id.tv_hour_details_wind_speed);
        iv_hourly_details_icon = findViewById(R.id.iv_hourly_details_icon);

        ib_hourly_details_previous = findViewById(R.id.ib_hourly_details_previous);
        ib_hourly_details_next = findViewById(R.id.ib_hourly_details_next);
        // Only a NullPointerException is caught. In that case refToHourlyData stays null and the
        // screen is finished, which onCreate checks before the extras are read.
        try {
            refToHourlyData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData();
        } catch (NullPointerException e) {
            Toast.makeText(this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
            finish();
        }

        // The activity itself handles both arrow buttons; onClick tells them apart by view id.
        ib_hourly_details_previous.setOnClickListener(this);
        ib_hourly_details_next.setOnClickListener(this);

        rl_hour_forecast_details_back = findViewById(R.id.rl_hour_forecast_details_back);
        rl_hour_forecast_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Writes every field of selectedHourData into its view. Only the temperature is rounded, so
     * 21.6 is shown as 22 plus the unit. The other numbers are shown with toString() and a unit
     * suffix chosen for the current unit set. The icon resource is picked from the hour's icon
     * text.
     */
    private void populateViews() {
        tv_hour_details_date_and_time.setText(Reusables.epochToTimeOnly(selectedHourData.getTime()));
        tv_hour_details_temperature.setText(Math.round(selectedHourData.getTemperature()) + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        tv_hour_details_summary.setText(selectedHourData.getSummary());
        tv_hour_details_humidity.setText(selectedHourData.getHumidity().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "humidity"));
        tv_hour_details_ozone.setText(selectedHourData.getOzone().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "ozone"));
        tv_hour_details_precipitation.setText(selectedHourData.getPrecipProbability().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "precipProbability"));
        tv_hour_details_apparent_temperature.setText(selectedHourData.getApparentTemperature().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        tv_hour_details_uv_index.setText(selectedHourData.getUvIndex().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "uvIndex"));
        tv_hour_details_dew_point.setText(selectedHourData.getDewPoint().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "dewPoint"));
        tv_hour_details_cloud_cover.setText(selectedHourData.getCloudCover().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "cloudCover"));
        tv_hour_details_pressure.setText(selectedHourData.getPressure().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "pressure"));
        tv_hour_details_visibility.setText(selectedHourData.getVisibility().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "visibility"));
        tv_hour_details_wind_bearing.setText(selectedHourData.getWindBearing().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windBearing"));
        tv_hour_details_wind_speed.setText(selectedHourData.getWindSpeed().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windSpeed"));
        iv_hourly_details_icon.setImageResource(Reusables.getIconFromDarkSkyText(selectedHourData.getIcon()));
    }

    /**
     * Counts one button press and shows the interstitial once the count is greater than ads_Count.
     * With ads_Count of 3, the fourth press after a reset is the first that can show the ad. The
     * counter is reset to 0 only when the ad is dismissed. After an error, or when no ad is loaded
     * yet, the counter keeps its value, so each later press tries again.
     */
    public void showIntersitial() {
        MainActivity.counter++;
        // The ad threshold is kept as a string resource and parsed to an int on every press.
        int AdsCount = Integer.parseInt(getResources().getString(R.string.ads_Count));
        if (MainActivity.counter > AdsCount) {

            if (LoadAds.facebookInterstital.isAdLoaded()) {
                LoadAds.facebookInterstital.show();
                LoadAds.facebookInterstital.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        // A new ad is requested after an error so a later press has one ready.
                        LoadAds.facebookInterstital.loadAd();

                        Log.i("TAG", "onError: error:" + adError.getErrorMessage());
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        // Reloading after dismissal prepares the next interstitial, and resetting
                        // the counter starts a new run of presses before it can show.
                        LoadAds.facebookInterstital.loadAd();

                        MainActivity.counter = 0;
                        Log.i("TAG", "onInterstitialDismissed: ");
                    }
                });
            } else {
                // No ad was ready, so one is requested; the counter is left above the threshold,
                // so the next press checks again.
                LoadAds.facebookInterstital.loadAd();

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_hourly_details_previous:

                // The press is counted for the ad even when there is no earlier hour to move to.
                showIntersitial();

                if (hourPosition != 0) {
                    // Pre-decrement moves the index before reading, so from position 5 the entry
                    // at index 4 is shown.
                    selectedHourData = refToHourlyData.get(--hourPosition);
                    populateViews();
                } else {
                    Toast.makeText(this, getString(R.string.invalid_record), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_hourly_details_next:

                showIntersitial();

                // Without the list there is nothing to step through, so the press ends with a
                // toast after being counted for the ad.
                if (refToHourlyData == null) {
                    Toast.makeText(this, getString(R.string.null_reference), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stepping forward stops at the last entry: with 48 hours, position 46 moves to
                // 47, and at 47 the invalid_record toast is shown instead.
                if (hourPosition < (refToHourlyData.size() - 1)) {
                    selectedHourData = refToHourlyData.get(++hourPosition);
                    populateViews();
                } else {
                    Toast.makeText(this, getString(R.string.invalid_record), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
