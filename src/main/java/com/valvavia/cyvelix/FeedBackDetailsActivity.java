/*
 * Shows one support ticket's replies as a chat list and lets the user post a text reply with
 * attached images. onCreate looks up the layout and every view by resource name. The first
 * sendRequest then loads a page of comments into list, which the adapter renders. A submit either
 * sends the text at once through dealContent, or first starts UploadImageThread. That thread
 * uploads each pending file, collects the results in attachments, caches them by file name in
 * tokens, and reports back through handler; message 3 then calls dealContent. Images enter files
 * through onActivityResult, a FAILED reply can be resent by long press, and a closed ticket swaps
 * the input bar for a notice.
 */
package com.valvavia.cyvelix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kf5.support.v4.util.ArrayMap;
import com.cyvelix.adapter.FeedBackDetailAdapter;
import com.cyvelix.config.FeedBackDetailsActivityUIConfig;
import com.cyvelix.config.CYVELIXActivityUIConfig;
import com.cyvelix.internet.HttpRequest;
import com.cyvelix.internet.HttpRequestCallBack;
import com.cyvelix.internet.NewSDKInterface;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.MessageStatu;
import com.cyvelix.model.Requester;
import com.cyvelix.model.service.EntityBuilder;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.utils.ByteArrayUtil;
import com.cyvelix.utils.FilePathUtils;
import com.cyvelix.utils.FileSizeUtil;
import com.cyvelix.utils.HttpUpload;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.ActionSheetDialog;
import com.cyvelix.view.ChatDialog;
import com.cyvelix.view.ChatProgressDialogView;
import com.support.async.http.volley.KF5RequestQueue;
import com.support.async.http.volley.toolbox.KF5Volley;
import com.support.imageloader.core.KF5ImageLoader;
import com.support.imageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity反馈详情。以聊天界面展示
 */
