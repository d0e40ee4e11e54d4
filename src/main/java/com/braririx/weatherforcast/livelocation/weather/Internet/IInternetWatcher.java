/*
 * Callback that InternetChangeReceiver invokes with the current connectivity state.
 */
package com.braririx.weatherforcast.livelocation.weather.Internet;

public interface IInternetWatcher {
    void connectivityChanged(boolean isConnected);
}
