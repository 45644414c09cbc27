/*
 * Lists push messages, each showing its release time, formatted text, an unread dot and an
 * optional checkbox for picking several messages. Which rows are picked is kept in the static
 * mIsSelectedMap, keyed by row position. It is filled with false when updateData is called with
 * firstFillData true, or it is replaced through setIsSelected. getView reads this map for every
 * row, so one of those calls must come before the list is drawn. Message text is the content
 * format with a tip prefix. For types "2", "3" and "5" its %s placeholders are filled and the
 * filled parts are coloured green.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.PushMsg;
import com.dravitec.coach.util.DateTimeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 消息中心list adapter
 *
 */
public class MsgCenterAdapter extends BaseAdapter {

	private List<PushMsg> mMsgList;
	private LayoutInflater mInflater;
	private boolean mIsShowCheckBox = false;
	/**
	 * Static, so one map is shared by all instances. When updateData later passes a longer list
	 * with firstFillData false, the new positions have no entry in it.
	 */
	public static HashMap<Integer, Boolean> mIsSelectedMap;

	private Context mContext;

	public MsgCenterAdapter(Context context, List<PushMsg> msgList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mMsgList = msgList;
	}

	/**
	 * Covers positions 0 to size-1 of the list held at this moment.
	 */
	private void initSelectedData() {
		mIsSelectedMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mMsgList.size(); i++) {
			mIsSelectedMap.put(i, false);
		}
	}

	/**
	 * Only stores the flag. The checkboxes change at the next redraw, for example through
	 * updateData.
	 */
	public void showCheckBox(boolean isShow) {
		this.mIsShowCheckBox = isShow;
	}

	public void updateData(List<PushMsg> msgList, boolean firstFillData) {
		this.mMsgList = msgList;
		if (firstFillData) {
			initSelectedData();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.msg_center_list_item, null);
			holder.tvReleaseTime = (TextView) convertView
					.findViewById(R.id.release_time_tv);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.content_tv);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_box);
			holder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PushMsg msg = mMsgList.get(position);
		holder.checkBox.setChecked(mIsSelectedMap.get(position));

		// Long.parseLong runs outside the try below, so a non-numeric update time makes getView
		// throw.
		holder.tvReleaseTime.setText(DateTimeUtil.longToString(
				Long.parseLong(msg.getUpdateTime()),
				"yyyy-MM-dd HH:mm:ss"));
		holder.checkBox
				.setVisibility(mIsShowCheckBox ? View.VISIBLE : View.GONE);
		holder.iv_point.setVisibility(!msg.isRead() ? View.VISIBLE : View.GONE);
		if (mIsShowCheckBox) {
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((CheckBox) v.findViewById(R.id.check_box))
							.setChecked(!mIsSelectedMap.get(position));
					// The box and the map both take the negation of the stored value, so the map
					// stays the source of truth for later redraws.
					mIsSelectedMap.put(position, !mIsSelectedMap.get(position));
				}
			});
		}
		try {
			String fillStr = msg.getReleaseTime() + " " + msg.getSubName();
			// Splits the raw format, without the prefix. Element 0 is the text before the first
			// placeholder and element 1 the text between the first and second, which gives the
			// span offsets below.
			String[] tempStrArr = msg.getContentFormat().split("%s");
			String tipStr = "【温馨提示】";
			// Example for type "3": format "A%sB%sC", name "Li", fill "X Y". The result is
			// "【温馨提示】ALiBX YC". The prefix is 6 chars, so the first span covers 7..9 ("Li") and
			// the second covers 10..13 ("X Y").
			String content = tipStr + msg.getContentFormat();
			// A null type, too few placeholder pieces or a format mismatch throws into the catch,
			// and the content view then keeps its previous text.
			if (msg.getType().equals("2") || msg.getType().equals("5")) {
				SpannableStringBuilder style = new SpannableStringBuilder(
						String.format(content, fillStr));
				style.setSpan(new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.green)), tipStr.length() + tempStrArr[0].length(),
						tipStr.length() + tempStrArr[0].length() + fillStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvContent.setText(style);
			} else if (msg.getType().equals("3")) {
				SpannableStringBuilder style = new SpannableStringBuilder(
						String.format(content, msg.getName(), fillStr));
				style.setSpan(
						new ForegroundColorSpan(mContext.getResources().getColor(
								R.color.green)),
						tipStr.length() + tempStrArr[0].length(),
						tipStr.length() + tempStrArr[0].length()
								+ msg.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.green)),
						tipStr.length() + tempStrArr[0].length()
								+ msg.getName().length() + tempStrArr[1].length(),
						tipStr.length() + tempStrArr[0].length()
								+ msg.getName().length() + tempStrArr[1].length()
								+ fillStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvContent.setText(style);
			} else {
				// Other types show the prefixed format with its placeholders left unfilled.
				holder.tvContent.setText(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	public int getOrderId(int position) {
		// Integer.parseInt throws NumberFormatException when the reservation id is not numeric.
		return Integer.parseInt(mMsgList.get(position).getReservationId());
	}

	public String getTel(int position) {
		String checkedString = "";
		// Takes the text between the first "(" and the last ")" of the content format, for example
		// "call (123) now" gives "123". When either bracket is missing, the message's own tel is
		// used instead.
		int startIndex = mMsgList.get(position).getContentFormat().indexOf("(");
		int lastIndex = mMsgList.get(position).getContentFormat().lastIndexOf(")");
		Log.d("checkedString", startIndex + "::" + lastIndex);
		if(startIndex < 0 || lastIndex < 0 ){
			checkedString = mMsgList.get(position).getTel();
			Log.d("checkedString",checkedString);
		}else 
			checkedString = mMsgList.get(position).getContentFormat().substring(startIndex + 1, lastIndex);
		return checkedString;
	}

	/**
	 * Replaces the map shared by every instance.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		mIsSelectedMap = isSelected;
	}

	/**
	 * Holds the row's child views, stored as the row's tag.
	 */
	public static class ViewHolder {
		CheckBox checkBox;
		TextView tvContent;
		TextView tvReleaseTime;
		ImageView iv_point;
	}

}
