package com.galbeza.strawberryser.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Half-hour call slots of one day for the phone consultation. Character i of the first 28
 * characters of the availability string says whether slot times[i] is offered ('1'); only offered
 * slots are listed. On today's list a slot whose start has passed stays listed but is disabled,
 * and a disabled slot cannot be picked.
 */
public class PhoneDayTimeAdapter extends BaseAdapter {

    /**
     * Slot start times in half-hour steps from 8:00 to 21:30, 28 entries, in "H:mm" form.
     */
    public final static String[] times = {
            "8:00", "8:30", "9:00", "9:30", "10:00", "10:30", "11:00", "11:30",
            "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30",
            "16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00", "19:30",
            "20:00", "20:30", "21:00", "21:30"};

    private Context context;
    /** The slots offered, as labels from times. */
    private List<String> list = new ArrayList<String>();
    /** Whether each listed slot can still be picked, in the same order as list. */
    private List<Boolean> enables = new ArrayList<Boolean>();
    /** The highlighted slot; -1 until the user picks one. */
    public int selectP = -1;

    /**
     * @param times   the availability string: at least 28 flags, one per entry of
     *                {@link #times}
     * @param isToday whether the list is for today, which disables the slots already begun
     */
    public PhoneDayTimeAdapter(Context context, String times, boolean isToday) {
        this.context = context;
        Calendar now = Calendar.getInstance();
        // Minutes since midnight. For example, 14:20 gives 860.
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The loop stops at the shorter of 28 and the string's length. A short string lists fewer
        // slots, and extra characters are ignored.
        for (int i = 0; i < PhoneDayTimeAdapter.times.length && i < times.length(); i++) {
            // Any character other than '1' means the slot is not offered.
            if (times.charAt(i) == '1') {
                String slot = PhoneDayTimeAdapter.times[i];
                String[] hm = slot.split(":");
                // For example, "9:30" gives 570.
                int slotMinutes = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
                list.add(slot);
                // A slot starting this very minute can still be booked.
                enables.add(!isToday || slotMinutes >= nowMinutes);
            }
        }
    }

    /** Whether the slot at position can be picked. */
    public boolean getenable(int position) {
        // position indexes the listed slots, not times. Slot 0 is the first offered slot,
        // whichever time that is.
        return enables.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // ListView does not deliver clicks for a row that reports itself disabled.
        return getenable(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // This must be false whenever any slot is disabled, or the list may never ask isEnabled
        // for each row.
        return !enables.contains(false);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_phone_time_details_date_item, parent, false);
        }
        TextView date = (TextView) convertView.findViewById(R.id.date_time_tx);
        LinearLayout ly = (LinearLayout) convertView.findViewById(R.id.ly);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        date.setText(list.get(position));
        boolean enable = getenable(position);
        date.setEnabled(enable);
        // The picked slot's styling overrides the grey of a disabled one. Whoever sets selectP has
        // to refresh the list for it to show.
        if (selectP == position) {
            ly.setBackgroundResource(R.drawable.btn_phone_line1);
            img.setVisibility(View.VISIBLE);
            date.setTextColor(context.getResources().getColor(R.color.purple));
        } else {
            ly.setBackgroundResource(R.drawable.btn_phone_line);
            img.setVisibility(View.GONE);
            // The colour is set on every bind because recycled rows may carry the previous slot's
            // colour.
            date.setTextColor(context.getResources().getColor(enable ? R.color.font_black : R.color.font_grey));
        }
        return convertView;
    }
}
