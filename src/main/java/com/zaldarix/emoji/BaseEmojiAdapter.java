/*
 * Supplies emoji cells to a grid or list from a list of Emojicon items. Layouts and view ids are
 * looked up by resource name through ResourceIDFinder, which is initialized in the constructor.
 * Recycled rows reuse a holder stored in the view's tag, so each cell only needs its text reset.
 */
package com.zaldarix.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldarix.emojicon.emoji.Emojicon;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.view.EmojiconTextView;

import java.util.List;

public class BaseEmojiAdapter extends BaseAdapter {

    private Context context;

    private List<Emojicon> list;

    public BaseEmojiAdapter(Context context, List<Emojicon> list) {
        this.context = context;
        this.list = list;
        // Initialization happens here so that the by-name lookups in getView can resolve the
        // layout and icon ids.
        ResourceIDFinder.init(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Emojicon getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is given; otherwise the holder comes
        // from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_emojicon_item"), null, false);
            holder.icon = (EmojiconTextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_emojicon_icon"));
            // Disables the system default emoji rendering for the icon, so the view's own
            // rendering is used.
            holder.icon.setUseSystemDefault(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Emojicon emojicon = getItem(position);
        holder.icon.setText(emojicon.getEmoji());
        return convertView;
    }

    private class ViewHolder {
        EmojiconTextView icon;
    }
}
