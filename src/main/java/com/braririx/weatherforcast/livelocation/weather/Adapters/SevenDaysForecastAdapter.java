/*
 * Binds a list of DailyData records to rows showing weekday, date, humidity, low and high
 * temperature and a weather icon, and reports taps to a listener. RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its views in SevenDaysViewHolder, then
 * onBindViewHolder fills those views for one list index. The unit suffix comes from the static
 * MainActivity.selectedUnitSet, read at bind time, so rows already on screen keep the old suffix
 * until they are rebound.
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
import com.braririx.weatherforcast.livelocation.weather.Models.DailyData;
import com.braririx.weatherforcast.livelocation.weather.R;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;

import java.util.List;

public class SevenDaysForecastAdapter extends RecyclerView.Adapter<SevenDaysForecastAdapter.SevenDaysViewHolder>
{

    /**
     * Held by reference, not copied, so getItemCount and every bind read it live; a caller that
     * changes the list must notify the adapter.
     */
    List<DailyData> dailyDataList;
    public SevenDaysClickListener sevenDaysClickListener;

    public SevenDaysForecastAdapter(List<DailyData> dailyDataList)
    {
        this.dailyDataList = dailyDataList;
    }

    @NonNull
    @Override
    public SevenDaysViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still lets the layout's own layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_seven_days_forecast, viewGroup, false);

        return new SevenDaysViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SevenDaysViewHolder sevenDaysViewHolder, final int position)
    {
        // The same epoch time feeds both the weekday title and the slash-separated date set below.
        String dayToDisplay = Reusables.epochToDayOfWeek(dailyDataList.get(position).getTime());
        sevenDaysViewHolder.tv_seven_days_forecast_day_title.setText(dayToDisplay);

        sevenDaysViewHolder.tv_seven_days_forecast_time.setText(Reusables.epochToDateWithSlashes(dailyDataList.get(position).getTime()));
        sevenDaysViewHolder.tv_seven_days_forecast_humidity.setText(dailyDataList.get(position).getHumidity().toString());
        // The low temperature is rounded to a whole number, e.g. 12.6 becomes "13" before the unit
        // suffix, while the high on the next line is shown in its full toString form.
        sevenDaysViewHolder.rl_seven_days_forecast_min_temp.setText(String.valueOf(Math.round(dailyDataList.get(position).getTemperatureMin())) + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        sevenDaysViewHolder.rl_seven_days_forecast_temp.setText(dailyDataList.get(position).getTemperatureMax().toString()+ Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        sevenDaysViewHolder.iv_seven_days_forecast_icon.setImageResource(Reusables.getIconFromDarkSkyText(dailyDataList.get(position).getIcon()));

        // A fresh listener is set on each bind so a recycled row reports its current position. The
        // click calls sevenDaysClickListener directly, so setSevenDaysClickListener must be called
        // before any row can be tapped.
        sevenDaysViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevenDaysClickListener.onDayClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailyDataList.size();
    }

    /**
     * Looks up a row's views once per inflated row, so each bind only sets their contents.
     */
    public static class SevenDaysViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_seven_days_forecast_day_title;
        TextView tv_seven_days_forecast_humidity;
        TextView tv_seven_days_forecast_time;
        TextView rl_seven_days_forecast_min_temp;
        TextView rl_seven_days_forecast_temp;
        ImageView iv_seven_days_forecast_icon;

        public SevenDaysViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tv_seven_days_forecast_day_title = itemView.findViewById(R.id.tv_seven_days_forecast_day_title);
            tv_seven_days_forecast_time = itemView.findViewById(R.id.tv_seven_days_forecast_time);
            tv_seven_days_forecast_humidity = itemView.findViewById(R.id.tv_seven_days_forecast_humidity);
            rl_seven_days_forecast_min_temp = itemView.findViewById(R.id.rl_seven_days_forecast_min_temp);
            rl_seven_days_forecast_temp = itemView.findViewById(R.id.rl_seven_days_forecast_temp);
            iv_seven_days_forecast_icon = itemView.findViewById(R.id.iv_seven_days_forecast_icon);
        }
    }

    public void setSevenDaysClickListener (SevenDaysClickListener sevenDaysClickListener)
    {
        this.sevenDaysClickListener = sevenDaysClickListener;
    }
    public interface SevenDaysClickListener
    {
        void onDayClicked(int position);
    }
}
