/*
 * Shows a training schedule as a vertical stack of day rows, each a KAPlanGridItem holding six
 * time slots, and records which slots the user picks. The loader methods fill gridData (row index
 * to KAPlanDay) from a JSON response or a CurrentPlanType1 list and end by calling
 * notifyDataSetChanged, which discards and re-creates every row view. Some loaders use the
 * response's own dates; the others build a window of up to 14 days ahead whose first day depends
 * on a daily cutoff. Rows report taps through itemClick and itemDateClick, which toggle entries in
 * selectedData, keyed by date and then by slot text. The export methods turn either every slot or
 * only the selected ones into request items, so a loader must have run first.
 */
package com.dravitec.coach.view.plangrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.bean.CurrentPlanType1;
import com.dravitec.coach.util.DateTimeUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 多排列表表格
 */

public class KAPlanGridView extends LinearLayout implements KAPlanGridItem.KAItemClickListener {
    /**
     * Six two-hour slot labels; every loader below builds exactly six slots per day, keyed 0 to 5,
     * matching this count.
     */
    public static String[] KATIME = new String[]{"8:00-10:00", "10:00-12:00", "12:00-14:00",
            "14:00-16:00", "16:00-18:00", "18:00-20:00"};
    /**
     * Row index to day. Keys must run 0..size-1 without gaps, because notifyDataSetChanged and the
     * click callbacks look rows up with get(index).
     */
    private SparseArray<KAPlanDay> gridData;

    /**
     * Selected slots as date string to (slot text to plan), changed only by the two click
     * callbacks and never cleared by the loaders.
     */
    private Map<String, Map<String, KAPlan>> selectedData = new HashMap<>();
    /**
     * Passed to every row on rebuild; it defaults to true and can be set by the styleable
     * attribute or by setClickable.
     */
    private boolean clickable = true;

    /**
     * Every constructor runs initType before init, so the clickable attribute is read before any
     * rows are built.
     */
    public KAPlanGridView(Context context) {
        super(context);
        initType(context, null, 0, 0);
        init();
    }

