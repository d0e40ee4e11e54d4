/*
 * Lists the hourly forecast from the hourly data held by the application's request manager, and
 * opens the detail screen for a tapped hour. The list is fetched before the views are built. A
 * failure while fetching shows a toast and finishes the screen. Each row click passes its position
 * as the "hourPassed" extra, which HourForecastDetailsActivity uses as an index into the same
 * hourly list. The background follows the "bg" value in the "spbg" preferences.
 */
package com.braririx.weatherforcast.livelocation.weather.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braririx.weatherforcast.livelocation.weather.ABTApplication;
import com.braririx.weatherforcast.livelocation.weather.Adapters.FteHoursForecastAdapter;
import com.braririx.weatherforcast.livelocation.weather.LoadAds;
import com.braririx.weatherforcast.livelocation.weather.Models.HourlyData;
import com.braririx.weatherforcast.livelocation.weather.R;

import java.util.List;

public class FteHoursForecastActivity extends AppCompatActivity {
    RecyclerView rv_fte_hours_forecast;
    RelativeLayout rl_fte_hours_forecast_back;
    /**
     * Hourly entries shared with the adapter; positions in this list are the ones sent to the
     * detail screen.
     */
    List<HourlyData> hourlyDataList;

    RelativeLayout backgroundLL;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fte_hours_forecast);
        backgroundLL=findViewById(R.id.backgroundLL);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadBanner(frameLayout);

        try {
            // Any exception along this chain of getters, such as a missing response or hourly
            // block, is caught and answered with a toast and finish().
            hourlyDataList = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData();
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
            finish();
        }
        initViews();
        populateAdapter();
        settingBackground();

    }


    /**
     * Maps the stored background name to a drawable the same way ChangeBackgroundActivity previews
     * it: normal to bg, white to grid_white_mountain, thunder to grid_lightning, yellow to
     * grid_during_golden. A missing key falls back to "normal". An unknown value leaves the
     * layout's own background.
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
        rv_fte_hours_forecast = findViewById(R.id.rv_fte_hours_forecast);
        rl_fte_hours_forecast_back = findViewById(R.id.rl_fte_hours_forecast_back);
        rl_fte_hours_forecast_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The recycler gets its layout manager here, before populateAdapter attaches the adapter.
        initFteHoursForecastRecycler();
    }

    private void initFteHoursForecastRecycler() {
        // Declares that the recycler's own size does not depend on how many rows the adapter
        // holds.
        rv_fte_hours_forecast.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_fte_hours_forecast.setLayoutManager(layoutManager);
    }

    private void populateAdapter() {
        FteHoursForecastAdapter adapter = new FteHoursForecastAdapter(hourlyDataList);
        rv_fte_hours_forecast.setAdapter(adapter);
        adapter.setFteHoursForecastClickListener(new FteHoursForecastAdapter.FteHoursForecastClickListener() {
            @Override
            public void onFteHourClicked(int clickedHourPosn) {
                Intent intent = new Intent(FteHoursForecastActivity.this, HourForecastDetailsActivity.class);
                // The key "hourPassed" must match the one read in
                // HourForecastDetailsActivity.onCreate.
                intent.putExtra("hourPassed", clickedHourPosn);
                startActivity(intent);
            }
        });
    }
}