public class FeedBackDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 发送图片请求码
	 */
	private static final int CHOICE_FROM_FILE = 100;
	/**
	 * Request code for the camera. On this code, onActivityResult reads picFile, or deletes it
	 * when the result is not RESULT_OK.
	 */
	private static final int TAKE_PHOTO = 200;
	private String layoutName = "kf5_activity_feed_back_details";
	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvDetail;
	// 聊天消息list
	private List<Comment> list;
	private ListView listview;
	/** 分页请求参数 */
	private int next_page = 1;
	/**
	 * count and previous_page are copied from each detail response. next_page drives paging: it
	 * starts at 1, then holds the server's next_page value after every successful response.
	 */
	private int count;
	private int previous_page;
	/** 当前提交回复 */
	private TextView tvSubmit;
	private EditText etContent;
	/** 加载菜单 */
	private LinearLayout footer;
	private ProgressBar progressbar;
	private FeedBackDetailAdapter adapter;
	// 最后一条显示的数据
	private int lastItem;
	/**
	 * Picker button that switches the bottom bar to the image row. It is disconnected while an
	 * upload runs, so no image is added mid-upload.
	 */
	private ImageView imgChiceImg;
	private LinearLayout imageContainerLayout;
	private ImageView selectImg;
	private LinearLayout imageLayout;
	private ImageView backToContentImg;
	private RelativeLayout contentLayout;
	private RelativeLayout sendLayout;
	private TextView tvReplace;
	/**添加的文件*/
	private List<File> files = new ArrayList<>();
	/**
	 * Attachments for the reply being sent. UploadImageThread fills it on its thread, and
	 * dealContent turns it into tokens and then empties it.
	 */
	private List<Attachment> attachments = new ArrayList<>();
	/**
	 * Uploaded attachments keyed by file name, so a file already uploaded is reused on a later
	 * submit instead of posted again. A new upload with the same name replaces the entry.
	 */
	private Map<String, Attachment> tokens = new TreeMap<>();
	private KF5RequestQueue mRequestQueue;
	private HttpRequest httpRequest;
	private ChatProgressDialogView dialog;
	private KF5ImageLoader imageLoader;
	/**
	 * Camera output file. capturePicture creates it before launching the camera, and
	 * onActivityResult either queues it or deletes it.
	 */
	private File picFile;
	private RelativeLayout topLayout;
	/**
	 * Runs on the main thread. Every message first re-arms the image picker and tvSubmit, which a
	 * submit disables while an upload runs. Codes: 0 means no network or a failed upload, 2 upload
	 * success, 3 send the text now that uploads are done, and 5 means msg.obj holds the raw upload
	 * response JSON, whose "message" is shown.
	 */
	private Handler handler = new Handler(){
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(android.os.Message msg) {
			// Whichever message ends an upload or reports no network, the controls come back here
			// before the case is handled.
			imgChiceImg.setOnClickListener(FeedBackDetailsActivity.this);
			tvSubmit.setOnClickListener(FeedBackDetailsActivity.this);
			switch (msg.what) {
			case 2:
				Utils.showMessageToast(activity,getString(ResourceIDFinder.getResStringID("kf5_upload_success")));
				break;
			case 3:
				// 执行直接发送文本操作
				dealContent();
				break;
			case 5:
				try {
					// The payload is the full upload response text, parsed again here. A missing
					// "message" key throws, and the error is only logged.
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					new ChatDialog(activity).setTitle("温馨提示").setMessage(jsonObject.getString("message")).setLeftButton("确定", null).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 0:
				Utils.showMessageToast(activity,"网络未连接，请检查网络");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ResourceIDFinder must be initialised before any lookup. A layout ID of 0 or less means
		// the layout was not found, and then no queue, loader or views are set up.
		ResourceIDFinder.init(activity);
		int layoutID = ResourceIDFinder.getResLayoutID(layoutName);
		if (layoutID > 0) {
			setContentView(layoutID);
			mRequestQueue = KF5Volley.newRequestQueue(activity);
			httpRequest = HttpRequest.getInstance();
			imageLoader=KF5ImageLoader.getInstance();
			// The image loader is a shared instance; it gets the default configuration only if
			// nothing has initialised it yet.
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
			}
			initWidgets();
			setViewInitialData();
		} else {
			Utils.showMessageToast(activity, "名为：" + layoutName + "的布局文件不存在!\n亲检查您的代码");
		}

	}
	/**
	 * 设置UI
	 */
	private void setViewInitialData() {
		try {
			// Colours, sizes and texts come from a global config that may be null, which keeps the
			// layout defaults. If initWidgets stopped early, a missing view throws here; the
			// exception is caught and only logged.
			FeedBackDetailsActivityUIConfig feedBackDetailsActivityUIConfig = CYVELIXActivityUIConfig.getFeedBackDetailsActivityUIConfig();
			if (feedBackDetailsActivityUIConfig!=null) {
				//标题栏文字
				if (feedBackDetailsActivityUIConfig.isTvTitleVisible()) {
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle.setTextSize(feedBackDetailsActivityUIConfig.getTvTitleTextSize());
					tvTitle.setTextColor(feedBackDetailsActivityUIConfig.getTvTitleTextColor());
					if (!TextUtils.isEmpty(feedBackDetailsActivityUIConfig.getTvTitleContent())) {
						tvTitle.setText(feedBackDetailsActivityUIConfig.getTvTitleContent());
					}
				}else {
					tvTitle.setVisibility(View.INVISIBLE);
				}
				//右侧文字
				if (feedBackDetailsActivityUIConfig.isTvAttrVisible()) {
					tvDetail.setVisibility(View.VISIBLE);
					tvDetail.setTextSize(feedBackDetailsActivityUIConfig.getTvAttrTextSize());
					tvDetail.setTextColor(feedBackDetailsActivityUIConfig.getTvAttrTextColor());
					if (!TextUtils.isEmpty(feedBackDetailsActivityUIConfig.getTvAttrContent())) {
						tvDetail.setText(feedBackDetailsActivityUIConfig.getTvAttrContent());
					}
				}else {
					tvDetail.setVisibility(View.INVISIBLE);
				}
				//标题栏背景
				topLayout.setBackgroundColor(feedBackDetailsActivityUIConfig.getTitleBarBackground());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		// Each lookup is nested inside the previous one's success. The first missing ID shows a
		// toast and skips every view after it, including the first sendRequest at the end.
		int etContentID = ResourceIDFinder.getResIdID("kf5_activity_feed_back_content");
		if (etContentID == 0) {
			Utils.showIDToast(activity, layoutName, "kf5_activity_feed_back_content", "EditText");
		} else {
			etContent = (EditText) findViewById(etContentID);
			etContent.setOnTouchListener(new View.OnTouchListener() {
				
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touch-mode focus is enabled on the first touch. Returning false lets the
					// EditText handle the touch as usual.
					if ( !etContent.hasFocus() ) {
                         etContent.setFocusableInTouchMode(true);
                         } 
					return false;
				}
			});
			int sendLayoutID = ResourceIDFinder.getResIdID("kf5_send_layout");
			if (sendLayoutID==0) {
				Utils.showIDToast(activity, layoutName, "kf5_send_layout", "RelativeLayout");
			}else {
				sendLayout = (RelativeLayout) findViewById(sendLayoutID);
				int imgBackId = ResourceIDFinder.getResIdID("kf5_return_img");
				if (imgBackId == 0) {
					Utils.showIDToast(activity, layoutName, "kf5_return_img", "ImageView");
				} else {
					imgBack = (ImageView) findViewById(imgBackId);
					imgBack.setOnClickListener(this);
					int imgChoiceImgID = ResourceIDFinder.getResIdID("kf5_activity_feed_back_choice_img");
					if (imgChoiceImgID==0) {
						Utils.showIDToast(activity, layoutName, "kf5_activity_feed_back_choice_img", "ImageView");
					}else {
						imgChiceImg = (ImageView) findViewById(imgChoiceImgID);
						imgChiceImg.setOnClickListener(this);
						int listviewID = ResourceIDFinder.getResIdID("kf5_activity_feed_back_details_listview");
						if (listviewID == 0) {
							Utils.showIDToast(activity, layoutName, "kf5_activity_feed_back_details_listview", "ListView");
						} else {
							listview = (ListView) findViewById(listviewID);
							listview.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true, new AbsListView.OnScrollListener() {
								
								@Override
								public void onScrollStateChanged(AbsListView view, int scrollState) {
									// 隐藏键盘
									Utils.hideSoftInput(activity, etContent);
									// More comments are requested only when scrolling stops with
									// the footer row visible, that is when lastItem has reached
									// list.size().
									if (lastItem == list.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
										// Before the first response next_page is 1, so page 1 is
										// not reloaded; NO_VALUE is treated as no further page.
										if (next_page != EntityBuilder.NO_VALUE && next_page != 1) {
											sendRequest();
										}
									}
								}
								
								@Override
								public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
									// Worked example: with 10 comments and the footer, lastItem
									// equals list.size() when firstVisibleItem + visibleItemCount is 11.
									lastItem = firstVisibleItem + visibleItemCount - 1;
								}
							}));
							listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
									// 重新发送文件
									final Comment comment = adapter.getItem(position);
									if (comment.getMessageStatu() == MessageStatu.FAILED) {
										new ChatDialog(activity).setTitle("温馨提示").setMessage("是否重新发送?").setLeftButton("取消", null).setRightButton("确定", new ChatDialog.onClickListener() {
											@Override
											public void onClick(ChatDialog dialog) {
												dialog.dismiss();
												// The resend rebuilds the same request as
												// dealContent from the stored comment: its text, its
												// attachments' tokens as a JSON array under uploads,
												// and the ticket id from the Intent extra "id".
												Map<String, String> map = new ArrayMap<>();
												// 处理list
												map.put("content", comment.getContent());
												// This local list holds the comment's attachments
												// and shadows the list field.
												List<Attachment> list = comment.getList();
												if (list.size() > 0) {
													JSONArray jsonArray = new JSONArray();
													if (list != null) {
														int size = list.size();
														for (int i = 0; i < size; i++) {
															try {
																jsonArray.put(i, list.get(i).getToken());
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
													}
													map.put("uploads", jsonArray.toString());
												}
												map.put("ticket_id", getIntent().getStringExtra("id"));
												httpRequest.sendReplyTicketRequest(activity, map, mRequestQueue, new HttpRequestCallBack() {

													@Override
													public void onSuccess(String result) {
														// A resend that completes also clears any images
														// pending for a new reply, together with their
														// previews.
														files.clear();
														imageContainerLayout.removeAllViews();
														// As in dealContent, success is decided only by the
														// response text not containing "error".
														if (!result.contains("error")) {
															comment.setMessageStatu(MessageStatu.SUCCESS);
														} else {
															comment.setMessageStatu(MessageStatu.FAILED);
														}
														adapter.notifyDataSetChanged();
													}

													@Override
													public void onFailure(String result) {
														comment.setMessageStatu(MessageStatu.FAILED);
														adapter.notifyDataSetChanged();
													}
												});
												// SENDING is set right after the request is queued;
												// the callback later replaces it with SUCCESS or
												// FAILED.
												comment.setMessageStatu(MessageStatu.SENDING);
												adapter.notifyDataSetChanged();

											}
										}).show();
									}
									return true;
								}
							});
							// The adapter holds this same list instance, so adding to list and
							// calling notifyDataSetChanged is how new rows appear.
							list = new ArrayList<>();
							adapter = new FeedBackDetailAdapter(activity, list,imageLoader);
							// The footer is one extra row after the comments, which is why
							// lastItem is compared with list.size().
							listview.addFooterView(getFooterView());
							listview.setAdapter(adapter);
							int tvSubmitID = ResourceIDFinder.getResIdID("kf5_activity_feed_back_submit");
							if (tvSubmitID == 0) {
								Utils.showIDToast(activity, layoutName, "kf5_activity_feed_back_submit", "TextView");
							} else {
								tvSubmit = (TextView) findViewById(tvSubmitID);
								tvSubmit.setOnClickListener(this);
								int imageContainerLayoutID = ResourceIDFinder.getResIdID("kf5_image_container_layout");
								if (imageContainerLayoutID==0) {
									Utils.showIDToast(activity, layoutName, "kf5_image_container_layout", "LinearLayout");
								}else {
									imageContainerLayout = (LinearLayout) findViewById(imageContainerLayoutID);
									imageContainerLayout.setOnClickListener(this);
									int imageLayoutID = ResourceIDFinder.getResIdID("kf5_image_layout");
									if (imageLayoutID==0) {
										Utils.showIDToast(activity, layoutName, "kf5_image_layout", "LinearLayout");
									}else {
										imageLayout = (LinearLayout) findViewById(imageLayoutID);
										imageLayout.setOnClickListener(this);
										int selectImgID = ResourceIDFinder.getResIdID("kf5_activity_feed_back_select_img");
										if (selectImgID==0) {
											Utils.showIDToast(activity, layoutName, "kf5_activity_feed_back_select_img", "ImageView");
										}else {
											selectImg = (ImageView) findViewById(selectImgID);
											selectImg.setOnClickListener(this);
											int backToContentImgID = ResourceIDFinder.getResIdID("kf5_activity_feed_back_back_img");
											if (backToContentImgID==0) {
												Utils.showIDToast(activity, layoutName, "kf5_activity_feed_back_back_img", "ImageView");
											}else {
												backToContentImg = (ImageView) findViewById(backToContentImgID);
												backToContentImg.setOnClickListener(this);
												int contenLayoutID = ResourceIDFinder.getResIdID("kf5_send_content_layout");
												if (contenLayoutID==0) {
													Utils.showIDToast(activity, layoutName, "kf5_send_content_layout", "RelativeLayout");
												}else {
													contentLayout = (RelativeLayout) findViewById(contenLayoutID);
													int tvReplaceID = ResourceIDFinder.getResIdID("kf5_activity_feed_back_replace_tv");
													if (tvReplaceID==0) {
														Utils.showIDToast(activity, layoutName, "kf5_activity_feed_back_replace_tv", "TextView");
													}else {
														tvReplace = (TextView) findViewById(tvReplaceID);
														int tvDetailID = ResourceIDFinder.getResIdID("kf5_message_detail");
														if (tvDetailID==0) {
															Utils.showIDToast(activity, layoutName, "kf5_message_detail", "TextView");
														}else {
															tvDetail = (TextView) findViewById(tvDetailID);
															if (tvDetail!=null) {
																tvDetail.setOnClickListener(this);
															}
															int topLayoutID = ResourceIDFinder.getResIdID("kf5_feed_back_detail_top_layout");
															if (topLayoutID==0) {
																Utils.showIDToast(activity, layoutName, "kf5_feed_back_detail_top_layout", "RelativeLayout");
															}else {
																topLayout = (RelativeLayout) findViewById(topLayoutID);
																int tvTitleID = ResourceIDFinder.getResIdID("kf5_feed_back_detail_title");
																if (tvTitleID==0) {
																	Utils.showIDToast(activity, layoutName, "kf5_feed_back_detail_title", "TextView");
																}else {
																	tvTitle = (TextView) findViewById(tvTitleID);
																	// The first page loads only after every view is
																	// found, including tvReplace and sendLayout, which
																	// the response handler uses.
																	sendRequest();
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/** listview的脚部View */
	private View getFooterView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent. It and its progress bar are kept in fields.
		footer = (LinearLayout) inflater.inflate(ResourceIDFinder.getResLayoutID("kf5_listview_footerview_bar"), null);
		progressbar = (ProgressBar) footer.findViewById(ResourceIDFinder.getResIdID("kf5_footer_progressBar"));
		footer.setPadding(0, 0, 0, 0);
		return footer;
	}

	/**
	 * 获取工单详情
	 */
	private void sendRequest() {
		// A loading dialog is shown for every page, and both callbacks close it.
		showDialog("正在加载...");
		// Requests page next_page, with 100 per page, for the ticket id passed in the Intent extra
		// "id".
		httpRequest.sendGetTicketReplyDetailRequest(activity, getIntent().getStringExtra("id"), next_page, 100, mRequestQueue, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (!jsonObject.has("error")) {
						JSONArray jsonArray = jsonObject.getJSONArray("comments");
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Comment parseComment = KFSDKEntityBuilder.buildComment(object);
								// Comments are appended, so each page extends the list after the
								// comments already shown.
								list.add(parseComment);
							}
							Requester requester = KFSDKEntityBuilder.buildRequest(KFSDKEntityBuilder.safeObject(jsonObject, "request"));
							// A request status of 已关闭 shows the tvReplace notice and hides the
							// send bar, so no reply can be typed.
							if (TextUtils.equals(requester.getStatus(), "已关闭")) {
								// 工单已关闭，隐藏发送栏
								tvReplace.setVisibility(View.VISIBLE);
								sendLayout.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
						}
						// 获取请求参数
						next_page = KFSDKEntityBuilder.safeInt(jsonObject, "next_page");
						count = KFSDKEntityBuilder.safeInt(jsonObject, "count");
						previous_page = KFSDKEntityBuilder.safeInt(jsonObject, "previous_page");
					} else {
						String message = KFSDKEntityBuilder.safeGet(jsonObject, "message");
						// An error response shows its message in a dialog and leaves the list and
						// paging fields as they were.
						new ChatDialog(activity).setTitle("温馨提示").setMessage(message+"").setLeftButton("确定", null).show();
					}
				} catch (JSONException e) {
					// A parse failure is only logged; comments added before it stay in the list.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {
				closeDialog();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销网络请求
		if (mRequestQueue != null) {
			// Cancels pending requests in this queue whose tag is this activity.
			mRequestQueue.cancelAll(this);
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		// One listener serves every clickable view and dispatches on view identity.
		if (v == imgBack) {
			finish();
		} else if (v == tvSubmit) {
			// A reply needs non-blank text; pending images alone are not sent.
			if (!TextUtils.equals(etContent.getText().toString(), null) && !TextUtils.equals(etContent.getText().toString().trim(), "")) {
				//需要检验网络
				if (Utils.isNetworkUable(activity)) {
					if (files.size() > 0) {
						// attachments is emptied before the thread refills it, so entries left by
						// an earlier attempt are not sent again.
						attachments.clear();
						new UploadImageThread(new ArrayList<>(files)).start();
						// The picker and submit are disabled until the handler receives a message.
						imgChiceImg.setOnClickListener(null);
						tvSubmit.setOnClickListener(null);
					} else {
						// With no pending images the text is sent at once, with no upload thread.
						dealContent();
					}
				}else {
					// No network goes through message 0, which shows a toast and re-arms the
					// controls.
					handler.sendEmptyMessage(0);
				}
			} else {
				Utils.showMessageToast(activity,"请输入内容...");
			}
		} else if (v == imgChiceImg) {
			Utils.hideSoftInput(activity, etContent);
			// Switches the bottom bar from the text row to the image row; backToContentImg
			// switches it back.
			imageLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else if (v == selectImg) {
			new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// The limit is checked before the camera or gallery opens, so at most six
					// images are pending at once.
					if (files.size()<6) {
						capturePicture();
					}else {
						Utils.showMessageToast(activity,"文件数不能超过6个");
					}
				}
			}).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (files.size()<6) {
						chooseFile();
					}else {
						Utils.showMessageToast(activity,"文件数不能超过6个");
					}
				}
			}).show();
		} else if (v == backToContentImg) {
			imageLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		} else if (v == tvDetail) {
			// 订单详情
			Intent intent = new Intent();
			intent.setClass(activity, OrderAttributeActivity.class);
			intent.putExtra("ticket_id", getIntent().getStringExtra("id"));
			startActivity(intent);
		}
	}
	
	/**
	 * 生成图片的视图
	 * @param path
	 * @return
	 */
	private View getItemImageView(String path) {
		// Each preview is a separately inflated item. Its listener keeps the item and the path so
		// that a delete can remove both.
		LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(ResourceIDFinder.getResLayoutID("kf5_item_imageview"), null, false);
		ImageView imageView = (ImageView) item.findViewById(ResourceIDFinder.getResIdID("kf5_imageview"));
		KF5ImageLoader.getInstance().displayImage("file://"+path,imageView);
		imageView.setOnClickListener(new ImageClickListener(item,path));
		return item;
	}
	/**
	 * Asks for confirmation, then removes one pending image: its preview from the container and
	 * the matching File from files.
	 */
	private class ImageClickListener implements View.OnClickListener{
		private View view;
		private String path;
		public ImageClickListener(View view, String path) {
			this.view = view;
			this.path = path;
		}
		@Override
		public void onClick(View v) {
			new ChatDialog(activity).setTitle("温馨提示").setMessage("是否删除当前文件？").setLeftButton("取消", null).setRightButton("确定", new ChatDialog.onClickListener() {
				@Override
				public void onClick(ChatDialog dialog) {
					dialog.dismiss();
					imageContainerLayout.removeView(view);
					// java.io.File equality compares pathnames, so a new File with the same path
					// removes the stored entry.
					files.remove(new File(path));
				}
			}).show();
		}
	}
	/**
	 * Uploads the pending files one by one. It iterates a copy of the files list, so adding or
	 * removing an image meanwhile does not change the loop, and fills attachments from this
	 * background thread. dealContent reads attachments on the main thread after message 3.
	 */
	private class UploadImageThread extends Thread{
		/**
		 * This copy shadows the activity's files list inside the thread.
		 */
		private List<File> files;
		public UploadImageThread(List<File> files) {
			this.files = files;
		}
		@SuppressLint("NewApi")
		@Override
		public void run() {
			super.run();
			for (int i = 0; i < files.size(); i++) {
				// A file whose name is already in tokens is not uploaded again; its cached
				// attachment is added instead.
				if (tokens.containsKey(files.get(i).getName())) {
					attachments.add(tokens.get(files.get(i).getName()));
					// Message 3 is posted only when the last index is reached. A file that fails
					// earlier ends the loop with message 0 or 5, so nothing is sent.
					if (i == files.size()-1) {
						handler.sendEmptyMessage(3);
					}
				} else {
					// Each upload posts one file, keyed by its name, with the user's appid and
					// email as parameters.
					Map<String, File> map = new ArrayMap<>();
					map.put(files.get(i).getName(), files.get(i));
					Map<String, String> param = new ArrayMap<>();
					param.put("appid", SDKPreference.getUserInfo(activity).getAppId());
					param.put("email", SDKPreference.getUserInfo(activity).getEmail());
					try {
						String values = HttpUpload.post(NewSDKInterface.uploadAttachment(activity), map, param);
						// An empty or unreadable response, or an IOException, ends the thread with
						// message 0, which re-arms the picker and says so.
						if (values.length() < 1) {
							handler.sendEmptyMessage(0);
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(values);
							if (jsonObject != null) {
								// A nonzero error field sends the whole response to the handler as
								// message 5 and stops the loop.
								int error = EntityBuilder.safeInt(jsonObject, "error");
								if (error != 0) {
									Message msg = new Message();
									msg.what = 5;
									msg.obj = values;
									handler.sendMessage(msg);
									return;
								} else {
									// On success every entry of datas becomes an attachment. It is
									// added for this reply and replaces any cached entry with the
									// same name.
									JSONArray jsonArray = jsonObject.getJSONArray("datas");
									if (jsonArray != null) {
										for (int j = 0; j < jsonArray.length(); j++) {
											JSONObject object = jsonArray.getJSONObject(j);
											Attachment parseAttachment = KFSDKEntityBuilder.buildAttachment(object);
											attachments.add(parseAttachment);
											if (tokens.containsKey(parseAttachment.getName())) {
												tokens.remove(parseAttachment.getName());
											}
											tokens.put(parseAttachment.getName(), parseAttachment);
										}
										// Message 3 comes only from the last file's iteration. For
										// three files it is posted after the third one, with
										// attachments then holding the results for all three.
										if (i == files.size()-1) {
											handler.sendEmptyMessage(3);
										}
									}
								}
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(0);
							return;
						}
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
						return;
					}
					
				}
			}
		}
	}
	
	/**
	 * 处理文本
	 */
	private void dealContent() {
		try {
			// Reads the text at send time. After an upload this runs from message 3, and the field
			// still holds the typed text because it is cleared only at the end of this method.
			String content = etContent.getText().toString();
			Map<String, String> map = new ArrayMap<>();
			map.put("content", content);
			// Tokens are sent as a JSON array string under uploads. attachments is then emptied so
			// the next reply does not reuse them.
			if (attachments.size()>0) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < attachments.size(); i++) {
					try {
						jsonArray.put(i, attachments.get(i).getToken());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				map.put("uploads", jsonArray.toString());
				attachments.clear();
			}
			map.put("ticket_id", getIntent().getStringExtra("id"));
			// The comment appended below lands at this position. The request is queued before that
			// append, and the callback runs later on the main thread.
			final int position = list.size();
			httpRequest.sendReplyTicketRequest(activity, map, mRequestQueue, new HttpRequestCallBack() {
				
				@Override
				public void onSuccess(String result) {
					// The callback finds the locally added comment by the position captured before
					// it was appended.
					Comment comment = adapter.getItem(position);
					// Success clears the pending images and their previews; a failure keeps them.
					imageContainerLayout.removeAllViews();
					files.clear();
					// Success is decided only by the response text not containing "error".
					// onFailure marks the comment FAILED, so it can be resent.
					if (!result.contains("error")) {
						comment.setMessageStatu(MessageStatu.SUCCESS);
					}else {
						comment.setMessageStatu(MessageStatu.FAILED);
					}
					adapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(String result) {
					adapter.getItem(position).setMessageStatu(MessageStatu.FAILED);
					adapter.notifyDataSetChanged();
				}
			});
			// The locally shown comment starts as SENDING, so the reply appears in the list before
			// the server answers.
			Comment comment = new Comment();
			comment.setContent(etContent.getText().toString());
			comment.setCreated_at(Utils.getAllTimeSecond(System.currentTimeMillis()));
			comment.setMessageStatu(MessageStatu.SENDING);
			comment.setAuthor_name(SDKPreference.getUserInfo(activity).name);
			List<Attachment> attachmentsList = new ArrayList<>();
			// Local attachments point at the files on the device, with the cached token when that
			// file was uploaded.
			for (int i = 0; i < files.size(); i++) {
				Attachment attachment = new Attachment();
				attachment.setContent_url(files.get(i).getAbsolutePath());
				attachment.setName(files.get(i).getName());
				if (tokens.containsKey(files.get(i).getName())) {
					attachment.setToken(tokens.get(files.get(i).getName()).getToken());
				}
				attachmentsList.add(attachment);
			}
			comment.setList(attachmentsList);
			list.add(comment);
			// Scrolls to the new comment, which is the last item in list.
			listview.setSelection(list.size() - 1);
			etContent.setText("");
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture deletes the empty file that capturePicture created in
		// advance.
		if (resultCode != RESULT_OK) {
			if (requestCode == TAKE_PHOTO) {
				if (picFile != null) {
					picFile.delete();
				}
			}
		} else {
			File file = null;
			switch (requestCode) {
			case CHOICE_FROM_FILE:
				if (data != null) {
					Uri uri = data.getData();
					try {
						// The gallery URI is resolved to a path. A size below 30 * 1024, as
						// measured by getFileOrFilesSize with argument 1, uses the file as is;
						// anything larger is replaced by the file ByteArrayUtil.needFile returns
						// for that path.
						String path = FilePathUtils.getPath(activity, uri);
						double imgSize = FileSizeUtil.getFileOrFilesSize(path, 1);
						if (imgSize < (30 * 1024)) {
							file = new File(path);
						} else {
							file = ByteArrayUtil.needFile(path);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case TAKE_PHOTO:
				try {
					// The same size rule as for gallery images applies to the camera file.
					double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(picFile.getAbsolutePath(), 1);
					if (fileOrFilesSize < (30 * 1024)) {
						file = picFile;
					} else {
						file = ByteArrayUtil.needFile(picFile.getAbsolutePath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// Only an existing file is queued and previewed. An exception above leaves file null,
			// so nothing is added.
			if (file != null && file.exists()) {
				files.add(file);
				imageContainerLayout.addView(getItemImageView(file.getAbsolutePath()));
			}
		}
	}
	/**
	 * 相机拍照
	 */
	public void capturePicture() {
		// Creates an empty .jpg with a random name in the external storage root, then passes its
		// file URI as the camera output.
		picFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UUID.randomUUID() + ".jpg");
		try {
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// 通过intent拍摄大图
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, TAKE_PHOTO);
	}
	/**
	 * 相册选择
	 */
	public void chooseFile() {
		Intent intent = new Intent();
		// Asks for any image type; the result returns to onActivityResult under CHOICE_FROM_FILE.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, CHOICE_FROM_FILE);
	}
	
	
}
