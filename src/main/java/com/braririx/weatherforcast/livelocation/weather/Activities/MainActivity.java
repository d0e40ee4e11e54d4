/*
 * Shows the forecast that RequestManager last stored, and closes with a toast when there is none.
 * onCreate reads the unit set, loads the banner, applies the background saved under key "bg", and
 * finds the views before any are filled. The day picker and the daily list share dailyDataList, so
 * a position in either one picks the same day. A tap in either list goes through showDayDetails. A
 * place picked in the location search is saved as the selected location, and this screen hands
 * over to LoadingSign.
 */
package com.braririx.weatherforcast.livelocation.weather.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braririx.weatherforcast.livelocation.weather.ABTApplication;
import com.braririx.weatherforcast.livelocation.weather.Adapters.SevenDaysForecastAdapter;
import com.braririx.weatherforcast.livelocation.weather.Adapters.TodayForecastDetailAdapter;
import com.braririx.weatherforcast.livelocation.weather.GlobalData;
import com.braririx.weatherforcast.livelocation.weather.LoadAds;
import com.braririx.weatherforcast.livelocation.weather.LoadingSign;
import com.braririx.weatherforcast.livelocation.weather.Models.DailyData;
import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.braririx.weatherforcast.livelocation.weather.R;
import com.braririx.weatherforcast.livelocation.weather.Reusables.RequestManager;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;
import com.braririx.weatherforcast.livelocation.weather.ViewDialog;

import java.util.List;

