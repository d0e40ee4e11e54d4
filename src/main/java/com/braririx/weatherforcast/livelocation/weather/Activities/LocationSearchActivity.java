/*
 * Lets the user search for a place by name and returns the chosen place to the caller as an
 * activity result. Typing is debounced: each text change cancels the pending runnable, and a
 * non-empty field posts it again, so a geocode request goes out about 900 ms after the last
 * keystroke; the search icon sends one immediately. Results from the request manager fill the
 * list, and tapping an entry finishes with RESULT_OK and the address and coordinates as extras.
 * Back finishes with RESULT_CANCELED. One Handler links the text watcher, the runnable and
 * onDestroy.
 */
package com.braririx.weatherforcast.livelocation.weather.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braririx.weatherforcast.livelocation.weather.ABTApplication;
import com.braririx.weatherforcast.livelocation.weather.Internet.IOpenCage;
import com.braririx.weatherforcast.livelocation.weather.LoadAds;
import com.braririx.weatherforcast.livelocation.weather.Models.GeocodeResults;
import com.braririx.weatherforcast.livelocation.weather.Models.Result;
import com.braririx.weatherforcast.livelocation.weather.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LocationSearchActivity extends AppCompatActivity {
   LinearLayout backgroundLL;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        backgroundLL=findViewById(R.id.backgroundLL);
        sp=getSharedPreferences("spbg", Context.MODE_PRIVATE);
        ed=sp.edit();

        FrameLayout frameLayout=findViewById(R.id.frameLayout);
        LoadAds.getInstance(LocationSearchActivity.this).loadAdaptiveBanner(this,frameLayout);
        initUI();
        settingBackground();
    }

    /**
     * Uses the same "bg" preference mapping as LoaderActivity; an unrecognised value keeps the
     * layout's default background.
     */
    private void settingBackground() {
        if(sp.getString("bg","normal").equals("normal"))
        {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        }
        else if(sp.getString("bg","normal").equals("white"))
        {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        }
        else if(sp.getString("bg","normal").equals("thunder"))
        {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        }
        else if(sp.getString("bg","normal").equals("yellow"))
        {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }

    EditText et_location_name;
    ImageView iv_location_search;
    long delay = 900; // ms to wait after the user stops typing
    Handler handler = new Handler();
    /**
     * Written in afterTextChanged and read by typing_end_thread to decide whether the delayed
     * request still applies.
     */
    long lastEditTime = 0;

    private void initUI() {
        // The OpenCage API is set up on the request manager here, before requestNow can call
        // doGeoCodeRequest.
        ABTApplication.getRequestManager().initOpenCageAPI();
        et_location_name = findViewById(R.id.et_location_name);
        et_location_name.requestFocus();
        et_location_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the request queued by the previous keystroke, so only the last pause in
                // typing leads to a request.
                handler.removeCallbacks(typing_end_thread);
            }

            @Override
            public void afterTextChanged(Editable s) {


                // Clearing the field cancels the pending request in onTextChanged and posts no new
                // one, so typing never sends an empty query.
                if (s.length() > 0) {
                    lastEditTime = System.currentTimeMillis();
                    handler.postDelayed(typing_end_thread, delay);
                }

            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        lv_locations = findViewById(R.id.lv_locations);
        iv_location_search = findViewById(R.id.iv_location_search);

        iv_location_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String addressString = et_location_name.getText().toString();
                // Only the exactly empty string is rejected; text made of spaces alone is sent as
                // a query.
                if (addressString.equalsIgnoreCase("")) {
                    Toast.makeText(LocationSearchActivity.this, getString(R.string.enter_place), Toast.LENGTH_LONG).show();
                } else {
                    requestNow(addressString);
                }
            }
        });
    }

    ArrayList<Result> geocoderReceivedCities;

    /**
     * Retrofit delivers these callbacks on the main thread. A null body, as happens for a non-2xx
     * status, produces the empty-response toast; otherwise the results are copied into a fresh
     * list that replaces the shown suggestions. Transport errors reach onFailure instead.
     */
    public void requestNow(String addressString) {
        ABTApplication.getRequestManager().doGeoCodeRequest(addressString,"YOUR_OPENCAGE_API_KEY", new Callback<GeocodeResults>() {
            @Override
            public void onResponse(Call<GeocodeResults> call, Response<GeocodeResults> response) {
                geocodeResults = response.body();
                if (response.body() == null) {
                    Toast.makeText(LocationSearchActivity.this, getResources().getString(R.string.emptyResponse), Toast.LENGTH_SHORT).show();
                } else {
                    geocoderReceivedCities = new ArrayList<>();
                    geocoderReceivedCities.addAll(response.body().getResults());
                    fillSuggestions(geocoderReceivedCities);
                }
            }

            @Override
            public void onFailure(Call<GeocodeResults> call, Throwable t) {
                Toast.makeText(LocationSearchActivity.this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
            }
        });
    }

    ListView lv_locations;

    public void fillSuggestions(final ArrayList<Result> cities) {
        // Each row uses the two-line platform layout: text1 joins locality, city, state and
        // country, skipping nulls, and text2 shows the formatted address. Example: locality null,
        // city "Pune", state "Maharashtra", country "India" gives "Pune Maharashtra India " with a
        // trailing space.
        final ArrayAdapter locationsAdapter = new ArrayAdapter<Result>(LocationSearchActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, cities) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Result city = cities.get(position);
                // super.getView inflates or reuses the row and fills text1 from the item's
                // toString; the lines below overwrite it.
                View view = super.getView(position, convertView, parent);
                TextView text1 = view.findViewById(android.R.id.text1);
                TextView text2 = view.findViewById(android.R.id.text2);

                StringBuilder stringBuilder=new StringBuilder();
                if (city.getComponents().getLocality()!=null){
                    stringBuilder.append(city.getComponents().getLocality() +" ");
                }
                if(city.getComponents().getCity()!=null){
                    stringBuilder.append(city.getComponents().getCity() +" ");
                }


                if(city.getComponents().getState()!=null){
                    stringBuilder.append(city.getComponents().getState() +" ");
                }

                if(city.getComponents().getCountry()!=null){
                    stringBuilder.append(city.getComponents().getCountry() +" ");
                }

                text1.setText(stringBuilder);
                text1.setTextColor(Color.WHITE);
                text2.setText(city.getFormatted());
                text2.setTextColor(Color.WHITE);
                return view;
            }
        };

        lv_locations.setAdapter(locationsAdapter);
        lv_locations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Result item= (Result) parent.getAdapter().getItem(position);

                // Repeats the label built in getView, so the text returned to the caller matches
                // the row's first line; the two copies must be changed together.
                StringBuilder stringBuilder=new StringBuilder();
                if (item.getComponents().getLocality()!=null){
                    stringBuilder.append(item.getComponents().getLocality() +" ");
                }
                if(item.getComponents().getCity()!=null){
                    stringBuilder.append(item.getComponents().getCity() +" ");
                }


                if(item.getComponents().getState()!=null){
                    stringBuilder.append(item.getComponents().getState() +" ");
                }

                if(item.getComponents().getCountry()!=null){
                    stringBuilder.append(item.getComponents().getCountry() +" ");
                }


                // Latitude and longitude are returned as strings made by toString, not as numbers.
                sendBackOkResult(stringBuilder.toString(),item.getGeometry().getLat().toString(),item.getGeometry().getLng().toString());
            }
        });

    }

    /**
     * The caller reads the extras "addressline", "latitude" and "longitude"; then the activity
     * finishes.
     */
    public void sendBackOkResult(String addressLine,String lat, String lng) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("addressline", addressLine );
        returnIntent.putExtra("latitude", lat);
        returnIntent.putExtra("longitude", lng);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void sendBackCanceledResult() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a queued request so the runnable cannot run and read the text field after the
        // activity is destroyed.
        handler.removeCallbacks(typing_end_thread);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED with an empty intent, so the caller can tell a
        // dismissal from a chosen place.
        sendBackCanceledResult();
    }

    GeocodeResults geocodeResults;

    /**
     * Sends a request only if the current time is later than lastEditTime plus 400 ms (delay minus
     * 500). Example: lastEditTime 10000, the posted run at about 10900 is later than 10400, so the
     * current text is sent.
     */
    public Runnable typing_end_thread = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() > (lastEditTime + delay - 500)) {
                requestNow(et_location_name.getText().toString());
            }
        }
    };
    Retrofit retrofit;
    IOpenCage openCage;
}
