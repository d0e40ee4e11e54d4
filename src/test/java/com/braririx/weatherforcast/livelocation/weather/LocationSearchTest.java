/*
 * Types a place name into the search screen and checks the results list and the result handed back
 * when a row is tapped. Results arrive asynchronously, so waitForResults polls until the list has
 * the expected number of rows and then populates its child views.
 */
package com.braririx.weatherforcast.livelocation.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.weatherforcast.livelocation.weather.Activities.LocationSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {
    LocationSearchActivity search;
    ListView results;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        search = Robolectric.buildActivity(LocationSearchActivity.class).setup().get();
        results = search.findViewById(R.id.lv_locations);
    }

    /**
     * Polls until the adapter is set and has exactly count rows, then has Robolectric create the
     * row views so getChildAt returns them.
     */
    private void waitForResults(int count) throws InterruptedException {
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == count);
        shadowOf(results).populateItems();
    }

    @Test
    public void typedPlaceIsListedAndATapReturnsIt() throws Exception {
        ((EditText) search.findViewById(R.id.et_location_name)).setText("PARIS");
        // the search runs once typing has paused for 900 ms
        Thread.sleep(500);
        // Advances the main looper's clock by the 900 ms pause so the delayed search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitForResults(2);
        TextView label = results.getChildAt(0).findViewById(android.R.id.text1);
        // The label joins locality, region and country, each followed by a space, including a
        // trailing one.
        assertEquals("Paris Ile-de-France France ", label.getText().toString());

        shadowOf(results).performItemClick(0);
        // Tapping a row sets RESULT_OK with the address line and coordinates as string extras.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("Paris Ile-de-France France ", result.getStringExtra("addressline"));
        assertEquals("48.8566", result.getStringExtra("latitude"));
        assertEquals("2.3522", result.getStringExtra("longitude"));
    }

    @Test
    public void searchIconSearchesTheTextAndRefusesAnEmptyOne() throws Exception {
        search.findViewById(R.id.iv_location_search).performClick();
        // An empty box is refused with the enter_place toast.
        assertEquals(search.getString(R.string.enter_place), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_location_name)).setText("london");
        search.findViewById(R.id.iv_location_search).performClick();
        waitForResults(2);
        // The second row's secondary line holds the full place description.
        assertEquals("London, Ontario, Canada",
                ((TextView) results.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
    }
}
