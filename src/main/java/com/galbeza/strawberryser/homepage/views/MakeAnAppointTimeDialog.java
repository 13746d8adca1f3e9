/*
 * A full-screen dialog where the user picks a day in the next eight days and a part of that day,
 * then hands the choice to a listener. setView takes a 21-character availability string: seven
 * groups of three '1'/'0' flags, Monday through Sunday, for morning, afternoon and evening.
 * GridViewAdapter builds the eight day cells from the current Calendar. For the chosen day,
 * DateTimeAdapter builds only the open slots, and on today it also drops slots whose cutoff hour
 * has passed. On confirm, the day's "yyyy-MM-dd " text and the slot label are joined and sent to
 * OnDailogDateClickListener.
 */
package com.galbeza.strawberryser.homepage.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MakeAnAppointTimeDialog extends Dialog {
    private Window window = null;
    private ImageView close_image;
    private TextView confirm;
    private Context context;
    GridViewAdapter adapter;
    DateTimeAdapter dateTimeAdapter;
    GridView gridView;
    GridView gridView1;
    /**
     * The chosen day cell; setView preselects the first cell (today), so it is non-null once
     * setView has run.
     */
    Week week;
    /**
     * The chosen time slot; cleared to null whenever a new day is picked, so a slot from a
     * different day can never be confirmed.
     */
    DateTime dateTime;
    OnDailogDateClickListener onDailogDateClickListener;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    // Both a day and a slot must be picked; otherwise a centred toast appears and
                    // the dialog stays open.
                    if (week == null) {
                        Toast toast = Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (dateTime == null) {
                        Toast toast = Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        if (onDailogDateClickListener != null) {
                            // The result is the day's allTime, which ends in a space, followed by
                            // the slot label, in the form "yyyy-MM-dd 下午". No callback is made if
                            // no listener is set, but the dialog still closes.
                            onDailogDateClickListener.onDailogTime(week.getAllTime() + dateTime.getDateTime());
                        }
                        dismiss();
                    }
                    break;

            }
        }
    };


    public MakeAnAppointTimeDialog(Context context) {
        super(context);
    }

    /**
     * The close image gets a listener but is hidden, so the dialog is closed by confirming, by
     * tapping qcode_layout, or by touching outside.
     */
    public MakeAnAppointTimeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_phone_time_details);
        close_image = (ImageView) findViewById(R.id.close_image);
        close_image.setVisibility(View.GONE);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(onClickListener);
        gridView = (GridView) findViewById(R.id.grid);
        gridView1 = (GridView) findViewById(R.id.gridview);
        window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.myDialogAnim);
        findViewById(R.id.qcode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    /**
     * Keeps the availability string, after the empty-string default, so the day-click listener can
     * rebuild the slot adapter later.
     */
    String timessss;

    /**
     * times must be at least 21 characters, because DateTimeAdapter cuts fixed three-character
     * groups out of it with substring.
     */
    public void setView(String times) {
        if (TextUtils.isEmpty(times)) {
            // An empty or null string is replaced by all 21 flags set, so every slot of every day
            // counts as open.
            times = "111111111111111111111";
        }
        timessss = times;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The width is sized for 8 fixed 70dp columns plus 10dp. At density 2.0 that gives 1120 +
        // 20 = 1140 px wide, with 140 px columns.
        int gridviewWidth = (int) (560 * density) + (int) (10 * density);
        int itemWidth = (int) (70 * density);
        // One column per generated day, so the eight days lie in a single row that scrolls
        // sideways.
        int numColums = 8;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);

        gridView.setHorizontalSpacing(0);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(numColums);
        adapter = new GridViewAdapter(context, times);
        gridView.setAdapter(adapter);
        // A day tap moves the highlight, clears the chosen slot and swaps in a fresh slot adapter
        // with no slot selected.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean ss = false;
                // Position 0 is always today, because GridViewAdapter starts from the current
                // time; only then are past slots hidden.
                if (position == 0) {
                    ss = true;
                } else {
                    ss = false;
                }
                adapter.selectP = position;
                week = adapter.getList().get(position);
                dateTime = null;
                adapter.notifyDataSetChanged();
                dateTimeAdapter = new DateTimeAdapter(context, timessss, ss, adapter.getList().get(position).getwDay());
                gridView1.setAdapter(dateTimeAdapter);
            }
        });
        // The first day is preselected here, in step with GridViewAdapter's initial selectP of 0,
        // and its slots are shown at once.
        week = adapter.getList().get(0);
        dateTimeAdapter = new DateTimeAdapter(context, times, true, adapter.getList().get(0).getwDay());
        gridView1.setAdapter(dateTimeAdapter);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions index the filtered slot list, not the fixed morning/afternoon/evening
                // order. On today at 17:00 only evening remains, at position 0.
                dateTime = dateTimeAdapter.getList().get(position);
                dateTime = dateTimeAdapter.getList().get(position);
                dateTimeAdapter.selectP = position;
                dateTimeAdapter.notifyDataSetChanged();


            }
        });
    }


    public class GridViewAdapter extends BaseAdapter {
        Context context;

        /**
         * Builds eight consecutive days starting from now. The first pass uses the current
         * instant, and each later pass adds one day before formatting.
         */
        public GridViewAdapter(Context _context, String times) {
            context = _context;
            calendar = Calendar.getInstance();
            for (int q = 0; q < 8; q++) {

                if (q != 0) {
                    // One day in milliseconds, 86,400,000.
                    long monthCount = 1 * (24 * 60 * 60 * 1000);
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + monthCount);
                }
                // Calendar.DAY_OF_WEEK gives 1 for Sunday up to 7 for Saturday; DateTimeAdapter
                // uses it to pick the day's flag group.
                int w = calendar.get(Calendar.DAY_OF_WEEK);
                Week week = new Week();
                // Three formats are stored: "MM/dd" for display, the full weekday name for the
                // label, and "yyyy-MM-dd " with a trailing space, which is used as the prefix of
                // the confirmed text.
                week.setDate(simpleDateFormat.format(calendar.getTime()));
                week.setWeek(simpleDateFormattt.format(calendar.getTime()));
                week.setAllTime(new SimpleDateFormat("yyyy-MM-dd ").format(calendar.getTime()));
                week.setwDay(w);
                list.add(week);


            }
        }

        private Calendar calendar;
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        private SimpleDateFormat simpleDateFormattt = new SimpleDateFormat("EEEE");
        List<Week> list = new ArrayList<>();


        public List<Week> getList() {
            return list;
        }

        public void setList(List<Week> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Index of the highlighted day; it starts at 0 so today is highlighted, matching the
         * preselection in setView.
         */
        private int selectP = 0;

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
            // Each call inflates a new row view.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone_time_details_week_item, null);
            TextView week = (TextView) view.findViewById(R.id.week_tx);
            TextView date = (TextView) view.findViewById(R.id.date_tx);
            LinearLayout ly = (LinearLayout) view.findViewById(R.id.week_ly);
            Week city = list.get(position);
            String weeks = city.getWeek();
            // Chinese weekday names are shortened to the "周X" form by their last character. In any
            // other locale no branch matches, and the full weekday name is shown.
            if (city.getWeek().endsWith("一")) {
                weeks = "周一";
            } else if (city.getWeek().endsWith("二")) {
                weeks = "周二";
            } else if (city.getWeek().endsWith("三")) {
                weeks = "周三";
            } else if (city.getWeek().endsWith("四")) {
                weeks = "周四";
            } else if (city.getWeek().endsWith("五")) {
                weeks = "周五";
            } else if (city.getWeek().endsWith("六")) {
                weeks = "周六";
            } else if (city.getWeek().endsWith("日")) {
                weeks = "周日";
            }

            week.setText(weeks);
            date.setText(city.getDate());
            // Only the selected cell gets white text and the button_yuanjiao background; the rest
            // use black text on btn_line1.
            if (selectP == position) {
                date.setTextColor(context.getResources().getColor(R.color.white));
                week.setTextColor(context.getResources().getColor(R.color.white));
                ly.setBackgroundResource(R.drawable.button_yuanjiao);
            } else {
                date.setTextColor(context.getResources().getColor(R.color.font_black));
                week.setTextColor(context.getResources().getColor(R.color.font_black));
                ly.setBackgroundResource(R.drawable.btn_line1);

            }
            return view;
        }
    }

    public class DateTimeAdapter extends BaseAdapter {
        Context context;
        List<DateTime> list = new ArrayList<>();
        /**
         * -1 means no slot is highlighted until the user taps one.
         */
        private int selectP = -1;
        private boolean isToday = true;

        /**
         * Picks the weekday's three flags from times. Monday (wDay 2) uses characters 0–2 and so
         * on in order, and Sunday (wDay 1) wraps to the last group, 18–20.
         */
        public DateTimeAdapter(Context _context, String times, boolean isToday, int wDay) {
            this.isToday = isToday;
            context = _context;
            String t = "";
            if (wDay == 2) {
                t = times.substring(0, 3);
            } else if (wDay == 3) {
                t = times.substring(3, 6);
            } else if (wDay == 4) {
                t = times.substring(6, 9);
            } else if (wDay == 5) {
                t = times.substring(9, 12);
            } else if (wDay == 6) {
                t = times.substring(12, 15);
            } else if (wDay == 7) {
                t = times.substring(15, 18);
            } else if (wDay == 1) {
                t = times.substring(18, 21);
            }

            DateTime dateTime;
            // The current hour (0–23) is used only when isToday is true, to drop slots that have
            // already closed.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // A '1' at index 0, 1 or 2 opens morning, afternoon or evening. For today their
            // cutoffs are before 11, 16 and 20 o'clock, so at 15:00 only afternoon and evening are
            // listed.
            if (t.charAt(0) == '1') {
                dateTime = new DateTime();
                dateTime.setDateTime("上午");
                if (isToday) {
                    if (hour < 11) {
                        list.add(dateTime);
                    }
                } else {
                    list.add(dateTime);
                }
            }
            if (t.charAt(1) == '1') {
                dateTime = new DateTime();
                dateTime.setDateTime("下午");
                if (isToday) {
                    if (hour < 16) {
                        list.add(dateTime);
                    }
                } else {
                    list.add(dateTime);
                }
            }
            if (t.charAt(2) == '1') {
                dateTime = new DateTime();
                dateTime.setDateTime("晚间");
                if (isToday) {
                    if (hour < 20) {
                        list.add(dateTime);
                    }
                } else {
                    list.add(dateTime);
                }
            }
        }

        public List<DateTime> getList() {
            return list;
        }

        public void setList(List<DateTime> list) {
            this.list = list;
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
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone_time_details_date_item, null);
            TextView date = (TextView) view.findViewById(R.id.date_time_tx);
            LinearLayout ly = (LinearLayout) view.findViewById(R.id.ly);

            ImageView img = (ImageView) view.findViewById(R.id.img);
            DateTime city = list.get(position);
            date.setText(city.getDateTime());
            // The selected slot shows the purple text, the btn_phone_line1 background and the
            // visible img; the others hide img.
            if (selectP == position) {
                ly.setBackgroundResource(R.drawable.btn_phone_line1);
                img.setVisibility(View.VISIBLE);
                date.setTextColor(context.getResources().getColor(R.color.purple));
            } else {
                img.setVisibility(View.GONE);
                ly.setBackgroundResource(R.drawable.btn_phone_line);
                date.setTextColor(context.getResources().getColor(R.color.font_black));
            }
            return view;
        }
    }

    /**
     * Holds one day cell: its display date, weekday name, the dated prefix used in the result, and
     * the Calendar weekday number.
     */
    public class Week {
        private String date;
        private String week;
        private Boolean isHas;
        private String allTime;
        private int wDay;

        public int getwDay() {
            return wDay;
        }

        public void setwDay(int wDay) {
            this.wDay = wDay;
        }


        public String getAllTime() {
            return allTime;
        }

        public void setAllTime(String allTime) {
            this.allTime = allTime;
        }


        public Boolean getIsHas() {
            return isHas;
        }

        public void setIsHas(Boolean isHas) {
            this.isHas = isHas;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }
    }

    /**
     * Holds the label of one time slot, which is also the text appended to the result.
     */
    public class DateTime {
        private String dateTime;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }

    /**
     * Receives the confirmed choice: the date prefix followed by the slot label.
     */
    public interface OnDailogDateClickListener {
        void onDailogTime(String allTime);
    }

    public OnDailogDateClickListener getOnDailogDateClickListener() {
        return onDailogDateClickListener;
    }

    public void setOnDailogDateClickListener(OnDailogDateClickListener onDailogDateClickListener) {
        this.onDailogDateClickListener = onDailogDateClickListener;
    }
}
