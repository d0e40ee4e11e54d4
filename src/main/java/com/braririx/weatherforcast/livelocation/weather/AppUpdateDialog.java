/*
 * Dialog that tells the user a newer version exists. The title and description are set from the
 * constructor arguments. The Later button is hidden when isCancelable is false. Update sends an
 * ACTION_VIEW intent for the store page of this build's application id, started through the given
 * activity.
 */
package com.braririx.weatherforcast.livelocation.weather;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Tells of a newer version. Update opens the app's store page; Later closes the dialog and is
 * shown only when the update is not forced (isCancelable).
 */
public class AppUpdateDialog extends Dialog {
    private final Activity activity;
    private final String title;
    private final String description;
    private final boolean isCancelable;

    public AppUpdateDialog(Activity activity, String title, String description, boolean isCancelable) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.isCancelable = isCancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be removed before setContentView; the platform refuses window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_update);
        ((TextView) findViewById(R.id.tv_app_update_title)).setText(title);
        ((TextView) findViewById(R.id.tv_app_update_description)).setText(description);

        Button later = findViewById(R.id.btn_app_update_later);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        later.setVisibility(isCancelable ? View.VISIBLE : View.GONE);
        later.setOnClickListener(v -> dismiss());
        // Update does not dismiss the dialog, so it is still showing when the user returns from
        // the store.
        findViewById(R.id.btn_app_update_update).setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID))));
    }
}
