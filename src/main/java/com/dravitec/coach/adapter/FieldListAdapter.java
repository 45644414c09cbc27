/*
 * Binds a list of training fields to rows showing name, address, a checkbox and a coloured stripe.
 * Which fields are chosen is kept in the public mChooseMap, keyed by field id and filled with
 * false for every field when the adapter is built. Tapping a row's checkbox layout flips that
 * field's entry and posts an event with code 323 on the default EventBus. The checkbox only shows
 * the new value when the list is redrawn, for example through updateData.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.TrainingField;
import com.dravitec.coach.util.AnyEventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 训练场地列表adapter
 */
public class FieldListAdapter extends BaseAdapter {

	private List<TrainingField> mFieldList;
	private LayoutInflater mInflater;
	/**
	 * Keyed by field id. getView and the click handler both unbox the entry, so every listed
	 * field's id must be in the map.
	 */
	public HashMap<String, Boolean> mChooseMap = new HashMap<String, Boolean>();

	public FieldListAdapter(Context con, List<TrainingField> fieldList) {
		for(int i = 0;i < fieldList.size();i++){
			mChooseMap.put(fieldList.get(i).mId, false);
		}
		this.mInflater = LayoutInflater.from(con);
		this.mFieldList = fieldList;
	}

	public void updateData() {
		notifyDataSetChanged();
	}
	
	public void clearData() {
		// The map and the list are replaced together, so no row is ever drawn against the emptied
		// map.
		mChooseMap = new HashMap<String, Boolean>();
		mFieldList = new ArrayList<TrainingField>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFieldList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFieldList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.field_list_item, null);
			holder.tvAddr = (TextView) convertView
					.findViewById(R.id.addr);
			holder.tvfield = (TextView) convertView
					.findViewById(R.id.fieldname);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			holder.cbLayout = convertView.findViewById(R.id.cb_layout);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TrainingField field = mFieldList.get(position);
		holder.tvfield.setText(field.mName);
		holder.tvAddr.setText(field.mAddr);
		holder.cb.setChecked(mChooseMap.get(field.mId));
		holder.cbLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Flips the stored choice only. The visible box follows the map at the next
				// getView.
				mChooseMap.put(field.mId, !mChooseMap.get(field.mId));
				EventBus.getDefault().post(new AnyEventType(323, null));
			}
		});
		// The stripe colour cycles every three rows: rows 0 and 3 are yellow, rows 1 and 4 are
		// red, rows 2 and 5 are green.
		switch (position%3) {
		case 0:
			holder.line.setBackgroundResource(R.color.yellow_line);
			break;
		case 1:
			holder.line.setBackgroundResource(R.color.red_line);
			break;
		case 2:
			holder.line.setBackgroundResource(R.color.green1);
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		TextView tvAddr;
		TextView tvfield;
		CheckBox cb;
		View cbLayout;
		View line;
	}
	

}
