/*
 * Shows a full-screen dialog for booking a day and a half-hour slot from an availability string
 * given to setView. GridViewAdapter builds eight consecutive days starting today, each flagged by
 * its weekday character. DateTimeAdapter lists the flagged entries of timess for the chosen day. A
 * day click stores week, clears dateTime and rebuilds the slot grid, and a slot click stores
 * dateTime. Confirm joins the day's date prefix and the slot text for the listener, so setView has
 * to run on a dialog made with the two-argument constructor before it is shown.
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
import java.util.Date;
import java.util.List;

public class PhoneTimeDialog extends Dialog {
    /**
     * Set only by the two-argument constructor; setView casts it to Activity to read display
     * metrics.
     */
    private Context context;
    private Window window = null;
    private ImageView close_image;
    private TextView confirm;
    GridViewAdapter adapter;
    DateTimeAdapter dateTimeAdapter;
    /**
     * Chosen day; setView preselects entry 0 and each day click replaces it.
     */
    Week week;
    /**
     * Chosen slot; null until a slot is clicked and reset to null on every day click, so each day
     * needs its own slot choice before confirm.
     */
    DateTime dateTime;
    GridView gridView;
    GridView gridView1;
    /**
     * Twenty-eight half-hour slots from 8:00 to 21:30; entry i matches character i of the
     * availability string, and DateTimeAdapter reads this array by that index.
     */
    public final static String[] timess = {
            "8:00",
            "8:30",
            "9:00",
            "9:30",
            "10:00",
            "10:30",
            "11:00",
            "11:30",
            "12:00",
            "12:30",
            "13:00",
            "13:30",
            "14:00",
            "14:30",
            "15:00",
            "15:30",
            "16:00",
            "16:30",
            "17:00",
            "17:30",
            "18:00",
            "18:30",
            "19:00",
            "19:30",
            "20:00",
            "20:30",
            "21:00",
            "21:30"};
    /**
     * Availability string kept so the day click listener can build a new DateTimeAdapter after
     * setView has returned.
     */
    String timessss;

    /**
     * Confirm handler: with no day or no slot it shows a short centered toast and keeps the dialog
     * open; otherwise the listener gets allTime, which already ends in a space, followed by the
     * slot text such as "9:30", and the dialog closes.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Toast toast;
            switch (view.getId()) {
                case R.id.confirm:
                    if (week == null) {
                        toast = Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    }
                    if (dateTime == null) {
                        toast = Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    }
                    // The listener is optional here; the dialog closes either way once both
                    // choices exist.
                    if (onDailogDateClickListener != null)
                        onDailogDateClickListener.onDailogTime(week.getAllTime() + dateTime.getDateTime());
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context
     */
    public PhoneTimeDialog(Context context) {
        super(context);
    }

    /**
     * Inflates the layout, wires dismiss and confirm handlers, then makes the window fill the
     * screen with the dialog animation.
     */
    public PhoneTimeDialog(Context mContext, int style) {
        super(mContext, style);
        this.context = mContext;
        setContentView(R.layout.dialog_phone_time_details);
        close_image = (ImageView) findViewById(R.id.close_image);
        // The close icon is hidden, so the dialog is closed by tapping qcode_layout, touching
        // outside, pressing back or confirming.
        close_image.setVisibility(View.GONE);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(onClickListener);
        gridView = (GridView) findViewById(R.id.grid);
        gridView1 = (GridView) findViewById(R.id.gridview);
        findViewById(R.id.qcode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //获得窗体对象
        window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置dialog的弹出和消失效果
        window.setWindowAnimations(R.style.myDialogAnim);
        //点击外围可取消对话框
        setCanceledOnTouchOutside(true);
        //点击后退可取消对话框
        setCancelable(true);
    }

    public void setView(String times) {
        // A null or empty string leaves the dialog unfilled; any other string needs at least 35
        // characters because the adapters read substring(0, 28) and substring(28, 35).
        if (!TextUtils.isEmpty(times)) {

            this.timessss = times;
            int lengths = 70;
            int size = 8;
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // Eight fixed 70dp columns plus 10dp, converted to pixels; e.g. at density 2.0 the
            // grid is 1120 + 20 = 1140 px wide with 140 px columns.
            int gridviewWidth = (int) (size * lengths * density) + (int) (10 * density);
            int itemWidth = (int) (lengths * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
            gridView.setLayoutParams(params);
            gridView.setColumnWidth(itemWidth);
            gridView.setHorizontalSpacing(0); // 间距
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(size);
            adapter = new GridViewAdapter(context, times);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    boolean isToday = false;
                    // Only position 0 is the current day, so only it drops slots that have already
                    // passed.
                    if (i == 0) {
                        isToday = true;
                    }
                    // Highlights the clicked day, discards any slot picked under the previous day,
                    // and rebuilds the slot grid from the stored string and that day's flag.
                    adapter.selectP = i;
                    week = adapter.getList().get(i);
                    dateTime=null;
                    adapter.notifyDataSetChanged();
                    dateTimeAdapter = new DateTimeAdapter(context, timessss, isToday, adapter.getList().get(i).getIsHas());
                    gridView1.setAdapter(dateTimeAdapter);
                }
            });
            // Preselects today so the slot grid is filled on first show; confirm still waits for a
            // slot click.
            week = adapter.getList().get(0);
            dateTimeAdapter = new DateTimeAdapter(context, times, true, adapter.getList().get(0).getIsHas());
            gridView1.setAdapter(dateTimeAdapter);
            gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    dateTime = dateTimeAdapter.getList().get(i);
                    dateTime = dateTimeAdapter.getList().get(i);
                    // Marks the clicked slot so getView draws it highlighted.
                    dateTimeAdapter.selectP = i;
                    dateTimeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Day strip adapter: one Week per day for today and the next seven days, each carrying its
     * labels, date prefix and availability flag.
     */
    public class GridViewAdapter extends BaseAdapter {
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        /**
         * Full weekday name in the default locale; getView shortens it by its last character.
         */
        private SimpleDateFormat simpleDateFormattt = new SimpleDateFormat("EEEE");
        private Calendar calendar;
        Context context;
        List<Week> list = new ArrayList<>();
        /**
         * Starts at 0 to match the preselected first day; setView writes it directly on each day
         * click.
         */
        private int selectP = 0;

        public GridViewAdapter(Context context, String times) {
            this.context = context;
            calendar = Calendar.getInstance();
            for (int i = 0; i < 8; i++) {
                if (i != 0) {
                    // Steps exactly 24 hours from the current moment, so entry 0 is now and each
                    // later entry is one day on.
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + (1000 * 60 * 60 * 24));
                }
                // Calendar numbers Sunday 1 through Saturday 7 while the flags run Monday to
                // Sunday, so Sunday reads index 6 and any other day reads w - 2; e.g. Wednesday, w
                // = 4, reads index 2.
                int w = calendar.get(Calendar.DAY_OF_WEEK);
                Week week = new Week();
                week.setDate(simpleDateFormat.format(calendar.getTime()));
                week.setWeek(simpleDateFormattt.format(calendar.getTime()));
                // The trailing space lets confirm append the slot text directly.
                week.setAllTime((new SimpleDateFormat("yyyy-MM-dd ").format(calendar.getTime())));
                boolean isH = false;
                //第 28~34 位依次对应周一至周日是否可约
                String weekss = times.substring(28, 35);
                if (1 == w) {
                    if (weekss.charAt(6) == '1') {
                        isH = true;
                    }
                } else {
                    if (weekss.charAt(w - 2) == '1') {
                        isH = true;
                    }
                }
                week.setIsHas(isH);
                list.add(week);
            }
        }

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

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on each call instead of reusing view.
            view = LayoutInflater.from(context).inflate(R.layout.dialog_phone_time_details_week_item, null);
            TextView week = (TextView) view.findViewById(R.id.week_tx);
            TextView date = (TextView) view.findViewById(R.id.date_tx);
            LinearLayout ly = (LinearLayout) view.findViewById(R.id.week_ly);
            Week city = (Week) list.get(i);
            String weeks=city.getWeek();
            // Picks the label from the weekday name's last character; if none matches, the full
            // EEEE text is shown unchanged.
            if (city.getWeek().endsWith("一")) {
                weeks="周一";
            } else if (city.getWeek().endsWith("二")) {
                weeks="周二";
            } else if (city.getWeek().endsWith("三")) {
                weeks="周三";
            } else if (city.getWeek().endsWith("四")) {
                weeks="周四";
            } else if (city.getWeek().endsWith("五")) {
                weeks="周五";
            } else if (city.getWeek().endsWith("六")) {
                weeks="周六";
            } else if (city.getWeek().endsWith("日")) {
                weeks="周日";
            }
            week.setText(weeks);
            date.setText(city.getDate());
            // The selected day gets white text on a rounded background; the others get black text
            // on a lined one.
            if (selectP == i) {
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

    /**
     * Slot grid adapter: when isHas is false the list stays empty and no slots are shown for that
     * day.
     */
    public class DateTimeAdapter extends BaseAdapter {
        Context context;
        List<DateTime> list = new ArrayList<>();
        /**
         * -1 means no slot highlighted, matching dateTime being cleared whenever a new adapter is
         * built.
         */
        private int selectP = -1;
        private boolean isToday;

        public DateTimeAdapter(Context context, String times, boolean isToday, boolean isHas) {
            this.isToday = isToday;

            this.context = context;
            if (isHas) {
                //前 28 位依次对应 timess 中的时段是否可约
                String array = times.substring(0, 28);
                for (int i = 0; i < timess.length; i++) {
                    if (array.charAt(i) == '1') {
                        DateTime dateTime = new DateTime();
                        dateTime.setDateTime(timess[i]);
                        boolean enable = true;
                        // For today a slot is kept when its hour is later than now, or the same
                        // hour with minutes not yet passed; e.g. at 9:30 the 9:30 slot stays and
                        // 9:00 is dropped.
                        if (isToday) {
                            String[] show = dateTime.getDateTime().split(":");
                            String[] nowTime = new SimpleDateFormat("HH:mm").format(new Date()).split(":");
                            if (Integer.parseInt(show[0]) > Integer.parseInt(nowTime[0])) {
                                enable = true;
                            } else if (Integer.parseInt(show[0]) == Integer.parseInt(nowTime[0])) {
                                if (Integer.parseInt(show[1]) >= Integer.parseInt(nowTime[1])) {
                                    enable = true;
                                } else {
                                    enable = false;
                                }
                            } else {
                                enable = false;
                            }
                        }
                        if (enable)
                            list.add(dateTime);
                    }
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
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_phone_time_details_date_item, null);
            TextView date = (TextView) view.findViewById(R.id.date_time_tx);
            LinearLayout ly = (LinearLayout) view.findViewById(R.id.ly);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            DateTime city = (DateTime) list.get(i);
            date.setText(city.getDateTime());

            if (selectP == i) {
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
     * One day entry: label source, MM/dd text, the "yyyy-MM-dd " prefix used on confirm, and
     * whether that weekday can be booked.
     */
    public class Week {
        private String week;
        private String date;
        private String allTime;
        private Boolean isHas;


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
     * Holds one slot's text as taken from timess.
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
     * Receives the combined day and slot string on confirm; may stay null.
     */
    OnDailogDateClickListener onDailogDateClickListener;

    public interface OnDailogDateClickListener {
        public void onDailogTime(String time);
    }

    public OnDailogDateClickListener getOnDailogDateClickListener() {
        return onDailogDateClickListener;
    }

    public void setOnDailogDateClickListener(OnDailogDateClickListener onDailogDateClickListener) {
        this.onDailogDateClickListener = onDailogDateClickListener;
    }
}
