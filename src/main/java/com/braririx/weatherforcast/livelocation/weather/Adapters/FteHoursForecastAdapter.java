/*
 * Binds each hourly entry to a row showing its time, rounded temperature, summary and icon. Times
 * are formatted in the device's time zone. The temperature suffix comes from
 * MainActivity.selectedUnitSet, so that field must be set before rows are bound. A tap on a row
 * passes that row's position to the listener set through setFteHoursForecastClickListener.
 */
package com.braririx.weatherforcast.livelocation.weather.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braririx.weatherforcast.livelocation.weather.Activities.MainActivity;
import com.braririx.weatherforcast.livelocation.weather.Models.HourlyData;
import com.braririx.weatherforcast.livelocation.weather.R;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;

import java.util.List;

/**
 * Binds one row per entry of hourlyDataList; a tap reports the row's position.
 */
public class FteHoursForecastAdapter extends RecyclerView.Adapter<FteHoursForecastAdapter.FteHoursViewHolder>
{
    /**
     * Kept as passed in; getItemCount reads its size on each call.
     */
    List<HourlyData> hourlyDataList;
    FteHoursForecastClickListener fteHoursForecastClickListener;

    public FteHoursForecastAdapter(List<HourlyData> hourlyDataList)
    {
        this.hourlyDataList = hourlyDataList;
    }

    @NonNull
    @Override
    public FteHoursViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_fte_hours_forecast, viewGroup, false);
        return new FteHoursViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FteHoursViewHolder fteHoursViewHolder, final int position)
    {
        HourlyData hourlyData = hourlyDataList.get(position);
        // getTime gives epoch seconds, for example a value formatted as "07:00 PM".
        fteHoursViewHolder.tv_fte_hours_forecast_time.setText(Reusables.epochToTimeOnly(hourlyData.getTime()));
        // Rounded to a whole number before the suffix is added, so 18.6 under "si" reads "19°C".
        fteHoursViewHolder.tv_fte_hours_forecast_temperature.setText(Math.round(hourlyData.getTemperature()) + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        fteHoursViewHolder.tv_fte_hours_forecast_summary.setText(hourlyData.getSummary());
        fteHoursViewHolder.iv_fte_hours_forecast_icon.setImageResource(Reusables.getIconFromDarkSkyText(hourlyData.getIcon()));
        // The handler keeps the position this row was bound at.
        fteHoursViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap calls the listener directly, so one must be set before rows can be tapped.
                fteHoursForecastClickListener.onFteHourClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hourlyDataList.size();
    }

    /**
     * Looks up the four row views once, so binding only sets their contents.
     */
    public static class FteHoursViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_fte_hours_forecast_time;
        TextView tv_fte_hours_forecast_temperature;
        TextView tv_fte_hours_forecast_summary;
        ImageView iv_fte_hours_forecast_icon;

        public FteHoursViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tv_fte_hours_forecast_time = itemView.findViewById(R.id.tv_fte_hours_forecast_time);
            tv_fte_hours_forecast_temperature = itemView.findViewById(R.id.tv_fte_hours_forecast_temperature);
            tv_fte_hours_forecast_summary = itemView.findViewById(R.id.tv_fte_hours_forecast_summary);
            iv_fte_hours_forecast_icon = itemView.findViewById(R.id.iv_fte_hours_forecast_icon);
        }
    }

    public void setFteHoursForecastClickListener(FteHoursForecastClickListener fteHoursForecastClickListener)
    {
        this.fteHoursForecastClickListener = fteHoursForecastClickListener;
    }

    public interface FteHoursForecastClickListener
    {
        void onFteHourClicked(int clickedHourPosn);
    }
}
