/*
 * Lists DailyData entries as weekday and date tabs, with the highlighted tab tracked by
 * selectedItemPosition. A tap moves the highlight to that row, rebinds every row so the previous
 * tab loses its highlight, and then forwards the position to the registered
 * TodayForecastDetailClickListener, which must be set before any tap.
 */
package com.braririx.weatherforcast.livelocation.weather.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braririx.weatherforcast.livelocation.weather.Models.DailyData;
import com.braririx.weatherforcast.livelocation.weather.R;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;

import java.util.List;

public class TodayForecastDetailAdapter extends RecyclerView.Adapter<TodayForecastDetailAdapter.ForecastDetailViewHolder>
{
    List<DailyData> dailyDataList;
    /**
     * -1 matches no adapter position, so at first no row gets the selected background.
     */
    int selectedItemPosition = -1;
    TodayForecastDetailClickListener todayForecastDetailClickListener;

    public TodayForecastDetailAdapter(List<DailyData> dailyDataList)
    {
        this.dailyDataList = dailyDataList;
    }

    /**
     * Only stores the index and does not notify; if rows are already shown, the caller must
     * refresh them for the highlight to move.
     */
    public void setSelectedItemPosition(int selectedItemPosition)
    {
        this.selectedItemPosition = selectedItemPosition;
    }

    @NonNull
    @Override
    public ForecastDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_today_forecast_detail, viewGroup, false);
        return new ForecastDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ForecastDetailViewHolder aboutViewHolder, final int position)
    {
        // Both branches set a background because views are recycled, and a row reused from the
        // selected tab would otherwise keep its highlight.
        if (selectedItemPosition == position)
        {
            aboutViewHolder.itemView.setBackgroundResource(R.drawable.selected_tab);
        } else
            aboutViewHolder.itemView.setBackgroundResource(R.drawable.unselected_tab);

        String dayToDisplay = Reusables.epochToDayOfWeek(dailyDataList.get(position).getTime());
        aboutViewHolder.tv_today_forecast_detail_item_day.setText(dayToDisplay);
        aboutViewHolder.tv_today_forecast_detail_item_date.setText(Reusables.epochToDateWithSlashes(dailyDataList.get(position).getTime()));
        aboutViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is updated before notifyDataSetChanged so the rebind sees it; e.g.
                // tapping row 2 while row 0 is selected rebinds row 0 with the unselected tab and
                // row 2 with the selected one.
                selectedItemPosition = position;
                notifyDataSetChanged();
                todayForecastDetailClickListener.onDayClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailyDataList.size();
    }


    public static class ForecastDetailViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_today_forecast_detail_item_day;
        TextView tv_today_forecast_detail_item_date;

        public ForecastDetailViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tv_today_forecast_detail_item_day = itemView.findViewById(R.id.tv_today_forecast_detail_item_day);
            tv_today_forecast_detail_item_date = itemView.findViewById(R.id.tv_today_forecast_detail_item_date);

        }
    }

    public interface TodayForecastDetailClickListener
    {
        void onDayClicked(int position);
    }

    public void setTodayForecastDetailClickListener(TodayForecastDetailClickListener todayForecastDetailClickListener)
    {
        this.todayForecastDetailClickListener = todayForecastDetailClickListener;
    }
}
