/*
 * Shows the same layout as a time picker that lists only bookable days, up to eight, and leaves
 * the slot rows to PhoneDayTimeAdapter. setView falls back to an all-available string when given
 * none, builds GridViewAdapter from the weekday flags and selects the first day through
 * updateDayTimes. updateDayTimes records the day's millis, clears the chosen slot and builds a new
 * slot adapter. A slot click stores its text in mHmTime, and confirm formats mNyrTime as
 * "yyyy-MM-dd " and appends mHmTime for the listener.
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
import com.galbeza.strawberryser.homepage.adapter.PhoneDayTimeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneZiXunTimeDialog extends Dialog {
    private Context context;
    private Window window = null;
    private ImageView close_image;
    private TextView confirm;
    GridViewAdapter adapter;
    GridView gridView;
    GridView gridView1;
    private PhoneDayTimeAdapter phoneDayTimeAdapter;
    private String mTimes;
    /**
     * Chosen slot text; null until a slot is clicked and reset by each updateDayTimes call, and it
     * is the only field confirm checks.
     */
    private String mHmTime;
    /**
     * Millis of the chosen day as stored by GridViewAdapter; only its date part reaches the
     * listener.
     */
    private long mNyrTime;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Toast toast;
            // Without a chosen slot, shows a short centered toast and keeps the dialog open.
            if (mHmTime == null) {

                toast = Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else {
                String s = new SimpleDateFormat("yyyy-MM-dd ").format(new Date(mNyrTime)) +
                        mHmTime;
                // Called without a null check, so a listener must be set before a slot is
                // confirmed.
                onDailogDateClickListener.onDailogTime(s);
                dismiss();
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context
     */
    public PhoneZiXunTimeDialog(Context context) {
        super(context);
    }

    /**
     * Unlike the other picker, the close icon stays visible and dismisses the dialog.
     */
    public PhoneZiXunTimeDialog(Context mContext, int style) {
        super(mContext, style);
        this.context = mContext;
        setContentView(R.layout.dialog_phone_time_details);
        close_image = (ImageView) findViewById(R.id.close_image);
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
        // Null or empty input becomes all '1' characters, making every slot and weekday available.
        if (TextUtils.isEmpty(times)) {
            times = "11111111111111111111111111111111111";
        }
        mTimes = times;
        int lengths = 70;
        int size = 8;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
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
                updateDayTimes(i);
            }
        });
        // A string with no weekday flagged yields no days, so nothing is preselected and the slot
        // grid gets no adapter.
        if (adapter.getCount() > 0) {
            updateDayTimes(0);
        }
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The slot adapter's item at the clicked position is taken as the slot text.
                mHmTime = (String) phoneDayTimeAdapter.getItem(i);
                phoneDayTimeAdapter.selectP = i;
                phoneDayTimeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateDayTimes(int i) {
        boolean isToday;
        mHmTime = null;
        mNyrTime = (long) adapter.getItem(i);
        // Only entry 0 can be today, since the list begins at the current moment. If today's
        // weekday is unavailable, entry 0 is a later day, and comparing weekdays tells the two
        // apart; e.g. with Monday unavailable on a Monday, entry 0 is Tuesday and isToday is
        // false.
        if (i == 0) {
            Calendar firstCalendar = Calendar.getInstance();
            firstCalendar.setTimeInMillis(mNyrTime);
            int curDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            isToday = curDayOfWeek == firstCalendar.get(Calendar.DAY_OF_WEEK);
        } else {
            isToday = false;
        }
        adapter.selectP = i;
        adapter.notifyDataSetChanged();
        phoneDayTimeAdapter = new PhoneDayTimeAdapter(context, mTimes, isToday);
        gridView1.setAdapter(phoneDayTimeAdapter);
    }

    public class GridViewAdapter extends BaseAdapter {
        Context context;
        /**
         * Defaults to 0, matching the first day that setView preselects.
         */
        public int selectP;
        List<Long> list = new ArrayList<>();
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        private SimpleDateFormat simpleDateFormattt = new SimpleDateFormat("EEEEE");

        public GridViewAdapter(Context context, String times) {
            this.context = context;
            Calendar calendar = Calendar.getInstance();
            Map<Integer, Boolean> map = new LinkedHashMap<>();
            //第 28~34 位为周一至周日，挪成 Calendar 的周日至周六顺序
            char[] weeks = times.substring(28, 35).toCharArray();
            char[] newWeks = new char[7];
            System.arraycopy(weeks, 0, newWeks, 1, 6);
            newWeks[0] = weeks[6];
            for (int i = 1; i <= 7; i++) {
                map.put(i, newWeks[i - 1] == '1');
            }
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            //一周中可用的天
            while (map.containsValue(true) && list.size() != 8) {
                if (map.get(week)) {
                    list.add(calendar.getTimeInMillis());
                }
                week += 1;
                if (week == 8) {
                    week = 1;
                }
                // Steps 24 hours, so every entry keeps the current time of day and only its date
                // part is used.
                calendar.setTimeInMillis(calendar.getTimeInMillis() + (1000 * 60 * 60 * 24));
            }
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
            // Inflates a new row on each call; the weekday label is "周" followed by the formatted
            // weekday.
            view = LayoutInflater.from(context).inflate(R.layout.dialog_phone_time_details_week_item, null);
            TextView week = (TextView) view.findViewById(R.id.week_tx);
            TextView date = (TextView) view.findViewById(R.id.date_tx);
            LinearLayout ly = (LinearLayout) view.findViewById(R.id.week_ly);
            long t = list.get(i);
            week.setText("周" + simpleDateFormattt.format(new Date(t)));
            date.setText(simpleDateFormat.format(new Date(t)));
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
     * Receives the formatted day and slot string on confirm.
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
