/*
 * Displays training grounds with a name, address, distance, a selection checkbox, a default toggle
 * and a delete action. Which of these show depends on the current mode constant. Two pieces of
 * state are kept by row position: defaultPos, the first ground whose getDefaultField() is 1 (or -1
 * when there is none), and selected, the set of checked rows. Both are computed when a list is
 * given and shifted after a delete. Setting the default and deleting call RetrofitService on a new
 * thread, read the JSON "code" on the main thread and treat "0" as success. getSelectedField turns
 * the checked positions into grounds and falls back to the default ground.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.coach.R;
import com.dravitec.coach.activity.UserPlaceActivity;
import com.dravitec.coach.models.TrainingGround;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.DistanceUtil;
import com.dravitec.coach.view.MyCheckBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyPlaceAdapter extends SimpleBaseAdapter<TrainingGround> {

	/**
	 * Each constructor overrides this with the mode it is given.
	 */
	private int MODE = UserPlaceActivity.MODE_SCAN;

	/**
	 * Positions of checked rows. They are kept valid across deletes by the shift done in the
	 * delete handler.
	 */
	Set<Integer> selected = new HashSet<>();

	/**
	 * -1 means no default is known. The context-only constructor leaves it at -1.
	 */
	private int defaultPos = -1;

	public MyPlaceAdapter(Context context, int mode) {
		super(context);
		MODE = mode;
	}

	public MyPlaceAdapter(Context context, List<TrainingGround> fieldInfos, int mode) {
		super(context, fieldInfos);
		MODE = mode;

		// The first ground flagged 1 wins, and any later flagged ground is ignored.
		for (int t = 0; t < fieldInfos.size(); t++) {
			if (fieldInfos.get(t).getDefaultField() == 1) {
				defaultPos = t;
				break;
			}
		}
	}

	@Override
	public void setList(List<TrainingGround> list) {
		super.setList(list);
		// Positions of the old list mean nothing in the new one: the default is looked up again
		// (-1 when there is none) and the selection is cleared.
		defaultPos = -1;
		selected.clear();
		for (int t = 0; t < list.size(); t++) {
			if (list.get(t).getDefaultField() == 1) {
				defaultPos = t;
				break;
			}
		}
	}

	public void setMODE(int MODE) {
		this.MODE = MODE;
		// Redraws so the new mode's visibility rules take effect at once.
		notifyDataSetChanged();
	}

	public List<TrainingGround> getSelectedField() {
		// The result follows HashSet iteration order, not list order. When selected is {1}, only
		// item 1 is returned, even if a default exists.
		List<TrainingGround> selectedList = new ArrayList<>(selected.size());
		for (int i : selected) {
			selectedList.add(mList.get(i));
		}
		// 未选择任何场地时，返回默认场地
		if ((selectedList == null || selectedList.size() == 0) && defaultPos != -1) {
			selectedList.add(mList.get(defaultPos));
		}
		return selectedList;
	}

	/**
	 * Holds the row's child views, stored as the row's tag.
	 */
	class ViewHolder {
		CheckBox itemCheck;
		TextView itemName;
		TextView itemAddress;
		TextView itemDistance;
		LinearLayout itemBottomLayout;
		MyCheckBox itemDefault;
		TextView itemDelete;

	}

	/**
	 * MODE_EDIT hides the checkbox, MODE_SCAN hides the checkbox and bottom bar, MODE_CHOICE
	 * changes nothing, and MODE_ADD hides the bottom bar. Other values show both. Both are
	 * shown first, so a recycled row hidden in an earlier mode shows them again.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder viewHolder;
		// The ground is read before inflating, from the position this view is bound to.
		final TrainingGround fieldInfo = mList.get(position);
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.layout_my_place_item, null);
			viewHolder = new ViewHolder();

			viewHolder.itemCheck = (CheckBox) convertView.findViewById(R.id.item_check);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.itemAddress = (TextView) convertView.findViewById(R.id.item_address);
			viewHolder.itemDistance = (TextView) convertView.findViewById(R.id.item_distance);
			viewHolder.itemBottomLayout = (LinearLayout) convertView.findViewById(R.id.item_bottom_layout);
			viewHolder.itemDefault = (MyCheckBox) convertView.findViewById(R.id.item_default);
			viewHolder.itemDelete = (TextView) convertView.findViewById(R.id.item_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 根据模式控制勾选框与底部操作栏的显示
		viewHolder.itemCheck.setVisibility(View.VISIBLE);
		viewHolder.itemBottomLayout.setVisibility(View.VISIBLE);
		if (MODE == UserPlaceActivity.MODE_EDIT) {
			viewHolder.itemCheck.setVisibility(View.GONE);
		} else if (MODE == UserPlaceActivity.MODE_CHOICE) {
		} else if (MODE == UserPlaceActivity.MODE_SCAN) {
			viewHolder.itemCheck.setVisibility(View.GONE);
			viewHolder.itemBottomLayout.setVisibility(View.GONE);
		} else if (MODE == UserPlaceActivity.MODE_ADD) {
			viewHolder.itemBottomLayout.setVisibility(View.GONE);
		}

		// Both branches set the label and state, so a recycled row never keeps another row's
		// default marking.
		if(defaultPos==position){
			viewHolder.itemDefault.setChecked(true);
			viewHolder.itemDefault.setText("默认场地");
		}else{
			viewHolder.itemDefault.setChecked(false);
			viewHolder.itemDefault.setText("设为默认");
		}

		// The checkbox is restored from selected on every bind, since a recycled view still holds
		// the previous row's state.
		if (selected.contains(position)) {
			viewHolder.itemCheck.setChecked(true);
		} else {
			viewHolder.itemCheck.setChecked(false);
		}

		viewHolder.itemName.setText(fieldInfo.getName());
		viewHolder.itemAddress.setText(fieldInfo.getAddress());
		viewHolder.itemDistance.setText(DistanceUtil.getDistance(fieldInfo.getLatitude(), fieldInfo.getLongitude()));

		viewHolder.itemCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// The box has already toggled itself by the time onClick runs, so its new state
				// decides whether the position is added or removed.
				if (cb.isChecked()) {
					selected.add(position);
				} else {
					selected.remove(position);
				}
			}
		});

		viewHolder.itemDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CheckBox cb = (CheckBox) v;

				// Only a tap that checks the toggle sends a request. Unchecking sends nothing, and
				// the box stays unchecked until the next redraw.
				if (cb.isChecked()) {
					RetrofitService.getInstance().callSetDefaultField(fieldInfo.getTrainingFiledId())
							.subscribeOn(Schedulers.newThread())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Action1<String>() {
								@Override
								public void call(String result) {
									try {
										// An empty reply does nothing: the box stays checked and
										// no message is shown.
										if (!TextUtils.isEmpty(result)) {
											JSONObject json = new JSONObject(result);
											String code = json.getString("code");
											switch (code) {
												case "0":
													Toast.makeText(mContext, "默认场地设置成功！", Toast.LENGTH_SHORT).show();
													// Moving defaultPos and redrawing also unchecks the
													// row that was the default before.
													defaultPos = position;
													notifyDataSetChanged();
													break;
												default:
													// Undoes the check the tap made, because the server
													// refused the change.
													cb.setChecked(false);
													Toast.makeText(mContext, "默认场地设置失败", Toast.LENGTH_SHORT).show();
													break;
											}
										}
									} catch (Exception e) {
										cb.setChecked(false);
										Toast.makeText(mContext, "默认场地设置失败", Toast.LENGTH_SHORT).show();
									}
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									cb.setChecked(false);
									Toast.makeText(mContext, "默认场地设置失败", Toast.LENGTH_SHORT).show();
								}
							});


				}
			}
		});

		viewHolder.itemDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final TipDialog tipDialog = new TipDialog(mContext, R.style.CustomDialogStyle, "您确定要删除该场地吗?", true);
				tipDialog.show();
				tipDialog.setRightText("确定");
				tipDialog.setLeftText("取消");
				// Only the right button deletes. The left button just closes the dialog.
				tipDialog.setListener(new TipDialog.ITipDialogListener() {
					@Override
					public void clickRight() {
						tipDialog.dismiss();
						// Deletion sends getId(), while setting the default sends
						// getTrainingFiledId().
						RetrofitService.getInstance().callDeleteTrainingField(fieldInfo.getId())
								.subscribeOn(Schedulers.newThread())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new Action1<String>() {
									@Override
									public void call(String result) {
										// A malformed reply is swallowed with no message and no
										// change to the list.
										try {
											if (!TextUtils.isEmpty(result)) {
												JSONObject json = new JSONObject(result);
												String code = json.getString("code");
												switch (code) {
													case "0":
														// succ
														mList.remove(position);
														// After removal, a deleted default clears to -1 and
														// a later default shifts up one; with default 4,
														// deleting row 2 makes it 3. Selected rows shift the
														// same way.
														if (defaultPos == position) {
															defaultPos = -1;
														} else if (defaultPos > position) {
															defaultPos--;
														}
														// A new set is built so that the set being iterated
														// is not modified. For example, {1,2,5} after
														// deleting row 2 becomes {1,4}.
														Set<Integer> shifted = new HashSet<>();
														for (int i : selected) {
															if (i != position) {
																shifted.add(i > position ? i - 1 : i);
															}
														}
														selected = shifted;
														notifyDataSetChanged();
														Toast.makeText(mContext, "删除场地成功", Toast.LENGTH_SHORT).show();
														break;
													case "511":
														Toast.makeText(mContext, "该练车场地有被接订单，删除失败", Toast.LENGTH_SHORT).show();
														break;
													default:
														Toast.makeText(mContext, "删除场地失败", Toast.LENGTH_SHORT).show();
														break;
												}
											}
										} catch (Exception e) {

										}
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										// A network or call failure leaves the list unchanged.
										Toast.makeText(mContext, "删除场地失败", Toast.LENGTH_SHORT).show();
									}
								});
					}

					@Override
					public void clickLeft() {

					}
				});
			}
		});
		return convertView;
	}
}