    public KAPlanGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initType(context, attrs, 0, 0);
        init();
    }

    @SuppressLint("11")
    public KAPlanGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initType(context, attrs, defStyleAttr, 0);
        init();
    }

    @SuppressLint("21")
    public KAPlanGridView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initType(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Reads the view's styleable attributes; only the first attribute of
     * R.styleable.KAPlanGridView is handled.
     */
    protected void initType(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.KAPlanGridView, defStyleAttr, defStyleRes
        );
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // getIndex returns positions within the styleable array, so case 0 is its first
                // entry, read as the clickable flag with true as default.
                case 0:
                    clickable = a.getBoolean(attr, true);
                    break;
            }
        }
        // The TypedArray must be recycled once read; none of its values are used after this.
        a.recycle();
    }

    void init() {
        // Vertical orientation stacks the day rows top to bottom in row-key order.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Stores the flag and rebuilds all rows so each new KAPlanGridItem gets it. super.setClickable
     * is not called, so the View's own clickable state is left unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        notifyDataSetChanged();
    }

    public SparseArray<KAPlanDay> getGridData() {
        return gridData;
    }

    /**
     * The given array is stored, not copied, so later changes by the caller show up on the next
     * rebuild.
     */
    public void setGridData(SparseArray<KAPlanDay> gridData) {
        this.gridData = gridData;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole grid: every old row view is dropped and one new KAPlanGridItem is made
     * per day. A null or empty gridData leaves the view with no rows.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        if (gridData != null && gridData.size() > 0) {
            for (int i = 0; i < gridData.size(); i++) {
                // The row index i becomes the item's tag, which comes back in itemClick and
                // itemDateClick to find the day again.
                KAPlanGridItem item = new KAPlanGridItem(getContext(), i);
                // mNoBG is set only by setGridAlreadyData5, so other loaders rebuild with whatever
                // value it last held.
                item.setNoBG(mNoBG);
                item.setItemClickListener(this);
                item.setClickable(clickable);
                item.setKaPlanDay(gridData.get(i));
                addView(item);
            }
        }
    }

    /**
     * Loads rows from the response's own dates in the order they first appear. The third KAPlan
     * argument and mNoBG are what set it apart from setGridAlreadyData. Returns true only when the
     * string parses and code is 0.
     */
    public boolean setGridAlreadyData5(String jsonStr, boolean noBG) {
        boolean result = false;
        // Set before parsing, so the flag sticks even when the string is empty, the code is not 0,
        // or parsing fails.
        mNoBG = noBG;
        try {
            // An empty string returns false and leaves gridData and the rows untouched; a null
            // string throws inside the try and ends in the catch.
            if (!jsonStr.equals("")) {
                JSONObject rootJson = new JSONObject(jsonStr);
                // A response whose code is missing or not 0 also returns false without touching
                // gridData.
                if (rootJson != null && rootJson.optInt("code", -1) == 0) {
                    // LinkedHashMap keeps each date at the position where it first appeared, while
                    // a later object with the same date replaces the earlier one. For dates A, B,
                    // A the rows are A (second object), then B.
                    HashMap<String, JSONObject> hashData = new LinkedHashMap<>(14);
                    JSONArray array = rootJson.optJSONArray("data");
                    if (gridData == null) {
                        gridData = new SparseArray<>(15);
                    }
                    gridData.clear();
                    JSONObject jsonObj = null;
                    // A missing "data" array makes array.length() throw after gridData was
                    // cleared; the catch below handles it.
                    for (int i = 0; i < array.length(); i++) {
                        jsonObj = array.optJSONObject(i);
                        // Only the part of trainDate before the first space is kept, so a value
                        // with a time still groups under its date.
                        hashData.put(jsonObj.optString("trainDate").split(" ")[0], jsonObj);
                    }
                    // Rows are numbered 0 upward in map order, which keeps the keys contiguous as
                    // notifyDataSetChanged requires.
                    int row = 0;
                    for (String key : hashData.keySet()) {
                        JSONObject item = hashData.get(key);
                        KAPlan item01 = new KAPlan(item.optInt("plan1", 0),
                                item.optInt("available1", 0), 1);
                        KAPlan item02 = new KAPlan(item.optInt("plan2", 0),
                                item.optInt("available2", 0), 1);
                        KAPlan item03 = new KAPlan(item.optInt("plan3", 0),
                                item.optInt("available3", 0), 1);
                        KAPlan item04 = new KAPlan(item.optInt("plan4", 0),
                                item.optInt("available4", 0), 1);
                        KAPlan item05 = new KAPlan(item.optInt("plan5", 0),
                                item.optInt("available5", 0), 1);
                        KAPlan item06 = new KAPlan(item.optInt("plan6", 0),
                                item.optInt("available6", 0), 1);
                        // Missing planN or availableN fields become 0 through optInt, so each day
                        // always gets all six slots.
                        SparseArray<KAPlan> dayPlans = new SparseArray<>(6);
                        dayPlans.put(0, item01);
                        dayPlans.put(1, item02);
                        dayPlans.put(2, item03);
                        dayPlans.put(3, item04);
                        dayPlans.put(4, item05);
                        dayPlans.put(5, item06);
                        KAPlanDay itemDay = new KAPlanDay(dayPlans);
                        itemDay.setDateTime(key);
                        gridData.put(row, itemDay);
                        row++;
                    }
                    notifyDataSetChanged();
                    result = true;
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
            // The rows are rebuilt from the data as the failure left it, so none shows a
            // day that is gone.
            notifyDataSetChanged();
        }
        return result;
    }

    /**
     * Same parsing and row order as setGridAlreadyData5, but the slots are made with the
     * two-argument KAPlan constructor and mNoBG is left as it was.
     */
    public boolean setGridAlreadyData(String jsonStr) {
        boolean result = false;
        try {
            if (!jsonStr.equals("")) {
                JSONObject rootJson = new JSONObject(jsonStr);
                if (rootJson != null && rootJson.optInt("code", -1) == 0) {
                    HashMap<String, JSONObject> hashData = new LinkedHashMap<>(14);
                    JSONArray array = rootJson.optJSONArray("data");
                    if (gridData == null) {
                        gridData = new SparseArray<>(15);
                    }
                    gridData.clear();
                    JSONObject jsonObj = null;
                    for (int i = 0; i < array.length(); i++) {
                        jsonObj = array.optJSONObject(i);
                        hashData.put(jsonObj.optString("trainDate").split(" ")[0], jsonObj);
                    }
                    int row = 0;
                    for (String key : hashData.keySet()) {
                        JSONObject item = hashData.get(key);
                        KAPlan item01 = new KAPlan(item.optInt("plan1", 0),
                                item.optInt("available1", 0));
                        KAPlan item02 = new KAPlan(item.optInt("plan2", 0),
                                item.optInt("available2", 0));
                        KAPlan item03 = new KAPlan(item.optInt("plan3", 0),
                                item.optInt("available3", 0));
                        KAPlan item04 = new KAPlan(item.optInt("plan4", 0),
                                item.optInt("available4", 0));
                        KAPlan item05 = new KAPlan(item.optInt("plan5", 0),
                                item.optInt("available5", 0));
                        KAPlan item06 = new KAPlan(item.optInt("plan6", 0),
                                item.optInt("available6", 0));
                        SparseArray<KAPlan> dayPlans = new SparseArray<>(6);
                        dayPlans.put(0, item01);
                        dayPlans.put(1, item02);
                        dayPlans.put(2, item03);
                        dayPlans.put(3, item04);
                        dayPlans.put(4, item05);
                        dayPlans.put(5, item06);
                        KAPlanDay itemDay = new KAPlanDay(dayPlans);
                        itemDay.setDateTime(key);
                        gridData.put(row, itemDay);
                        row++;
                    }
                    notifyDataSetChanged();
                    result = true;
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
            notifyDataSetChanged();
        }
        return result;
    }

    /**
     * Builds a fixed window of days ahead of today, filling a day from the response when its date
     * matches and leaving it empty otherwise. delay moves the cutoff that picks the first day from
     * 23:59:59 to 12:00:00.
     */
    public boolean setGridData(String jsonStr, boolean delay) {
        boolean result = false;
        try {
            if (!jsonStr.equals("")) {
                JSONObject rootJson = new JSONObject(jsonStr);
                if (rootJson != null && rootJson.optInt("code", -1) == 0) {
                    // A plain HashMap is enough here: the row order comes from the date loop, not
                    // from the response.
                    HashMap<String, JSONObject> hashData = new HashMap<>(14);
                    JSONArray array = rootJson.optJSONArray("data");
                    JSONObject jsonObj = null;
                    for (int i = 0; i < array.length(); i++) {
                        jsonObj = array.optJSONObject(i);
                        hashData.put(jsonObj.optString("trainDate").split(" ")[0], jsonObj);
                    }
                    if (gridData == null) {
                        gridData = new SparseArray<>(15);
                    }
                    // gridData is cleared only after the whole response was read into hashData, so
                    // a malformed entry fails before any rows are lost.
                    gridData.clear();
                    // 截止时间前从明天开始，否则从后天开始
                    long staffMidtime = DateTimeUtil.strToDate(DateTimeUtil
                            .getCurrentDateTimeString("yyyy-MM-dd")
                            + (delay ? " 12:00:00" : " 23:59:59"), "yyyy-MM-dd HH:mm:ss").getTime();
                    // With delay true at 13:00 the noon cutoff has passed, so isLess is false and
                    // the window starts the day after tomorrow. With delay false, isLess is false
                    // only during the last second of the day.
                    boolean isLess = System.currentTimeMillis() < staffMidtime;
                    // Before the cutoff the window starts tomorrow (offset 1), after it the day
                    // after (offset 2). With firstOffset=1, offsets 1..14 give 14 rows keyed 0..13.
                    // With firstOffset=2, offsets 2..14 give 13 rows keyed 0..12.
                    int firstOffset = isLess ? 1 : 2;
                    // Entries whose dates fall outside the window are never looked up and so are
                    // dropped.
                    for (int i = firstOffset; i < 15; i++) {
                        String dateStr = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(),
                                i, "yyyy-MM-dd");
                        if (hashData.containsKey(dateStr)) {
                            JSONObject item = hashData.get(dateStr);
                            KAPlan item01 = new KAPlan(item.optInt("plan1", 0),
                                    item.optInt("available1", 0));
                            KAPlan item02 = new KAPlan(item.optInt("plan2", 0),
                                    item.optInt("available2", 0));
                            KAPlan item03 = new KAPlan(item.optInt("plan3", 0),
                                    item.optInt("available3", 0));
                            KAPlan item04 = new KAPlan(item.optInt("plan4", 0),
                                    item.optInt("available4", 0));
                            KAPlan item05 = new KAPlan(item.optInt("plan5", 0),
                                    item.optInt("available5", 0));
                            KAPlan item06 = new KAPlan(item.optInt("plan6", 0),
                                    item.optInt("available6", 0));
                            SparseArray<KAPlan> dayPlans = new SparseArray<>(6);
                            dayPlans.put(0, item01);
                            dayPlans.put(1, item02);
                            dayPlans.put(2, item03);
                            dayPlans.put(3, item04);
                            dayPlans.put(4, item05);
                            dayPlans.put(5, item06);
                            KAPlanDay itemDay = new KAPlanDay(dayPlans);
                            itemDay.setDateTime(dateStr);
                            // Subtracting firstOffset makes the first shown day row 0.
                            gridData.put(i - firstOffset, itemDay);
                        } else {
                            // A date with no entry still gets a row, built with the no-argument
                            // KAPlanDay constructor, so the window never has gaps.
                            KAPlanDay itemDay = new KAPlanDay();
                            itemDay.setDateTime(dateStr);
                            gridData.put(i - firstOffset, itemDay);
                        }
                    }
                    notifyDataSetChanged();
                    result = true;
                }
            }
        } catch (Exception e) {
            // Unlike the setGridAlready loaders, a failure here does not rebuild the rows.
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Background flag handed to every row on rebuild; changed only by setGridAlreadyData5.
     */
    private boolean mNoBG = false;
    /**
     * Builds the same date window and slots as setGridData(String, boolean); it does not change
     * mNoBG.
     */
    public boolean setGridData5(String jsonStr, boolean delay) {
        boolean result = false;
        try {
            if (!jsonStr.equals("")) {
                JSONObject rootJson = new JSONObject(jsonStr);
                if (rootJson != null && rootJson.optInt("code", -1) == 0) {
                    HashMap<String, JSONObject> hashData = new HashMap<>(14);
                    JSONArray array = rootJson.optJSONArray("data");
                    JSONObject jsonObj = null;
                    for (int i = 0; i < array.length(); i++) {
                        jsonObj = array.optJSONObject(i);
                        hashData.put(jsonObj.optString("trainDate").split(" ")[0], jsonObj);
                    }
                    if (gridData == null) {
                        gridData = new SparseArray<>(15);
                    }
                    gridData.clear();
                    // 截止时间前从明天开始，否则从后天开始
                    long staffMidtime = DateTimeUtil.strToDate(DateTimeUtil
                            .getCurrentDateTimeString("yyyy-MM-dd")
                            + (delay ? " 12:00:00" : " 23:59:59"), "yyyy-MM-dd HH:mm:ss").getTime();
                    boolean isLess = System.currentTimeMillis() < staffMidtime;
                    int firstOffset = isLess ? 1 : 2;
                    for (int i = firstOffset; i < 15; i++) {
                        String dateStr = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(),
                                i, "yyyy-MM-dd");
                        if (hashData.containsKey(dateStr)) {
                            JSONObject item = hashData.get(dateStr);
                            KAPlan item01 = new KAPlan(item.optInt("plan1", 0),
                                    item.optInt("available1", 0));
                            KAPlan item02 = new KAPlan(item.optInt("plan2", 0),
                                    item.optInt("available2", 0));
                            KAPlan item03 = new KAPlan(item.optInt("plan3", 0),
                                    item.optInt("available3", 0));
                            KAPlan item04 = new KAPlan(item.optInt("plan4", 0),
                                    item.optInt("available4", 0));
                            KAPlan item05 = new KAPlan(item.optInt("plan5", 0),
                                    item.optInt("available5", 0));
                            KAPlan item06 = new KAPlan(item.optInt("plan6", 0),
                                    item.optInt("available6", 0));
                            SparseArray<KAPlan> dayPlans = new SparseArray<>(6);
                            dayPlans.put(0, item01);
                            dayPlans.put(1, item02);
                            dayPlans.put(2, item03);
                            dayPlans.put(3, item04);
                            dayPlans.put(4, item05);
                            dayPlans.put(5, item06);
                            KAPlanDay itemDay = new KAPlanDay(dayPlans);
                            itemDay.setDateTime(dateStr);
                            gridData.put(i - firstOffset, itemDay);
                        } else {
                            KAPlanDay itemDay = new KAPlanDay();
                            itemDay.setDateTime(dateStr);
                            gridData.put(i - firstOffset, itemDay);
                        }
                    }
                    notifyDataSetChanged();
                    result = true;
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the same date window with every day empty, so the grid shows dates without plans.
     */
    public void showEmptyGridData(boolean delay) {
        if (gridData == null) {
            gridData = new SparseArray<>(15);
        }
        gridData.clear();
        long staffMidtime = DateTimeUtil.strToDate(DateTimeUtil
                .getCurrentDateTimeString("yyyy-MM-dd")
                + (delay ? " 12:00:00" : " 23:59:59"), "yyyy-MM-dd HH:mm:ss").getTime();
        boolean isLess = System.currentTimeMillis() < staffMidtime;
        int firstOffset = isLess ? 1 : 2;
        for (int i = firstOffset; i < 15; i++) {
            String dateStr = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(),
                    i, "yyyy-MM-dd");
            KAPlanDay itemDay = new KAPlanDay();
            itemDay.setDateTime(dateStr);
            gridData.put(i - firstOffset, itemDay);
        }
        notifyDataSetChanged();
    }

    /**
     * Same date window as the JSON loaders, but the slot values come from each CurrentPlanType1's
     * six status and enable fields. A null or empty list gives a window of empty days.
     */
    public void setGridData(List<CurrentPlanType1> planType1s, boolean delay){
        if (gridData == null) {
            gridData = new SparseArray<>(15);
        }
        gridData.clear();
        long staffMidtime = DateTimeUtil.strToDate(DateTimeUtil
                .getCurrentDateTimeString("yyyy-MM-dd")
                + (delay ? " 12:00:00" : " 23:59:59"), "yyyy-MM-dd HH:mm:ss").getTime();
        boolean isLess = System.currentTimeMillis() < staffMidtime;
        int firstOffset = isLess ? 1 : 2;
        for (int i = firstOffset; i < 15; i++) {
            String dateStr = DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(),
                    i, "yyyy-MM-dd");
            // Takes the first list entry whose date part matches; later entries for the same date
            // are ignored.
            CurrentPlanType1 plan = getItemPlanAtDateValue(dateStr, planType1s);
            if (plan != null) {
                KAPlan item01 = new KAPlan(plan.mPlan1Status, plan.mPlan1Enable);
                KAPlan item02 = new KAPlan(plan.mPlan2Status, plan.mPlan2Enable);
                KAPlan item03 = new KAPlan(plan.mPlan3Status, plan.mPlan3Enable);
                KAPlan item04 = new KAPlan(plan.mPlan4Status, plan.mPlan4Enable);
                KAPlan item05 = new KAPlan(plan.mPlan5Status, plan.mPlan5Enable);
                KAPlan item06 = new KAPlan(plan.mPlan6Status, plan.mPlan6Enable);
                SparseArray<KAPlan> dayPlans = new SparseArray<>(6);
                dayPlans.put(0, item01);
                dayPlans.put(1, item02);
                dayPlans.put(2, item03);
                dayPlans.put(3, item04);
                dayPlans.put(4, item05);
                dayPlans.put(5, item06);
                KAPlanDay itemDay = new KAPlanDay(dayPlans);
                itemDay.setDateTime(dateStr);
                gridData.put(i - firstOffset, itemDay);
            } else {
                KAPlanDay itemDay = new KAPlanDay();
                itemDay.setDateTime(dateStr);
                gridData.put(i - firstOffset, itemDay);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flattens every slot of every row into one request item each, selected or not, under
     * "dataList". disArr and fieldArr are comma-separated id lists shared by all items.
     */
    public JSONObject getGridDataToJson(String subId, String disArr, String fieldArr) {
        JSONObject json = new JSONObject();
        JSONArray result = new JSONArray();
        JSONArray disJArray = new JSONArray();
        JSONArray fieldJsonJArray = new JSONArray();
        // Unlike fieldArr, disArr is split without an empty check; a null disArr throws here,
        // outside the try.
        String[] disArray = disArr.split(",");
        for (String disId : disArray) {
            disJArray.put(disId);
        }
        // An empty fieldArr gives an empty trainingFieldIds array.
        if (!fieldArr.equals("")) {
            String[] fieldArray = fieldArr.split(",");
            for (String fieldId : fieldArray) {
                fieldJsonJArray.put(fieldId);
            }
        }
        try {
            // A null gridData throws here inside the try, so the method returns an object without
            // "dataList".
            int dayLength = gridData.size();
            for (int i = 0; i < dayLength; i++) {
                KAPlanDay day = gridData.get(i);
                int timeLength = day.getKaPlanDatas().size();
                for (int j = 0; j < timeLength; j++) {
                    JSONObject item = new JSONObject();
                    KAPlan plan = day.getKaPlanDatas().get(j);
                    item.put("isSelected", plan.isPlan() ? "1" : "0");
                    // A slot text of "8:00-10:00" gives startTime "8:00:00" and endTime
                    // "10:00:00"; a text without "-" throws and ends the export.
                    String[] plantimes = plan.getText().split("-");
                    item.put("startTime", plantimes[0] + ":00");
                    item.put("endTime", plantimes[1] + ":00");
                    // Requires AppInfo.mCoachMsg to be set; otherwise the exception stops the loop
                    // and no list is added.
                    item.put("coachId", AppInfo.mCoachMsg.getId());
                    item.put("date", day.getDateTime());
                    item.put("subject", subId);
                    item.put("districtIds", disJArray);
                    item.put("trainingFieldIds", fieldJsonJArray);
                    result.put(item);
                }
            }
            // "dataList" is added only after every item is built, so any failure leaves the
            // returned object without it.
            json.put("dataList", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Same item format as getGridDataToJson, but only for the slots in selectedData, each dated by
     * its selectedData key.
     */
    public JSONObject getGridDataSelectedToJson(String subId, String disArr, String fieldArr) {
        JSONObject json = new JSONObject();
        JSONArray result = new JSONArray();
        JSONArray disJArray = new JSONArray();
        JSONArray fieldJsonJArray = new JSONArray();
        String[] disArray = disArr.split(",");
        for (String disId : disArray) {
            disJArray.put(disId);
        }
        if (!fieldArr.equals("")) {
            String[] fieldArray = fieldArr.split(",");
            for (String fieldId : fieldArray) {
                fieldJsonJArray.put(fieldId);
            }
        }
        try {
            // selectedData is a HashMap, so the days come out in no fixed order; within a day, the
            // order depends on which map the click callbacks stored.
            for (String key : selectedData.keySet()) {
                WeakReference<Map<String, KAPlan>> planWeak = new WeakReference<>(selectedData.get(key));
                for (String planKey : planWeak.get().keySet()) {
                    JSONObject item = new JSONObject();
                    KAPlan plan = planWeak.get().get(planKey);
                    item.put("isSelected", plan.isPlan() ? "1" : "0");
                    String[] plantimes = plan.getText().split("-");
                    item.put("startTime", plantimes[0] + ":00");
                    item.put("endTime", plantimes[1] + ":00");
                    item.put("coachId", AppInfo.mCoachMsg.getId());
                    item.put("date", key);
                    item.put("subject", subId);
                    item.put("districtIds", disJArray);
                    item.put("trainingFieldIds", fieldJsonJArray);
                    result.put(item);
                }
            }
            json.put("dataList", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the live map, so changes by the caller affect later toggles and exports.
     */
    public Map<String, Map<String, KAPlan>> getSelectedData() {
        return selectedData;
    }

    /**
     * Returns the first plan whose trainDate, up to the first space, equals dateStr, or null when
     * there is none or the list is null or empty.
     */
    private CurrentPlanType1 getItemPlanAtDateValue(String dateStr, List<CurrentPlanType1> planType1s) {
        if (planType1s != null && planType1s.size() != 0) {
            for (CurrentPlanType1 type : planType1s) {
                if (type.mTrainDate.split(" ")[0].equals(dateStr)) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * Maps every row's date to its slots keyed by slot text, plus one extra day after the last row
     * filled with six default plans. Requires gridData to be set and non-empty; get(size - 1) on
     * an empty array gives null and the call throws.
     */
    public Map<String, Map<String, KAPlan>> getAllData(){
        // This local map hides the field; selectedData itself is not read or changed.
        Map<String, Map<String, KAPlan>> selectedData = new HashMap<>();
        for (int i = 0; i < gridData.size(); i++) {
            Map<String, KAPlan> item = new HashMap<>();
            KAPlanDay day = gridData.get(i);
            for (int y = 0; y < day.getKaPlanDatas().size(); y++) {
                KAPlan kaPlan = day.getItemAtPosition(y);
                item.put(kaPlan.getText(), kaPlan);
            }
            selectedData.put(day.getDateTime(), item);
        }
        // Slots with the same text overwrite each other in this map, so it holds one entry per
        // distinct default text.
        Map<String, KAPlan> item = new HashMap<>();
        for (int y = 0; y < 6; y++) {
            KAPlan kaPlan = new KAPlan();
            item.put(kaPlan.getText(), kaPlan);
        }
        // The extra day follows the highest row's date, for example the 14th gives the 15th;
        // Calendar.add rolls a month's last day into the next month.
        Date date = DateTimeUtil.ymdToDate(gridData.get(gridData.size()-1).getDateTime());
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1); //天数+1
        String dateString = DateTimeUtil.dateToString(calendar.getTime(), "yyyy-MM-dd");
        selectedData.put(dateString, item);
        return selectedData;
    }

    /**
     * Toggles one slot for the tapped row. A tap on a selected slot removes it, and removing a
     * day's last slot removes the day too, so no day is kept with an empty map.
     */
    @Override
    public void itemClick(int tag, int position) {
        KAPlanDay day = gridData.get(tag);
        KAPlan plan = day.getItemAtPosition(position);

        if (selectedData.containsKey(day.getDateTime())) {
            Map<String, KAPlan> item = selectedData.get(day.getDateTime());
            if (item.containsKey(plan.getText())) {
                item.remove(plan.getText());
                if (item.size() == 0) {
                    selectedData.remove(day.getDateTime());
                }
            } else {
                item.put(plan.getText(), plan);
            }
        } else {
            // A new day's map keeps slots in the order they were tapped, which the selected export
            // follows.
            Map<String, KAPlan> item = new LinkedHashMap<>(6);
            item.put(plan.getText(), plan);
            selectedData.put(day.getDateTime(), item);
        }
        Log.e("KAPlanGridView", tag + "--->" + position + "--->maplength:" + selectedData.size());
    }

    /**
     * Toggles a whole day: a day with all six slots selected is cleared, any other day is set to
     * all of its slots.
     */
    @Override
    public void itemDateClick(int tag) {
        KAPlanDay day = gridData.get(tag);
        // Six equals the slot count per day, so only a fully selected day is cleared; a day with
        // fewer slots selected becomes fully selected.
        if (selectedData.containsKey(day.getDateTime()) && selectedData.get(day.getDateTime()).size() == 6) {
            selectedData.remove(day.getDateTime());
        } else {
            // Replaces any partial selection for the date with the day's own map from
            // getKaPlanMapDatas.
            selectedData.put(day.getDateTime(), day.getKaPlanMapDatas());
        }
        Log.e("KAPlanGridView", tag + "--->" + selectedData.size());
    }
}
