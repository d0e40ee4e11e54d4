/*
 * Checks the 48-hour list and the hour details screen against the forecast loaded in setUp. Each
 * expected value comes from the cached hour at the same index, with times formatted by
 * Reusables.epochToTimeOnly. One test taps a list row and builds the details screen from the
 * intent that tap fires. The others build details screens straight from an intent whose
 * "hourPassed" extra is the row index, and check paging past either end and a cache with no hours.
 */
package com.braririx.weatherforcast.livelocation.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braririx.weatherforcast.livelocation.weather.Activities.FteHoursForecastActivity;
import com.braririx.weatherforcast.livelocation.weather.Activities.HourForecastDetailsActivity;
import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.braririx.weatherforcast.livelocation.weather.Models.HourlyData;
import com.braririx.weatherforcast.livelocation.weather.Reusables.RequestManager;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FteHoursForecastTest {
    /**
     * Hourly entries of the forecast cached by setUp; index i here is row i of the list and hour i
     * of the details screen.
     */
    List<HourlyData> hours;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        TestSupport.loadForecast("Sydney", "-33.8688", "151.2093");
        // Read after loadForecast so the tests compare against the very response the screens
        // display.
        hours = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData();
    }

    /**
     * Builds a details screen for one hour index and takes it through create, start and resume, as
     * the list would open it.
     */
    private static HourForecastDetailsActivity details(int hour) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HourForecastDetailsActivity.class).putExtra("hourPassed", hour);
        return Robolectric.buildActivity(HourForecastDetailsActivity.class, intent).setup().get();
    }

    private static String shownTime(HourForecastDetailsActivity details) {
        return ((TextView) details.findViewById(R.id.tv_hour_details_date_and_time)).getText().toString();
    }

    @Test
    public void tappedHourOpensItsDetails() {
        FteHoursForecastActivity list = Robolectric.buildActivity(FteHoursForecastActivity.class).setup().get();
        // Lets queued main-thread work run so the RecyclerView is laid out and its view holders
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.rv_fte_hours_forecast);
        assertEquals(48, rows.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns only bound, laid-out rows, which is why the
        // looper was idled first.
        TextView time = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_fte_hours_forecast_time);
        assertEquals(Reusables.epochToTimeOnly(hours.get(2).getTime()), time.getText().toString());

        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The tapped row's position travels as the "hourPassed" extra; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(2, opened.getIntExtra("hourPassed", -1));
        HourForecastDetailsActivity details = Robolectric.buildActivity(HourForecastDetailsActivity.class, opened).setup().get();
        assertEquals(Reusables.epochToTimeOnly(hours.get(2).getTime()), shownTime(details));
        assertEquals(hours.get(2).getHumidity() + "", ((TextView) details.findViewById(R.id.tv_hour_details_humidity)).getText().toString());
        assertEquals(hours.get(2).getWindBearing() + "°", ((TextView) details.findViewById(R.id.tv_hour_details_wind_bearing)).getText().toString());
    }

    @Test
    public void previousAndNextStayWithinTheHours() {
        // From hour 2, Next moves the same screen to hour 3 without opening a new activity.
        HourForecastDetailsActivity details = details(2);
        details.findViewById(R.id.ib_hourly_details_next).performClick();
        assertEquals(Reusables.epochToTimeOnly(hours.get(3).getTime()), shownTime(details));

        // At hour 0, Previous is refused with the invalid_record toast and the shown time stays at
        // hour 0.
        HourForecastDetailsActivity first = details(0);
        first.findViewById(R.id.ib_hourly_details_previous).performClick();
        assertEquals(first.getString(R.string.invalid_record), ShadowToast.getTextOfLatestToast());
        assertEquals(Reusables.epochToTimeOnly(hours.get(0).getTime()), shownTime(first));

        HourForecastDetailsActivity last = details(47);
        // Clears the earlier toast, which has the same text, so the next check can only pass on a
        // toast raised by this click.
        ShadowToast.reset();
        last.findViewById(R.id.ib_hourly_details_next).performClick();
        assertEquals(last.getString(R.string.invalid_record), ShadowToast.getTextOfLatestToast());
        assertEquals(3, com.braririx.weatherforcast.livelocation.weather.Activities.MainActivity.counter);
    }

    @Test
    public void detailsWithNoCachedHoursCloseWithAToast() throws Exception {
        // Swaps the cached response for a newly constructed, empty one by reflection, so the
        // details screen opens with no hours to show; it then finishes itself and toasts
        // some_problem.
        TestSupport.field(RequestManager.class, "darkSkyResponseHourlyDailyAndDayOnly").set(ABTApplication.getRequestManager(), new DarkSkyResponseHourlyDailyAndDayOnly());
        HourForecastDetailsActivity details = details(5);
        assertTrue(details.isFinishing());
        assertEquals(details.getString(R.string.some_problem), ShadowToast.getTextOfLatestToast());
    }
}
