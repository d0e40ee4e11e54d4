/*
 * Shows a custom, non-cancelable dialog with a title and body. Its OK button is labeled "Download"
 * and opens data as a link when data contains "http"; otherwise it is labeled "Ok" and closes the
 * dialog. The cancel button always closes it. data must not be null, since contains is called on
 * it.
 */
package com.braririx.weatherforcast.livelocation.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ViewDialog {

    public void showDialog( Context context, String body, String title, String data){



        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps are ignored, so only the two buttons can act.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialogbox_otp);
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleView = dialog.findViewById(R.id.text_title);
        TextView bodyView = dialog.findViewById(R.id.txt_file_path);
        bodyView.setText(body);
        titleView.setText(title);

        Button cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnOK = dialog.findViewById(R.id.btn_okay);

        // The match is a plain substring test, so a value such as "see https page" also counts as
        // a link.
        if(data.contains("http")){
            btnOK.setText("Download");
        }else{
            btnOK.setText("Ok");
        }


        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.contains("http")) {
                    // The dialog stays open after the link is launched, since dismiss runs only in
                    // the else branch. A failure to start the activity, such as no app to handle
                    // the URI, is printed and otherwise ignored.
                    try {

                        Log.d("TAGGGG", "WORKING"+ "\n" + data );
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(data));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        context.startActivity(intent);
                    } catch ( Exception e) {
                        e.printStackTrace();
                    }


                } else {

                    dialog.dismiss();


                }
            }
        });
        dialog.show();
    }
}
