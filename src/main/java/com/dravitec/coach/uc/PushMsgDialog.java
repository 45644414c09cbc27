/*
 * Popup listing push messages; each row shows the update time and a text built from a format
 * string, with the inserted values colored green. The caller shows the dialog, passes a list to
 * setData, and may later swap it with updateData; both resize the popup by message count. Tapping
 * a row hands that row's PushMsg to the listener.
 */
package com.dravitec.coach.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.bean.PushMsg;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.UITools;

import java.util.List;

public class PushMsgDialog extends Dialog {

    private Context mContext;
    private IPushDialogListener mListener;

    private ListView mListView;

    public PushMsgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pushmsg_dialog);
        // The width is the screen width minus 60 pixels; the height wraps until setData or
        // updateData sets it.
        findViewById(R.id.push_dialog_hole_layout).setLayoutParams(
                new FrameLayout.LayoutParams(AppInfo.mScreenWidth - 60, ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        mListView = (ListView) findViewById(R.id.msg_lv);
        setCancelable(true);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure while dismissing is swallowed without a trace.
                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    if (mListener != null) {
                        // The position indexes the adapter's current list; any exception, such as
                        // no adapter being set yet, is printed and the tap is ignored.
                        mListener.onItemClickListener(mAdapter.getData().get(arg2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener(IPushDialogListener listener) {
        mListener = listener;
    }

    private MsgAdapter mAdapter;

    /**
     * mListView is found in onCreate, so this must run after the dialog is created. Each call
     * builds a new adapter.
     */
    public void setData(List<PushMsg> msgList) {
        resetHeight(msgList.size());
        mAdapter = new MsgAdapter(mContext, msgList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Reuses the adapter, so setData must run first; the adapter keeps the given list itself.
     */
    public void updateData(List<PushMsg> msgList) {
        resetHeight(msgList.size());
        mAdapter.updateData(msgList);
    }

    /**
     * Zero or one message gives a height of 190dp, two or more give 360dp; the width matches
     * onCreate.
     */
    private void resetHeight(int msgCount) {
        if (msgCount <= 1) {
            findViewById(R.id.push_dialog_hole_layout).setLayoutParams(
                    new FrameLayout.LayoutParams(AppInfo.mScreenWidth - 60, UITools.dip2px(getContext(), 190))
            );
        } else {
            findViewById(R.id.push_dialog_hole_layout).setLayoutParams(
                    new FrameLayout.LayoutParams(AppInfo.mScreenWidth - 60, UITools.dip2px(getContext(), 360))
            );
        }
    }

    class MsgAdapter extends BaseAdapter {

        private Context mContext;
        private List<PushMsg> mMsgList;

        public MsgAdapter(Context context, List<PushMsg> msgList) {
            mContext = context;
            mMsgList = msgList;
        }

        /**
         * Returns the list the adapter shows, which the row-click handler reads by position.
         */
        public List<PushMsg> getData() {
            return mMsgList;
        }

        public void updateData(List<PushMsg> msgList) {
            mMsgList = msgList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMsgList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the tag, so the text views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.push_dialog_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvPushReceiverTime = (TextView) convertView.findViewById(R.id.time_tv);
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.content_tv);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            PushMsg msg = mMsgList.get(position);
            try {
                // updateTime must parse as a long; a non-numeric value jumps to the catch and
                // leaves the row's content unset.
                viewHolder.tvPushReceiverTime.setText(DateTimeUtil.longToString(Long.parseLong(msg.getUpdateTime()), "yyyy-MM-dd HH:mm:ss"));

                // For example releaseTime "09:00" and subName "Math" give "09:00 Math".
                String fillStr = msg.getReleaseTime() + " " + msg.getSubName();

                // The first piece is the text before the first "%s"; its length is where the first
                // inserted value starts in the formatted text.
                String[] tempStrArr = msg.getContentFormat().split("%s");

                // Types 2 and 5 have one placeholder filled with fillStr. For "Your class %s
                // starts" and "09:00 Math", the first piece has 11 characters, so green covers 11
                // to 21.
                if (msg.getType().equals("2") || msg.getType().equals("5")) {
                    SpannableStringBuilder style = new SpannableStringBuilder(String.format(msg.getContentFormat(), fillStr));
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), tempStrArr[0].length(), tempStrArr[0].length() + fillStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvContent.setText(style);
                } else if (msg.getType().equals("3")) {
                    // Type 3 fills a name and then fillStr. For "%s booked %s" the pieces are ""
                    // and " booked "; with a 3-letter name the first span is 0 to 3 and the second
                    // starts at 0+3+8=11 and ends at 21.
                    SpannableStringBuilder style = new SpannableStringBuilder(String.format(msg.getContentFormat(), msg.getName(), fillStr));
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), tempStrArr[0].length(), tempStrArr[0].length() + msg.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), tempStrArr[0].length() + msg.getName().length() + tempStrArr[1].length(), tempStrArr[0].length() + msg.getName().length() + tempStrArr[1].length() + fillStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvContent.setText(style);
                } else {
                    // Any other type shows the raw format string, with any placeholders left as
                    // they are.
                    viewHolder.tvContent.setText(msg.getContentFormat());
                }
            } catch (Exception e) {
                // After an error a recycled row may still show text from the message it showed
                // before.
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvPushReceiverTime;
            TextView tvContent;
        }
    }

    public interface IPushDialogListener {
        public void onItemClickListener(PushMsg pushMsg);
    }
}
