/*
 * Shows ProgressItem rows with a name, an icon and three MyCheckBox grades, and keeps the chosen
 * grades in mCurrentCommentMap, keyed by test item id with "1", "2" or "3" as the value.
 * maxSelectNum caps how many items may be graded: the radio group listener refuses a new item once
 * the map is full. canComment, getNum and the size getters report on the map to the caller.
 * Checkbox listeners are attached once per inflated view and read the group tag set on each bind,
 * so a recycled view writes to the key of the row it now shows.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.ProgressItem;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.MyCheckBox;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class CommentProgressAdapter extends SimpleBaseAdapter<ProgressItem> {

    /**
     * The only record of grades; it survives rebinding and scrolling, and the boxes are redrawn
     * from it on each bind.
     */
    private HashMap<String, String> mCurrentCommentMap = new HashMap<String, String>();
    /**
     * Upper bound on graded items, set from the constructor argument.
     */
    int maxSelectNum = 1;

    public CommentProgressAdapter(Context context, int num) {
        super(context);
        maxSelectNum = num;
    }

    public CommentProgressAdapter(Context context, List<ProgressItem> list, int num) {
        super(context, list);
        maxSelectNum = num;

    }


    /**
     * True only when exactly maxSelectNum items are graded; with maxSelectNum 2 and one grade it
     * returns false.
     */
    public boolean canComment() {
        return mCurrentCommentMap != null && mCurrentCommentMap.size() == maxSelectNum;
    }

    /**
     * Grades still allowed, e.g. maxSelectNum 3 with one entry gives 2.
     */
    public int getNum() {

        return maxSelectNum - mCurrentCommentMap.size();
    }

    public int getCurrentCommentMapSize() {
        return mCurrentCommentMap.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final ProgressItem item = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.item_list_progress_comment, null);
            holder.progressIcon = (ImageView) convertView.findViewById(R.id.progress_icon);
            holder.progressName = (TextView) convertView.findViewById(R.id.progress_name);
            holder.progressTime = (TextView) convertView.findViewById(R.id.progress_hour);
            holder.progress01 = (MyCheckBox) convertView.findViewById(R.id.progress_radio_01);
            holder.progress02 = (MyCheckBox) convertView.findViewById(R.id.progress_radio_02);
            holder.progress03 = (MyCheckBox) convertView.findViewById(R.id.progress_radio_03);
            holder.progressRadioGroup = (RadioGroup) convertView.findViewById(R.id.progress_radio_group);
            convertView.setTag(R.layout.item_list_progress_comment, holder);
            // Final copy so the checkbox listeners below, created once for this view, reach the
            // holder that stays attached to it.
            final ViewHolder finalHolder = holder;

            holder.progress01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isChecked already reflects the tap here. Unchecking removes the item's
                    // entry, and checking stores grade "1"; either way the other two boxes are
                    // cleared, so at most one stays checked. These box listeners write the map
                    // directly, without the maxSelectNum test of the group listener.
                    if (!finalHolder.progress01.isChecked()) {
                        mCurrentCommentMap.remove(finalHolder.progressRadioGroup.getTag().toString());
                        finalHolder.progress02.setChecked(false);
                        finalHolder.progress03.setChecked(false);

                    } else {
                        mCurrentCommentMap.put(finalHolder.progressRadioGroup.getTag().toString(), "1");
                        finalHolder.progress02.setChecked(false);
                        finalHolder.progress03.setChecked(false);

                    }
                }
            });


            holder.progress02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same rule as the first box, storing grade "2".
                    if (!finalHolder.progress02.isChecked()) {
                        mCurrentCommentMap.remove(finalHolder.progressRadioGroup.getTag().toString());
                        finalHolder.progress01.setChecked(false);
                        finalHolder.progress03.setChecked(false);
                    } else {
                        mCurrentCommentMap.put(finalHolder.progressRadioGroup.getTag().toString(), "2");
                        finalHolder.progress01.setChecked(false);
                        finalHolder.progress03.setChecked(false);

                    }
                }
            });

            holder.progress03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same rule as the first box, storing grade "3".
                    if (!finalHolder.progress03.isChecked()) {
                        mCurrentCommentMap.remove(finalHolder.progressRadioGroup.getTag().toString());
                        finalHolder.progress01.setChecked(false);
                        finalHolder.progress02.setChecked(false);
                    } else {
                        mCurrentCommentMap.put(finalHolder.progressRadioGroup.getTag().toString(), "3");
                        finalHolder.progress01.setChecked(false);
                        finalHolder.progress02.setChecked(false);
                    }

                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_list_progress_comment);
        }
        holder.progressName.setText(item.mTestItem.mName);

        // The group's tag carries the current item id, so the listeners find the map key of the row
        // now shown.
        holder.progressRadioGroup.setTag(item.mTestItem.mId);
        // The boxes show the grade of the row's current item, not one left from a reused view.
        String grade = mCurrentCommentMap.get(item.mTestItem.mId);
        holder.progress01.setChecked("1".equals(grade));
        holder.progress02.setChecked("2".equals(grade));
        holder.progress03.setChecked("3".equals(grade));
        if (!TextUtils.isEmpty(item.mIconUrl)) {
            ImageLoader.getInstance().displayImage(item.mIconUrl, holder.progressIcon);
        }

        final RadioGroup currentGroup = holder.progressRadioGroup;
        // With the map full, a change is accepted only for an item already in it, so that item's
        // grade can still move. A new item is sent back to progress_train_name and a toast shows
        // the limit. With maxSelectNum 2 and two items graded, a tap on a third item is reverted.
        currentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                if (mCurrentCommentMap.size() >= maxSelectNum) {
                    if (mCurrentCommentMap.containsKey(group.getTag().toString())) {
                        setSelectedMapData(group, checkedId);
                    } else {
                        currentGroup.check(R.id.progress_train_name);
                        ToastUtil.showToast(mContext.getApplicationContext(), mContext.getString(R.string.progress_time_remind05, maxSelectNum));
                    }
                } else {
                    setSelectedMapData(group, checkedId);
                }
            }
        });
        // A tap on the name clears the grade: the group goes back to progress_train_name, the
        // entry is removed and the boxes are unchecked.
        final ViewHolder shownHolder = holder;
        holder.progressName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentGroup.check(R.id.progress_train_name);
                mCurrentCommentMap.remove(currentGroup.getTag().toString());
                shownHolder.progress01.setChecked(false);
                shownHolder.progress02.setChecked(false);
                shownHolder.progress03.setChecked(false);
            }
        });

        return convertView;
    }

    private boolean isCheckedForMap(String testItemId, HashMap<String, String> commentMap) {
        for (String key : commentMap.keySet()) {
            if (testItemId.equals(key)) {
                return false;
            }
        }
        return true;

    }

    /**
     * Ids other than the three grade buttons, such as progress_train_name, leave the map
     * unchanged.
     */
    private void setSelectedMapData(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.progress_radio_01:
                mCurrentCommentMap.put(group.getTag().toString(), "1");
                break;
            case R.id.progress_radio_02:
                mCurrentCommentMap.put(group.getTag().toString(), "2");
                break;
            case R.id.progress_radio_03:
                mCurrentCommentMap.put(group.getTag().toString(), "3");
                break;
        }
    }

    /**
     * Returns the live map, so changes made by the caller alter what the adapter counts and shows.
     */
    public HashMap<String, String> getCurrentCommentMap() {
        return mCurrentCommentMap;
    }

    /**
     * True once any item has a grade.
     */
    public boolean alreadyComment() {
        return mCurrentCommentMap.size() > 0;
    }

    /**
     * True when the list holds at least one item, whatever the grades.
     */
    public boolean isCanComment() {
        return mList != null && mList.size() > 0;
    }

    protected class ViewHolder {
        ImageView progressIcon;
        TextView progressName;
        TextView progressTime;
        MyCheckBox progress01;
        MyCheckBox progress02;
        MyCheckBox progress03;
        RadioGroup progressRadioGroup;
    }
}
