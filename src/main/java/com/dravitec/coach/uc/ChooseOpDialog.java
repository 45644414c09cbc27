/*
 * Lets the user pick a training ground from a spinner. Depending on the start and end hours, the
 * user then either confirms a fixed time span or first chooses one from a KAWheelViewDialog.
 * onCreate maps the hours to TYPE, which decides whether the time text opens the wheel and whether
 * confirm needs a wheel choice first. The wheel reports back through wheelViewData, which
 * overwrites start and end. Confirm then hands the selected ground id and those hours to the
 * delegate and dismisses.
 */
package com.dravitec.coach.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.SpinnerArrayAdapter;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.models.TrainingGround;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.KAWheelViewDialog;

import java.util.List;
import java.util.Map;

public class ChooseOpDialog extends Dialog implements
		KAWheelViewDialog.IKAWheelViewDegelate {

	private TextView mTxtTitle;
	private Spinner mSpinner;
	private TextView mTvConfim, mTvCancel;
	private TextView mTxtTime;

	private List<TrainingGround> mGroundList;
	KAWheelViewDialog wheelViewDialog;

	/**
	 * Index of the last spinner selection; set to -1 when the user cancels.
	 */
	public int mPosition = 0;
	/**
	 * 1 to 4 for the known spans and 5 for any other span; it stays -1 until onCreate runs.
	 */
	public int TYPE = -1;
	private int start = -1;
	private int end = -1;
	/**
	 * Becomes true once the wheel reports a span; confirm for TYPE 1 to 4 waits for it.
	 */
	private boolean startAndEndTime = false;
	private Context mContext;
	IChooseOpDialogDelegate delegate;

	private int selectedField;//选择场地
	private int mSumHour;

	private OrderReservation mReservation;
	private Map<String, String> mSpaceMap;

	public ChooseOpDialog(Context context, OrderReservation reservation, Map<String, String> spaceMap,
						  List<TrainingGround> groundList, int start, int end, int sumHour, IChooseOpDialogDelegate delegate) {

		super(context, R.style.CustomDialogStyle);
		mContext = context;
		mGroundList = groundList;
		wheelViewDialog = new KAWheelViewDialog(context, start, end, sumHour, this);
		// groundList must hold at least one item. The first ground is the default until the spinner
		// reports a selection.
		selectedField = groundList.get(0).getId();
		this.delegate = delegate;
		this.start = start;
		this.end = end;
		this.mSumHour = sumHour;
		mReservation = reservation;
		mSpaceMap = spaceMap;
	}

	public ChooseOpDialog(Context context, List<TrainingGround> groundList, int start, int end,
						  int sumHour, IChooseOpDialogDelegate delegate) {

		super(context, R.style.CustomDialogStyle);
		mContext = context;
		mGroundList = groundList;
		wheelViewDialog = new KAWheelViewDialog(context, start, end,sumHour, this);
		selectedField = groundList.get(0).getId();
		this.delegate = delegate;
		this.start = start;
		this.end = end;
	}

	public ChooseOpDialog(Context context, List<TrainingGround> groundList, int start, int end,
						  int sumHour) {
		this(context, groundList, start, end, sumHour, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_room);
		mTxtTitle = (TextView) findViewById(R.id.dialog_title);
		mSpinner = (Spinner) findViewById(R.id.type1_spinner);
		mTvConfim = (TextView) findViewById(R.id.dialog_group_confim);
		mTvCancel = (TextView) findViewById(R.id.dialog_group_cancel);
		mTxtTime = (TextView) findViewById(R.id.dialog_time);

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// Spinner labels come from each ground's toString, in list order, so spinner positions
		// index mGroundList directly.
		final String strList[] = new String[mGroundList.size()];
		for (int i = 0; i < mGroundList.size(); i++) {
			strList[i] = mGroundList.get(i).toString();
		}
		// Example: start 6 and end 12 gives TYPE 2, so the time must be picked on the wheel. Start
		// 8 and end 10 matches no case, gives TYPE 5 and shows the fixed span as text.
		if ((start == 6 && end == 20)||(start == 6 && end == 24)) {
			TYPE = 1;
		} else if (start == 6 && end == 12) {
			TYPE = 2;
		} else if (start == 12 && end == 18) {
			TYPE = 3;
		} else if ((start == 18 && end == 20)||(start == 18 && end == 24)) {
			TYPE = 4;
		} else {
			mTxtTime.setText("练车时间: " + start + "时~" + end + "时");
			TYPE = 5;
		}

		// Year, month and day come from mSpaceMap, and start, end and hours are passed as strings,
		// so start 6 becomes "6". Without a space map (the shorter constructors) the title is empty.
		mTxtTitle.setText(mSpaceMap == null ? "" : mContext.getString(R.string.detail_trainee_MMDD_dialog,
                mSpaceMap.get("year"),
                mSpaceMap.get("month"),
                mSpaceMap.get("day"),
                ""+start, ""+end, ""+mSumHour));

		SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(mContext, strList);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				mPosition = position;
				selectedField = mGroundList.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mTvConfim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Blocks confirm with a hint only while a wheel span is still missing; TYPE 5
				// always passes.
				if (TYPE != 5 && startAndEndTime == false) {
					Toast.makeText(getContext(), R.string.dialog_choice_time, Toast.LENGTH_SHORT).show();
				} else {
                    if (delegate != null)
                        delegate.ChooseOpDialogData(selectedField, start, end);
                    dismiss();
                }
			}
		});

		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel never calls the delegate; an mPosition of -1 marks it.
				mPosition = -1;
				dismiss();
			}
		});

		mTxtTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A TYPE 5 span is fixed, so tapping the time shows a hint instead of opening the
				// wheel.
				if (TYPE == 5) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.dialog_choice_fixedtime));
				} else {
					wheelViewDialog.show();
				}
			}
		});
	}

	/**
	 * Only valid after onCreate, because mTxtTitle is looked up there, and onCreate also
	 * overwrites the title.
	 */
	public void setTitle(String res) {
		mTxtTitle.setText(res);
	}

	@Override
	public void wheelViewData(int start, int end) {
		mTxtTime.setText("练车时间: " + start + "时~" + end + "时");
		this.start = start;
		this.end = end;
		startAndEndTime = true;
	}

	public static interface IChooseOpDialogDelegate {
		public void ChooseOpDialogData(int field, int start, int end);
	}
}
