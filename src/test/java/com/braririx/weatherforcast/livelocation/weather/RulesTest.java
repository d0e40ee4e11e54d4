/*
 * Robolectric tests of fixed app rules: unit labels per unit set and field, icon names mapped to
 * drawables with a fallback, epoch seconds formatted in the device zone and locale, the database
 * keeping one selected location, and Gson binding region keys. Each test calls the app code
 * directly and compares with literal expected values.
 */
package com.braririx.weatherforcast.livelocation.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;

import com.braririx.weatherforcast.livelocation.weather.Models.Regions;
import com.braririx.weatherforcast.livelocation.weather.Reusables.ABTDatabaseHelper;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void unitsFollowTheUnitSet() {
        // Labels depend on both set and field. For example, uk2 pairs mph wind speed with miles of
        // visibility while ca uses km/h and km, and us shows pressure in mb where si shows hPa.
        assertEquals("°C", Reusables.getUnitForSet("si", "temperature"));
        assertEquals("°F", Reusables.getUnitForSet("us", "dewPoint"));
        assertEquals(" m/s", Reusables.getUnitForSet("si", "windSpeed"));
        assertEquals(" km/h", Reusables.getUnitForSet("ca", "windSpeed"));
        assertEquals(" mph", Reusables.getUnitForSet("uk2", "windSpeed"));
        assertEquals(" mi", Reusables.getUnitForSet("uk2", "visibility"));
        assertEquals(" km", Reusables.getUnitForSet("ca", "visibility"));
        assertEquals(" mb", Reusables.getUnitForSet("us", "pressure"));
        assertEquals(" hPa", Reusables.getUnitForSet("si", "pressure"));
        assertEquals(" DU", Reusables.getUnitForSet("us", "ozone"));
        assertEquals("°", Reusables.getUnitForSet("ca", "windBearing"));
        // Humidity gets no unit label at all, checked here for si.
        assertEquals("", Reusables.getUnitForSet("si", "humidity"));
    }

    @Test
    public void iconNamesPickTheirDrawableAndOthersTheDefault() {
        assertEquals(R.drawable.clear_day, Reusables.getIconFromDarkSkyText("clear-day"));
        assertEquals(R.drawable.partly_cloudy_night, Reusables.getIconFromDarkSkyText("partly-cloudy-night"));
        // A name with no drawable of its own, such as tornado, falls back to cloudy, and so does
        // null, so the lookup must not throw on null.
        assertEquals(R.drawable.cloudy, Reusables.getIconFromDarkSkyText("tornado"));
        assertEquals(R.drawable.cloudy, Reusables.getIconFromDarkSkyText(null));
    }

    @Test
    public void epochSecondsAreShownInTheDeviceZone() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            // Fixing zone and locale makes the output deterministic. The finally block restores
            // both so later tests in the same JVM see the original defaults.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
            Locale.setDefault(Locale.US);
            // 2023-11-14 22:13:20 UTC is 03:13 on the 15th in Karachi
            assertEquals("Wednesday", Reusables.epochToDayOfWeek(1700000000L));
            // The expected pattern puts the day before the month.
            assertEquals("15/11/2023", Reusables.epochToDateWithSlashes(1700000000L));
            // Uses a 12-hour clock with an AM/PM marker, which is why Locale.US is set: another
            // locale could spell the marker differently.
            assertEquals("03:13 AM", Reusables.epochToTimeOnly(1700000000L));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void onlyTheLastSavedPlaceIsSelected() {
        ABTDatabaseHelper db = new ABTDatabaseHelper(RuntimeEnvironment.getApplication());
        // The database starts empty for this test, and getSelectedLocation gives null rather than
        // throwing when nothing is selected.
        assertNull(db.getSelectedLocation());
        db.saveSelectedLocation("Oslo", "59.91", "10.75");
        db.saveSelectedLocation("Lima", "-12.05", "-77.04");
        // Saving Lima after Oslo must make Lima the selection, with its coordinates returned as
        // the same strings that were saved.
        assertEquals("Lima", db.getSelectedLocation().getLocation_title());
        assertEquals("-77.04", db.getSelectedLocation().getLocation_lon());
        // Exactly one row is marked selected while both rows remain, so a new save demotes the
        // previous place instead of deleting it.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "locations", "location_status = ?", new String[]{"selected"}));
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "locations"));
    }

    @Test
    public void regionKeysMapToTheirFields() {
        // Upper snake case keys such as WESTERN_ASIA must bind to the fields behind getters like
        // getWESTERNASIA, so this pins the names Gson maps.
        Regions regions = new Gson().fromJson("{\"ASIA\":\"Asia\",\"PK\":\"Pakistan\",\"WESTERN_ASIA\":\"Western Asia\"}", Regions.class);
        assertEquals("Asia", regions.getASIA());
        assertEquals("Pakistan", regions.getPK());
        assertEquals("Western Asia", regions.getWESTERNASIA());
    }
}
