/*
 * Shows a ticket's replies as list rows. getView inflates a row layout looked up by name, caches
 * its five child views in a ViewHolder, then fills in the author, time, text, a failure icon and a
 * grid of attachment images from the Comment at that position. The constructor must initialise
 * ResourceIDFinder before any row is built. Each row's grid gets its own ImageAdapter, which hands
 * the attachment addresses to the shared image loader.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.MessageStatu;
import com.cyvelix.utils.ResourceIDFinder;
import com.support.imageloader.core.KF5ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工单回复列表：作者、时间、内容、发送失败标记和附件图片
 */
public class FeedBackDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> list;
    private KF5ImageLoader imageLoader;
    /**
     * One formatter serves every row; its pattern drops seconds, and it uses the device's default
     * time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Calls ResourceIDFinder.init so that the name lookups in getView have a context; the list is
     * kept by reference.
     */
    public FeedBackDetailAdapter(Context context, List<Comment> list, KF5ImageLoader imageLoader) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        ResourceIDFinder.init(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Comment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only a new row is inflated and has its children looked up; a recycled row reuses the holder
     * stored in its tag, so every view below is reset on each call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_feed_back_detail_item"), parent, false);
            holder.name = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_feed_back_detail_name"));
            holder.date = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_feed_back_detail_date"));
            holder.content = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_feed_back_detail_content"));
            holder.failedImage = (ImageView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_feed_back_detail_failed_image"));
            holder.gridView = (GridView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_feed_back_detai_grid_view"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = getItem(position);
        holder.name.setText(comment.getAuthor_name());
        // created_at is in seconds and Date takes milliseconds; the multiply is done in long, so
        // 1700000000 becomes 1700000000000 without overflow, and a missing time read as 0 shows
        // the Unix epoch in local time.
        holder.date.setText(dateFormat.format(new Date(comment.getCreated_at() * 1000)));
        holder.content.setText(comment.getContent());
        // Only FAILED shows the icon; SENDING and SUCCESS set it to GONE, which also clears an
        // icon left over from a recycled row.
        holder.failedImage.setVisibility(comment.getMessageStatu() == MessageStatu.FAILED ? View.VISIBLE : View.GONE);
        List<Attachment> attachments = comment.getList();
        // Comment never returns a null list, so isEmpty is safe here.
        holder.gridView.setVisibility(attachments.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is set even when the grid is hidden, so a recycled row never keeps another
        // comment's images.
        holder.gridView.setAdapter(new ImageAdapter(attachments));
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView date;
        TextView content;
        ImageView failedImage;
        GridView gridView;
    }

    /** 一条回复的附件图片 */
    private class ImageAdapter extends BaseAdapter {

        private List<Attachment> attachments;

        ImageAdapter(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public Attachment getItem(int position) {
            return attachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_grid_view_item"), parent, false);
            }
            // Looked up on every call, whether the row is recycled or not.
            ImageView imageView = (ImageView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_image_view"));
            String url = getItem(position).getContent_url();
            // 本地回显的附件保存的是文件路径
            if (url != null && url.startsWith("/")) {
                url = "file://" + url;
            }
            imageLoader.displayImage(url, imageView);
            return convertView;
        }
    }
}
