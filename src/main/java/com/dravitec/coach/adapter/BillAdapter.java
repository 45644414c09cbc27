/*
 * Lists BillInfo entries in bill_list_item rows. Each row shows a pay-method icon chosen from
 * getPaymethod().getType(), the pay time, an amount whose sign and suffix depend on the bill type,
 * a fixed title for known bill types and the subject name from getReservation2. The list is held
 * by reference and replaced whole through setData.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.models.BillInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表Adapter类
 *
 */
public class BillAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Not copied: the second constructor and setData keep the caller's list. It must be non-null,
	 * because getCount calls size().
	 */
	private List<BillInfo> mBillList;
	private DisplayImageOptions mImageLoaderOptions = null;
	private ImageLoader mImageLoader = null;

	public BillAdapter(Context context) {
		initImageLoader();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mBillList = new ArrayList<BillInfo>();
	}

	public BillAdapter(Context context, List<BillInfo> billList) {
		initImageLoader();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mBillList = billList;
	}

	/**
	 * Builds display options on the shared ImageLoader instance, with memory and disk caching,
	 * EXIF handling and a RoundedBitmapDisplayer of radius 360.
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		mImageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(360)).build();
	}

	/**
	 * Swaps the list reference and redraws, so rows then come from the new list's current
	 * contents.
	 */
	public void setData(List<BillInfo> data){
		this.mBillList = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBillList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBillList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names a different bill after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bill_list_item, null);
			holder.imgPayIcon = (ImageView) convertView.findViewById(R.id.pay_icon);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.amount);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title_tv);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.time_tv);
			holder.mTvSubName = (TextView) convertView.findViewById(R.id.subname);
			holder.bottomLayout = convertView.findViewById(R.id.bottom_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as a null pay method or a null getReservation2 result,
		// is printed. The view is then returned with whatever fields were set before the throw.
		try {
			BillInfo bill = mBillList.get(position);
			switch (bill.getPaymethod().getType()) {
				case 2:
					holder.imgPayIcon.setImageResource(R.drawable.icon_pay_wechat);
					break;
				case 3:
					holder.imgPayIcon.setImageResource(R.drawable.icon_pay_alipay);
					break;
				case 4:
					holder.imgPayIcon.setImageResource(R.drawable.icon_pay_qijia);
					break;
				// Unknown pay method types fall back to the same icon as type 4.
				default:
					holder.imgPayIcon.setImageResource(R.drawable.icon_pay_qijia);
					break;
			}
			holder.mTvTime.setText(bill.getPayTime());
			// This plain amount with the 元 suffix stays for bill type 5 and for types not listed.
			// Types 2, 6 and 13 overwrite it with a ￥+ prefix, and type 4 with ￥-.
			holder.tvAmount.setText(bill.getAmount() + "元");
			if (bill.getBillType() == 2) {
				holder.tvTitle.setText("使用优惠码收入");
				holder.tvAmount.setText("￥+"+bill.getAmount());
			} else if (bill.getBillType() == 4) {
				holder.tvTitle.setText("提现");
				holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.app_main_color_dark));
				holder.tvAmount.setText("￥-"+bill.getAmount());
			} else if (bill.getBillType() == 5) {
				holder.tvTitle.setText("消费优惠码");
			} else if (bill.getBillType() == 6) {
				holder.tvTitle.setText("学车教学");
				holder.tvAmount.setText("￥+"+bill.getAmount());
			}else if (bill.getBillType() == 13) {
				holder.tvTitle.setText("积分换钱");
				holder.tvAmount.setText("￥+"+bill.getAmount());
			}
			// The sub-name is written only when the reservation carries subject info.
			if(bill.getReservation2().getSubjectInfo() != null){
				holder.mTvSubName.setText(bill.getReservation2().getSubjectInfo().getName());
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imgPayIcon;
		TextView tvAmount;
		TextView mTvTime;
		TextView tvTitle;
		TextView mTvSubName;
		View bottomLayout;
	}
}
