package com.dravitec.coach.view.addaddress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dravitec.coach.R;
import com.dravitec.coach.view.wheel.StrArrayWheelView;
import com.dravitec.coach.view.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker: three wheels, the city and district wheels following the
 * wheel to their left. Its places come from the string array city_picker_data, one province a
 * line as "province|city|district,district;city|district,...". getCity_string() gives the three
 * names picked, run together.
 */
public class CityPicker extends LinearLayout implements StrArrayWheelView.OnWheelChangedListener {

    private final List<Province> mProvinces = new ArrayList<Province>();
    private StrArrayWheelView mProvinceWheel;
    private StrArrayWheelView mCityWheel;
    private StrArrayWheelView mDistrictWheel;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String line : context.getResources().getStringArray(R.array.city_picker_data)) {
            mProvinces.add(Province.parse(line));
        }
        mProvinceWheel = addWheel(context);
        mCityWheel = addWheel(context);
        mDistrictWheel = addWheel(context);
        String[] names = new String[mProvinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mProvinces.get(i).name;
        }
        mProvinceWheel.setAdapter(new ArrayAdapter(names));
        showCities(0);
        mProvinceWheel.addChangingListener(this);
        mCityWheel.addChangingListener(this);
    }

    private StrArrayWheelView addWheel(Context context) {
        StrArrayWheelView wheel = new StrArrayWheelView(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void showCities(int province) {
        mCityWheel.setAdapter(new ArrayAdapter(mProvinces.get(province).cityNames()));
        mCityWheel.setCurrentItem(0);
        showDistricts(province, 0);
    }

    private void showDistricts(int province, int city) {
        mDistrictWheel.setAdapter(new ArrayAdapter(mProvinces.get(province).districts.get(city)));
        mDistrictWheel.setCurrentItem(0);
    }

    @Override
    public void onChanged(StrArrayWheelView wheel, int oldValue, int newValue) {
        if (wheel == mProvinceWheel) {
            showCities(newValue);
        } else if (wheel == mCityWheel) {
            showDistricts(mProvinceWheel.getCurrentItem(), newValue);
        }
    }

    /** Province, city and district names picked, run together. */
    public String getCity_string() {
        return text(mProvinceWheel) + text(mCityWheel) + text(mDistrictWheel);
    }

    private static String text(StrArrayWheelView wheel) {
        String text = wheel.getTextItem(wheel.getCurrentItem());
        return text == null ? "" : text;
    }

    private static class Province {
        String name;
        final List<String> cities = new ArrayList<String>();
        final List<String[]> districts = new ArrayList<String[]>();

        static Province parse(String line) {
            Province p = new Province();
            int bar = line.indexOf('|');
            p.name = line.substring(0, bar);
            for (String city : line.substring(bar + 1).split(";")) {
                String[] parts = city.split("\\|");
                p.cities.add(parts[0]);
                p.districts.add(parts.length > 1 ? parts[1].split(",") : new String[]{""});
            }
            return p;
        }

        String[] cityNames() {
            return cities.toArray(new String[cities.size()]);
        }
    }

    private static class ArrayAdapter implements WheelAdapter {
        private final String[] mItems;

        ArrayAdapter(String[] items) {
            mItems = items;
        }

        @Override
        public String getItem(int index) {
            return index >= 0 && index < mItems.length ? mItems[index] : null;
        }

        @Override
        public int getItemsCount() {
            return mItems.length;
        }

        @Override
        public int getMaximumLength() {
            int max = 0;
            for (String item : mItems) {
                max = Math.max(max, item.length());
            }
            return max;
        }
    }
}
