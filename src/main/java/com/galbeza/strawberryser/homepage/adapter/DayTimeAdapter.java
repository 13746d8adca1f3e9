/*
 * Shows the three time slots (morning, afternoon, evening) of one weekday as a grid, enabled or
 * disabled from a packed availability string. times holds three '0'/'1' characters per weekday,
 * Monday first; setCurrentWeek chooses which triple getView reads and redraws. For today's
 * weekday, slots whose time has passed are disabled as well. Each rendered state is written to
 * enableItens for callers to query.
 */
package com.galbeza.strawberryser.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public  class DayTimeAdapter extends BaseAdapter {



    private Context context;
    /**
     * Despite the name, these are the three slot labels, indexed by grid position.
     */
    public String[] weekdays = {"上午", "下午", "晚上"};
    private final String times;
    private int currentWeek;

    /**
     * Filled only as getView runs, so a position that has not been drawn yet has no entry. Entries
     * are overwritten on each redraw.
     */
    private Map<Integer, Boolean> enableItens = new HashMap<Integer, Boolean>();

    public DayTimeAdapter(Context context, String times) {

        this.context = context;
        this.times = times;

    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return weekdays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_time);
        // Reads three characters starting at currentWeek*3. For example, currentWeek 2 reads
        // characters 6 to 8. times must be at least (currentWeek+1)*3 characters long or substring
        // throws.
        char[] tts = times.substring(currentWeek * 3, currentWeek * 3 + 3).toCharArray();

        char tt = tts[position];

        title.setText(weekdays[position]);

        // Calendar gives Sunday=1 through Saturday=7; this maps it to Monday=0 through Sunday=6 to
        // match currentWeek. For example, Monday 2 becomes 0 and Sunday 1 becomes 6.
        int todayWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (todayWeek == 1) {
            todayWeek = 6;
        } else {
            todayWeek -= 2;
        }
        boolean isEnable = '1' == tt ? true : false;

        // Only today's slots are time-limited: morning is disabled from 13:00 (hour > 12) and
        // afternoon from 21:00 (hour > 20). Evening keeps its availability flag all day.
        if (todayWeek == currentWeek) {

            int nowHourOfday = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            switch (position) {
                case 0:
                    if (nowHourOfday > 12) {
                        isEnable = false;
                    }
                    break;
                case 1:
                    if (nowHourOfday > 20) {
                        isEnable = false;
                    }
                    break;

                default:
                    break;
            }

        }
        title.setEnabled(isEnable);
        enableItens.put(position, isEnable);
        return convertView;
    }

    public Map<Integer, Boolean> getEnableItens() {
        return enableItens;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
        notifyDataSetChanged();
    }

}