/**
 * Main forecast screen for the response RequestManager holds: current conditions, a day picker
 * with the picked day's details, and the daily list. Opens the 48-hour list, the location search
 * and the background picker.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Unit set of the shown forecast; the adapters and the hour details read it for unit suffixes.
     */
    public static String selectedUnitSet;
    /**
     * Previous/next taps on the hour details since the last interstitial was dismissed.
     */
    public static int counter = 0;
    /**
     * Request code for the location search; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_LOCATION_SEARCH = 788;

    LinearLayout backgroundLL;
    SharedPreferences sp;
    TextView tv_main_area_name, tv_main_current_temperature, tv_main_current_summary,
            tv_main_day_summary, tv_main_day_min_max, tv_main_day_humidity;
    ImageView iv_main_current_icon;
    RecyclerView rv_main_day_picker, rv_main_seven_days;
    TodayForecastDetailAdapter todayForecastDetailAdapter;
    /**
     * Both adapters are built from this same list, and showDayDetails indexes it, so a position
     * from either list names the same day.
     */
    List<DailyData> dailyDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before any adapter is built, because each rendered temperature looks up its suffix
        // from this static field; FteHoursForecastAdapter reads it as well.
        selectedUnitSet = ABTApplication.getXmlSettings().getSelectedUnitSet();
        backgroundLL = findViewById(R.id.backgroundLL);
        // Private preferences file that holds the chosen background under key "bg".
        sp = getSharedPreferences("spbg", MODE_PRIVATE);

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadBanner(frameLayout);

        // initViews must run before populateViews, which writes into the views it looks up.
        initViews();
        settingBackground();

        RequestManager requestManager = ABTApplication.getRequestManager();
        DarkSkyResponseHourlyDailyAndDayOnly response = requestManager.getDarkSkyResponseHourlyDailyAndDayOnly();
        // RequestManager stores a response only after a successful forecast request, so this is
        // null when none has succeeded yet.
        if (response == null) {
            Toast.makeText(this, getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        populateViews(requestManager.getLastArea(), response);

        // Set when the app was opened from a push notification; shown once.
        if (GlobalData.data != null) {
            // The three fields are cleared once the dialog is shown, so a later onCreate, for
            // example after rotation, finds data null and skips it.
            new ViewDialog().showDialog(this, GlobalData.body, GlobalData.title, GlobalData.data);
            GlobalData.title = null;
            GlobalData.body = null;
            GlobalData.data = null;
        }
    }

    private void settingBackground() {
        // A missing key counts as "normal"; a value matching no branch leaves the layout's own
        // background in place.
        String getBg = sp.getString("bg", "normal");
        if (getBg.equals("normal")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        } else if (getBg.equals("white")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        } else if (getBg.equals("thunder")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        } else if (getBg.equals("yellow")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }

    private void initViews() {
        tv_main_area_name = findViewById(R.id.tv_main_area_name);
        tv_main_current_temperature = findViewById(R.id.tv_main_current_temperature);
        tv_main_current_summary = findViewById(R.id.tv_main_current_summary);
        iv_main_current_icon = findViewById(R.id.iv_main_current_icon);
        tv_main_day_summary = findViewById(R.id.tv_main_day_summary);
        tv_main_day_min_max = findViewById(R.id.tv_main_day_min_max);
        tv_main_day_humidity = findViewById(R.id.tv_main_day_humidity);
        rv_main_day_picker = findViewById(R.id.rv_main_day_picker);
        // The day picker scrolls sideways; the daily list below uses the default vertical layout.
        rv_main_day_picker.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_main_seven_days = findViewById(R.id.rv_main_seven_days);
        rv_main_seven_days.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btn_main_fte_hours).setOnClickListener(v ->
                startActivity(new Intent(MainActivity.this, FteHoursForecastActivity.class)));
        // The picked place comes back through onActivityResult under REQUEST_LOCATION_SEARCH.
        findViewById(R.id.btn_main_search_location).setOnClickListener(v ->
                startActivityForResult(new Intent(MainActivity.this, LocationSearchActivity.class), REQUEST_LOCATION_SEARCH));
        findViewById(R.id.btn_main_change_background).setOnClickListener(v ->
                startActivity(new Intent(MainActivity.this, ChangeBackgroundActivity.class)));
    }

    private void populateViews(String areaName, DarkSkyResponseHourlyDailyAndDayOnly response) {
        tv_main_area_name.setText(areaName);
        // Math.round returns a whole number, so 71.5 with unit set "us" shows as "72°F", and 21.4
        // with "si" shows as "21°C".
        tv_main_current_temperature.setText(Math.round(response.getCurrently().getTemperature()) + Reusables.getUnitForSet(selectedUnitSet, "temperature"));
        tv_main_current_summary.setText(response.getCurrently().getSummary());
        iv_main_current_icon.setImageResource(Reusables.getIconFromDarkSkyText(response.getCurrently().getIcon()));

        dailyDataList = response.getDaily().getData();
        todayForecastDetailAdapter = new TodayForecastDetailAdapter(dailyDataList);
        // Starts on the first day, matching the showDayDetails(0) call at the end of this method.
        todayForecastDetailAdapter.setSelectedItemPosition(0);
        todayForecastDetailAdapter.setTodayForecastDetailClickListener(this::showDayDetails);
        rv_main_day_picker.setAdapter(todayForecastDetailAdapter);

        SevenDaysForecastAdapter sevenDaysForecastAdapter = new SevenDaysForecastAdapter(dailyDataList);
        // A day tapped in the list is picked in the day picker too.
        sevenDaysForecastAdapter.setSevenDaysClickListener(position -> {
            // Updates the picker's selection and rebinds its rows so they reflect the new pick,
            // then scrolls the picked day into view.
            todayForecastDetailAdapter.setSelectedItemPosition(position);
            todayForecastDetailAdapter.notifyDataSetChanged();
            rv_main_day_picker.scrollToPosition(position);
            showDayDetails(position);
        });
        rv_main_seven_days.setAdapter(sevenDaysForecastAdapter);
        // The details panel opens on the first day, position 0.
        showDayDetails(0);
    }

    private void showDayDetails(int position) {
        // position must lie within dailyDataList; both callers pass positions from adapters built
        // on this list.
        DailyData day = dailyDataList.get(position);
        String temperatureUnit = Reusables.getUnitForSet(selectedUnitSet, "temperature");
        tv_main_day_summary.setText(day.getSummary());
        // For a minimum of 12.4 and a maximum of 19.5 under "si", this gives "12°C / 20°C".
        tv_main_day_min_max.setText(Math.round(day.getTemperatureMin()) + temperatureUnit + " / " + Math.round(day.getTemperatureMax()) + temperatureUnit);
        // Humidity has an empty suffix in every unit set, so the raw fraction, for example 0.65,
        // is what fills the string.
        tv_main_day_humidity.setText(getString(R.string.humidity, day.getHumidity() + Reusables.getUnitForSet(selectedUnitSet, "humidity")));
    }

    /**
     * A place picked in the location search becomes the selected location, and its forecast is
     * loaded through LoadingSign.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed search that returned data is acted on; a cancelled search leaves
        // everything as it is.
        if (requestCode == REQUEST_LOCATION_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            // The coordinates arrive as strings under the extras "latitude" and "longitude" and
            // are stored as given.
            ABTApplication.getDatabaseInstance(this).saveSelectedLocation(data.getStringExtra("addressline"),
                    data.getStringExtra("latitude"), data.getStringExtra("longitude"));
            startActivity(new Intent(MainActivity.this, LoadingSign.class));
            // Finishing keeps this screen, with the old forecast, from staying underneath the new
            // load.
            finish();
        }
    }
}
