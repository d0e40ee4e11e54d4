/*
 * Turns connectivity broadcasts into calls on registered IInternetWatcher objects. onReceive
 * checks network availability through ABTApplication's shared statics and, only for the
 * CONNECTIVITY_ACTION broadcast, passes that result to every watcher in registration order.
 */
package com.braririx.weatherforcast.livelocation.weather.Internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.braririx.weatherforcast.livelocation.weather.ABTApplication;
import com.braririx.weatherforcast.livelocation.weather.R;

import java.util.ArrayList;
import java.util.List;

public class InternetChangeReceiver extends BroadcastReceiver {

    List<IInternetWatcher> watcherList = new ArrayList<>();
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // context is assigned only here, and notifyWatchers reads it to build the log message when
        // no watcher is registered.
        this.context = context;
        boolean isConnected = ABTApplication.getReusableStatics().isNetworkAvailable(context);
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            notifyWatchers(isConnected);
        }
    }

    public void notifyWatchers(boolean isConnected){
        if(watcherList != null && watcherList.size()>0){
            for (IInternetWatcher internetWatcher: watcherList){
                internetWatcher.connectivityChanged(isConnected);
            }
        }else{
            Log.d("InternetChangeReceiver", context.getString(R.string.no_listener));
        }
    }

    /**
     * There is no duplicate check, so a watcher added twice is notified twice.
     */
    public void addInternetWatcher(IInternetWatcher internetWatcher){
        watcherList.add(internetWatcher);
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a watcher added twice stays registered
     * once.
     */
    public void removeInternetWatcher(IInternetWatcher internetWatcher){
        watcherList.remove(internetWatcher);
    }
}
