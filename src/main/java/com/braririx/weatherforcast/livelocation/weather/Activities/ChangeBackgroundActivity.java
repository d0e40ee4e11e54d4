/*
 * Lets the user preview and choose one of four screen backgrounds, and saves the choice under the
 * key "bg" in the "spbg" preferences that the forecast screens read in their own
 * settingBackground. onCreate looks up the views, wires the clicks and then marks the saved
 * choice. Each tile opens a full-screen dialog with a number from 1 to 4. setImageToDialog uses
 * that number to pick the preview drawable, and the dialog's confirm button uses it to pick the
 * stored string. Confirming returns to MainActivity and closes this screen.
 */
package com.braririx.weatherforcast.livelocation.weather.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.braririx.weatherforcast.livelocation.weather.LoadAds;
import com.braririx.weatherforcast.livelocation.weather.R;

public class ChangeBackgroundActivity extends AppCompatActivity {

    /**
     * Preferences file "spbg" and its editor; every background written by this screen goes through
     * ed.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ImageView backBtnLoc,normalbgCheckboxIv,whitebgCheckboxIv,yellowbgCheckboxIv,thrillbgCheckboxIv;
    RelativeLayout whiteMountainsLay, normalMountainsLay,yellowMountainsLay, thrillMountainsLay;
    LinearLayout backgroundLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);

        // The same file name and key are read by the forecast screens, so they must stay identical
        // in every class.
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadAdaptiveBanner(ChangeBackgroundActivity.this,frameLayout);

        initUI();
        clicks();
        // Must run after initUI, since it changes the checkbox views that initUI looks up.
        settingBackground();

    }

    /**
     * Shows a check icon on the tile of the saved background and hides the other three checkboxes;
     * a missing key counts as "normal". A stored value outside the four known strings matches no
     * branch and leaves the checkboxes as laid out.
     */
    private void settingBackground() {
        String getBg=sp.getString("bg","normal");
        if(getBg.equals("normal")){
            whitebgCheckboxIv.setVisibility(View.GONE);
            yellowbgCheckboxIv.setVisibility(View.GONE);
            thrillbgCheckboxIv.setVisibility(View.GONE);
            normalbgCheckboxIv.setImageResource(R.drawable.ic_check);
        }else if(getBg.equals("white")){
            whitebgCheckboxIv.setImageResource(R.drawable.ic_check);
            yellowbgCheckboxIv.setVisibility(View.GONE);
            thrillbgCheckboxIv.setVisibility(View.GONE);
            normalbgCheckboxIv.setVisibility(View.GONE);
        }else if(getBg.equals("thunder")){
            whitebgCheckboxIv.setVisibility(View.GONE);
            yellowbgCheckboxIv.setVisibility(View.GONE);
            thrillbgCheckboxIv.setImageResource(R.drawable.ic_check);
            normalbgCheckboxIv.setVisibility(View.GONE);
        }else if(getBg.equals("yellow")){
            whitebgCheckboxIv.setVisibility(View.GONE);
            yellowbgCheckboxIv.setImageResource(R.drawable.ic_check);
            thrillbgCheckboxIv.setVisibility(View.GONE);
            normalbgCheckboxIv.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        backBtnLoc = findViewById(R.id.backBtnLoc);
        whiteMountainsLay = findViewById(R.id.whiteMountainsLay);
        normalMountainsLay = findViewById(R.id.normalMountainsLay);
        yellowMountainsLay = findViewById(R.id.yellowMountainsLay);
        thrillMountainsLay = findViewById(R.id.thrillMountainsLay);

        normalbgCheckboxIv=findViewById(R.id.normalbgCheckboxIv);
        whitebgCheckboxIv=findViewById(R.id.whitebgCheckboxIv);
        yellowbgCheckboxIv=findViewById(R.id.yellowbgCheckboxIv);
        thrillbgCheckboxIv=findViewById(R.id.thrillbgCheckboxIv);

    }

    /**
     * The numbers passed here are the only link between a tile, its preview drawable and its
     * stored string: 1 normal, 2 white, 3 thunder, 4 yellow.
     */
    private void clicks() {
        normalMountainsLay.setOnClickListener(v -> comonPopupDialog(1));
        whiteMountainsLay.setOnClickListener(v -> comonPopupDialog(2));
        thrillMountainsLay.setOnClickListener(v -> comonPopupDialog(3));
        yellowMountainsLay.setOnClickListener(v -> comonPopupDialog(4));
        backBtnLoc.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Builds a dialog from show_dialog, previews background n in it and, on confirm, stores the
     * string matching n.
     */
    public void comonPopupDialog(int n) {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChangeBackgroundActivity.this);
        ImageView bacKiVi;
        mBuilder.setView(R.layout.show_dialog);
        final AlertDialog dialog = mBuilder.create();
        // The transparent window background lets the dialog layout's own background fill the
        // screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        // The window is sized to fill the screen after show(), once the dialog has been displayed.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The dialog's views are looked up only after show(), because the layout given to setView
        // is inflated when the dialog is first shown.
        TextView setWpView = dialog.findViewById(R.id.setWpIv);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.comon_bg);
        bacKiVi = dialog.findViewById(R.id.backiv);
        bacKiVi.setOnClickListener(v -> dialog.dismiss());

        setImageToDialog(relativeLayout, n);

        setWpView.setOnClickListener(v -> {
            if (n == 1) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so MainActivity started below already sees the new value.
                ed.putString("bg","normal").apply();
            } else if (n == 2) {
                ed.putString("bg","white").apply();
            } else if (n == 3) {
                ed.putString("bg","thunder").apply();
            } else if (n == 4) {
                ed.putString("bg","yellow").apply();
            }
            Toast.makeText(ChangeBackgroundActivity.this, "Background Image Changed Successfully", Toast.LENGTH_SHORT).show();
            // MainActivity is started fresh and this screen finished, so the user lands on the
            // main screen rather than coming back here.
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();

        });

    }

    /**
     * Chooses the preview drawable for n with the same numbering as comonPopupDialog; an n outside
     * 1 to 4 leaves the layout's background unchanged.
     */
    public void setImageToDialog(RelativeLayout relativeLayout, int n) {
        if (n == 1) {
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.bg));
        } else if (n == 2) {
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        } else if (n == 3) {
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        } else if (n == 4) {
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }


}
