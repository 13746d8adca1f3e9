/*
 * Builds a dialog of four wheels (year, month, day, part of the day) and reports the choice as a
 * formatted string. The year wheel offers the current year and the next, and the month wheel's
 * index is used directly as the Calendar month. The day wheel is rebuilt whenever year or month
 * moves, so its length matches that month. The subtitle mirrors the current choice after each
 * wheel change. Save refuses any day before today; otherwise it passes getSelectedDate to the
 * listener, if one is set, and closes the dialog.
 */
package com.galbeza.strawberryser.homepage.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbeza.strawberryser.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Date and time-of-day picker dialog: wheels for year, month, day and part of the day (上午, 下午,
 * 晚间). Save hands the choice to the {@link OnSaveListener} as "yyyy-MM-dd 上午", the form the
 * appointment screens read back; the days offered run from today to a year ahead.
 */
public class DateTimeSelectorDialogBuilder {

    /** Told the chosen date and part of the day when the user saves. */
    public interface OnSaveListener {
        void onSaveSelectedDate(String selectedDate);
    }

    /** The parts of the day that can be booked. */
    public static final String[] AMPM = {"上午", "下午", "晚间"};

    private final Context context;
    private final Dialog dialog;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView ampmWheel;
    private final TextView subtitle;
    /**
     * The year shown at wheel index 0, fixed when the dialog is built; index i means firstYear +
     * i.
     */
    private final int firstYear;
    private OnSaveListener onSaveListener;

    public DateTimeSelectorDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.date_time_selector_dialog_layout);
        subtitle = (TextView) dialog.findViewById(R.id.tv_date_time_subtitle);
        yearWheel = (WheelView) dialog.findViewById(R.id.wv_date_of_year);
        monthWheel = (WheelView) dialog.findViewById(R.id.wv_date_of_month);
        dayWheel = (WheelView) dialog.findViewById(R.id.wv_date_of_day);
        ampmWheel = (WheelView) dialog.findViewById(R.id.wv_date_of_ampm);

        Calendar today = Calendar.getInstance();
        firstYear = today.get(Calendar.YEAR);
        yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
                numbers(firstYear, firstYear + 1, "年")));
        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, numbers(1, 12, "月")));
        ampmWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, AMPM));
        yearWheel.setCurrentItem(0);
        monthWheel.setCurrentItem(today.get(Calendar.MONTH));
        // The day wheel has no adapter yet, so updateDays must run before its current item is set;
        // the day index is the day of the month minus one.
        updateDays();
        dayWheel.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        updateSubtitle();

        // Year and month change how many days the month has, so these listeners rebuild the day
        // wheel before the subtitle is redrawn; all listeners are attached only after the initial
        // positions are set.
        OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
                updateSubtitle();
            }
        };
        yearWheel.addChangingListener(dateChanged);
        monthWheel.addChangingListener(dateChanged);
        OnWheelChangedListener otherChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateSubtitle();
            }
        };
        dayWheel.addChangingListener(otherChanged);
        ampmWheel.addChangingListener(otherChanged);

        Button save = (Button) dialog.findViewById(R.id.btn_ok);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = getSelectedDay();
                // Both sides are midnight of their day, so today passes and only earlier days are
                // refused; the dialog then stays open with the message in the subtitle.
                if (chosen.before(startOfToday())) {
                    subtitle.setText("不能选择今天之前的日期");
                    return;
                }
                if (onSaveListener != null) {
                    onSaveListener.onSaveSelectedDate(getSelectedDate());
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    public DateTimeSelectorDialogBuilder setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The choice as "yyyy-MM-dd 上午". */
    public String getSelectedDate() {
        Calendar day = getSelectedDay();
        return String.format("%04d-%02d-%02d %s", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), AMPM[ampmWheel.getCurrentItem()]);
    }

    /**
     * clear() zeroes the time fields so the result is midnight of the chosen day, which the
     * comparison with startOfToday relies on; the month wheel index is passed as is because
     * Calendar months start at 0.
     */
    private Calendar getSelectedDay() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(firstYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        return day;
    }

    private static Calendar startOfToday() {
        Calendar today = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        return start;
    }

    /** Offers as many days as the chosen month has, keeping the chosen day where it still fits. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(firstYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // On the first call the day wheel has no adapter, so index 0 is kept. For example, with
        // day 31 chosen, moving to February of a non-leap year gives days = 28, and the index
        // drops from 30 to 27, which is day 28.
        int current = dayWheel.getViewAdapter() == null ? 0 : dayWheel.getCurrentItem();
        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, numbers(1, days, "日")));
        dayWheel.setCurrentItem(Math.min(current, days - 1));
    }

    private void updateSubtitle() {
        subtitle.setText(getSelectedDate());
    }

    /**
     * Builds labels for from..to inclusive, each number followed by the unit: numbers(1, 12, "月")
     * gives 12 labels, "1月" to "12月".
     */
    private static String[] numbers(int from, int to, String unit) {
        String[] items = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            items[i - from] = i + unit;
        }
        return items;
    }
}
