package com.braririx.weatherforcast.livelocation.weather.Reusables;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the "settings" preferences.
 */
public class XmlSettings {
    private static XmlSettings instance;
    private final SharedPreferences preferences;

    private XmlSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static XmlSettings getInstance(Context context) {
        if (instance == null) {
            instance = new XmlSettings(context);
        }
        return instance;
    }

    /**
     * True: forecast for the device's location; false (the default): for the selected location.
     */
    public boolean getSettingShowMyLocation() {
        return preferences.getBoolean("show_my_location", false);
    }

    /**
     * Unit set of the forecast requests: si (the default), us, ca or uk2.
     */
    public String getSelectedUnitSet() {
        return preferences.getString("unit_set", "si");
    }
}
