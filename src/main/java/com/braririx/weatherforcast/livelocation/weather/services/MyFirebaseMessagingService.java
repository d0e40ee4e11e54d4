/*
 * Turns incoming Firebase Cloud Messaging messages into notifications on the "app" channel, which
 * it creates first on API 26 and above. onMessageReceived picks one showNotification overload by
 * whether the message carries a data map. Both overloads post under notification id 0 with
 * PendingIntent request code 0, so each new message replaces the last notification this service
 * showed. Tapping a data message opens LoaderActivity; tapping any other message opens an
 * ACTION_VIEW of its body.
 */
package com.braririx.weatherforcast.livelocation.weather.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.braririx.weatherforcast.livelocation.weather.Activities.LoaderActivity;
import com.braririx.weatherforcast.livelocation.weather.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // Channels must exist before notifying on API 26+, and re-creating one with the same id
        // keeps the existing channel's importance.
        if(Build.VERSION.SDK_INT>=26)
        {
            NotificationChannel myChannel=new NotificationChannel("app","app", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager=getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(myChannel);
        }

        // An empty data map means a notification-only message; any data entry routes to the map
        // overload instead.
        if(message.getData().isEmpty()){
            Log.d("Exception", "simple: "+message.getNotification().getTitle());
            showNotification(message.getNotification().getTitle(),message.getNotification().getBody());
        }else {

            Log.d("Exception", "Data: "+message.getData().get("data"));

            showNotification(message.getData());
        }


    }

    public void showNotification(Map<String,String> data){
        if(data==null){
            return;
        }

        // Expects "title", "body" and "data" keys; "data" becomes the URI LoaderActivity is opened
        // with. A missing key leaves its value null.
        String titles=data.get("title");
        String bodyy=data.get("body");
        String datas=data.get("data");

        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(this,"app")
                .setContentTitle(titles)
                .setSmallIcon(R.mipmap.ic_launcher_circular)
                .setAutoCancel(true)
                .setContentText(bodyy);

        // Any exception from building the intent or posting is swallowed, so the message is then
        // dropped without a notification.
        try{

            Intent intent=new Intent(this, LoaderActivity.class);
            // A missing "data" key leaves the intent without a URI rather than parsing null.
            intent.setData(datas == null ? null : Uri.parse(datas));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("title",titles);
            intent.putExtra("body",bodyy);
            intent.putExtra("data",datas);
            PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent,0);
            mBuilder.setContentIntent(pendingIntent);

            NotificationManagerCompat notificationManagerCompat=NotificationManagerCompat.from(this);
            notificationManagerCompat.notify(0,mBuilder.build());
        }catch (Exception e){

        }

    }

    /**
     * Uses the body string as the URI opened on tap, so a body holding a web address opens in the
     * app that handles it.
     */
    public void showNotification(String title,String body){
        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(this,"app")
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher_circular)
                .setAutoCancel(true)
                .setContentText(body);

        Intent intent=new Intent(Intent.ACTION_VIEW);
        // Uri.parse accepts any text without validating it.
        intent.setData(Uri.parse(body));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent,0);
        mBuilder.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManagerCompat=NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(0,mBuilder.build());

    }

}
