package com.dravitec.coach.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter over an array of labels: one line each, in the spinner and in its drop-down.
 */
public class SpinnerArrayAdapter extends ArrayAdapter<String> {

    public SpinnerArrayAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
