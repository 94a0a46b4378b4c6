/*
 * Builds year, month, day, hour and minute wheels on the base window and turns the chosen rows
 * back into epoch milliseconds. Year rows count up from startYear, month rows match Calendar's
 * zero-based months, and day rows are the day minus one. refreshDays rebuilds the day wheel
 * whenever the year or month wheel settles. showTime, set by show, decides whether onOk copies the
 * hour and minute.
 */
package com.seldetix.pikerview.date;

import android.app.Activity;
import android.view.View;

import com.seldetix.pikerview.BaseSelectWindow;
import com.seldetix.pikerview.PikerView;
import com.seldetix.pikerview.text.TextPakerAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择：年、月、日，需要时再加时、分（秒为 0）；年份范围由构造参数给出。
 */
public class TimeSelectWindow extends BaseSelectWindow {

    private final TimeSelectedListener listener;
    private final int startYear;
    private final PikerView monthPikerView;
    private final PikerView dayPikerView;
    private final PikerView hourPikerView;
    private final PikerView minutePikerView;
    private boolean showTime;

    public TimeSelectWindow(Activity activity, TimeSelectedListener listener, int startYear, int endYear) {
        super(activity);
        this.listener = listener;
        this.startYear = startYear;
        // Math.max keeps at least one year row when endYear is below startYear.
        number_pikerview.setAdapter(new TextPakerAdapter(numbers(startYear, Math.max(startYear, endYear), "%d年")));
        monthPikerView = addPikerView();
        monthPikerView.setAdapter(new TextPakerAdapter(numbers(1, 12, "%02d月")));
        dayPikerView = addPikerView();
        hourPikerView = addPikerView();
        hourPikerView.setAdapter(new TextPakerAdapter(numbers(0, 23, "%02d时")));
        minutePikerView = addPikerView();
        minutePikerView.setAdapter(new TextPakerAdapter(numbers(0, 59, "%02d分")));
        // the days follow the month (and the year, for February)
        PikerView.OnSelectListener refreshDays = new PikerView.OnSelectListener() {
            @Override
            public void onSelect(PikerView pikerView, int index) {
                refreshDays();
            }
        };
        number_pikerview.setOnSelectListener(refreshDays);
        monthPikerView.setOnSelectListener(refreshDays);
        // Run once here, because the day wheel has no adapter until this point.
        refreshDays();
    }

    /**
     * Opens at the given time.
     *
     * @param showTime whether the hour and minute wheels are shown (else the day is picked, at 0:00)
     */
    public void show(Object tag, boolean showTime, long timeMillis) {
        this.showTime = showTime;
        hourPikerView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minutePikerView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        number_pikerview.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
        monthPikerView.setCurrentItem(calendar.get(Calendar.MONTH));
        // Runs before the day is set, so the day wheel already holds the new month's day count.
        refreshDays();
        dayPikerView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        hourPikerView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minutePikerView.setCurrentItem(calendar.get(Calendar.MINUTE));
        showWindow(tag);
    }

    private Calendar selectedMonth() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so without showTime onOk yields midnight of the chosen
        // day.
        calendar.clear();
        // Day 1 is valid in every month, so getActualMaximum measures exactly the selected month.
        calendar.set(startYear + number_pikerview.getCurrentItem(), monthPikerView.getCurrentItem(), 1);
        return calendar;
    }

    private void refreshDays() {
        int day = dayPikerView.getCurrentItem();
        int days = selectedMonth().getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPikerView.setAdapter(new TextPakerAdapter(numbers(1, days, "%02d日")));
        // Clamps the old selection; for example, row 30 (the 31st) becomes row 28 (the 29th) after
        // switching to February of a leap year.
        dayPikerView.setCurrentItem(Math.min(day, days - 1));
    }

    private static String[] numbers(int from, int to, String format) {
        String[] texts = new String[to - from + 1];
        for (int i = 0; i < texts.length; i++) {
            // Locale.US keeps ASCII digits whatever the device locale; numbers(1, 12, "%02d月")
            // yields 12 texts, "01月" to "12月".
            texts[i] = String.format(Locale.US, format, from + i);
        }
        return texts;
    }

    @Override
    protected void onOk() {
        if (listener == null) {
            return;
        }
        Calendar calendar = selectedMonth();
        // Rows are zero-based, so row 0 becomes day 1.
        calendar.set(Calendar.DAY_OF_MONTH, dayPikerView.getCurrentItem() + 1);
        if (showTime) {
            calendar.set(Calendar.HOUR_OF_DAY, hourPikerView.getCurrentItem());
            calendar.set(Calendar.MINUTE, minutePikerView.getCurrentItem());
        }
        listener.onNumberSelected(calendar.getTimeInMillis(), extraData);
    }
}
