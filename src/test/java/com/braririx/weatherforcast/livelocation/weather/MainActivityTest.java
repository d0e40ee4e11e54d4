/*
 * Exercises the main forecast screen on the Tokyo forecast loaded in setUp. It covers the current
 * and daily values, picking a day, showing a notification message once, choosing a new place
 * through the search screen, and a background chosen on the background picker. Activities are
 * built with Robolectric, and the main looper is drained after each launch so posted work has run.
 * Drawable checks compare the resource id a view's background was created from. Follow-on screens
 * are built from the very intents the screen under test started.
 */
package com.braririx.weatherforcast.livelocation.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braririx.weatherforcast.livelocation.weather.Activities.ChangeBackgroundActivity;
import com.braririx.weatherforcast.livelocation.weather.Activities.LocationSearchActivity;
import com.braririx.weatherforcast.livelocation.weather.Activities.MainActivity;
import com.braririx.weatherforcast.livelocation.weather.Models.DailyData;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

// a phone's height: Robolectric's default screen (470dp) leaves the daily list no room under the banner
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        TestSupport.loadForecast("Tokyo", "35.6762", "139.6503");
    }

    /**
     * A null intent gives a plain launch.
     */
    private static MainActivity launch(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records which resource a drawable was inflated from, so backgrounds can be
     * compared as resource ids.
     */
    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheForecastAndATappedDayIsPicked() {
        MainActivity main = launch(null);
        assertEquals("Tokyo", text(main, R.id.tv_main_area_name));
        // °C follows from the unit set, which defaults to si in XmlSettings.
        assertTrue(text(main, R.id.tv_main_current_temperature).endsWith("°C"));
        RecyclerView daily = main.findViewById(R.id.rv_main_seven_days);
        assertEquals(8, daily.getAdapter().getItemCount());
        RecyclerView picker = main.findViewById(R.id.rv_main_day_picker);
        // Day 0 starts as the selected tab.
        assertEquals(R.drawable.selected_tab, backgroundOf(picker.findViewHolderForAdapterPosition(0).itemView));

        // Tapping row 2 of the daily list selects day 2: the header shows its values and the
        // picker moves its selected tab from 0 to 2.
        daily.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DailyData day = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getDaily().getData().get(2);
        // Min and max are rounded and each followed by °C, so 11.6 and 19.2 give "12°C / 19°C".
        assertEquals(Math.round(day.getTemperatureMin()) + "°C / " + Math.round(day.getTemperatureMax()) + "°C", text(main, R.id.tv_main_day_min_max));
        assertEquals(day.getSummary(), text(main, R.id.tv_main_day_summary));
        assertEquals(R.drawable.selected_tab, backgroundOf(picker.findViewHolderForAdapterPosition(2).itemView));
        assertEquals(R.drawable.unselected_tab, backgroundOf(picker.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(Reusables.epochToDayOfWeek(day.getTime()),
                ((TextView) picker.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_today_forecast_detail_item_day)).getText().toString());
    }

    @Test
    // native graphics: the legacy mode measures no text, so it could not see a label wrap
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notificationMessageIsShownOnceAndDownloadOpensItsLink() {
        // Set as LoaderActivity sets them from a notification, before the main screen starts.
        GlobalData.title = "New version";
        GlobalData.body = "Get the new version";
        GlobalData.data = "https://example.com/app";
        MainActivity main = launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Get the new version", ((TextView) dialog.findViewById(R.id.txt_file_path)).getText().toString());
        TextView download = dialog.findViewById(R.id.btn_okay);
        assertEquals("Download", download.getText().toString());
        // Lets the dialog lay out so its line count reflects the measured text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, download.getLineCount());
        // Download opens the message's link.
        download.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/app", view.getDataString());

        // A second launch shows no new dialog and data stays null, so the message is shown only
        // once.
        launch(null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(GlobalData.data);
    }

    @Test
    public void searchedPlaceIsSelectedAndItsForecastLoaded() throws Exception {
        MainActivity main = launch(null);
        main.findViewById(R.id.btn_main_search_location).performClick();
        // The search button opens LocationSearchActivity for a result.
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationSearchActivity.class.getName(), search.intent.getComponent().getClassName());

        // Hands back a chosen place in the same extras the search screen returns.
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, new Intent()
                .putExtra("addressline", "Lyon Auvergne-Rhone-Alpes France ").putExtra("latitude", "45.764").putExtra("longitude", "4.8357"));

        // The place is saved as the selected location, and the main screen finishes and starts the
        // loading screen.
        assertEquals("45.764", ABTApplication.getDatabaseInstance(main).getSelectedLocation().getLocation_lat());
        assertTrue(main.isFinishing());
        Intent loading = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingSign.class.getName(), loading.getComponent().getClassName());
        // Runs the loading screen until it starts its next activity, so the new place's forecast
        // is cached before a fresh main screen is launched.
        LoadingSign loadingSign = Robolectric.buildActivity(LoadingSign.class, loading).setup().get();
        TestSupport.waitFor(() -> shadowOf(loadingSign).peekNextStartedActivity() != null);
        assertEquals("Lyon Auvergne-Rhone-Alpes France ", text(launch(null), R.id.tv_main_area_name));
    }

    @Test
    public void chosenBackgroundIsSavedAndShownByTheRestartedScreen() {
        ChangeBackgroundActivity picker = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
        // The normal background starts checked and the thrill one unchecked.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.normalbgCheckboxIv).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.thrillbgCheckboxIv).getVisibility());

        // Tapping the thrill layout opens a preview of the lightning background; its set button
        // then stores "thunder" under "bg" in the "spbg" preferences and restarts MainActivity.
        picker.findViewById(R.id.thrillMountainsLay).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.grid_lightning, backgroundOf(preview.findViewById(R.id.comon_bg)));
        preview.findViewById(R.id.setWpIv).performClick();

        assertEquals("thunder", picker.getSharedPreferences("spbg", Context.MODE_PRIVATE).getString("bg", null));
        Intent restart = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted screen reads the stored choice and shows the lightning background.
        assertEquals(R.drawable.grid_lightning, backgroundOf(launch(restart).findViewById(R.id.backgroundLL)));
    }
}
