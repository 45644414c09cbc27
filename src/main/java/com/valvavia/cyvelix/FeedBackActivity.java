/*
 * Feedback screen where the user types text, attaches up to six images from the camera or gallery,
 * and submits a ticket. Widgets are looked up by resource name at runtime, and the submit button
 * is enabled only while the text is non-blank. With attachments, a background thread uploads each
 * file, gathers attachment tokens into attatments and reuses tokens cached by file name, then
 * posts message 3 so the main-thread handler runs dealContent. dealContent sends the title,
 * content, tokens and optional custom fields through HttpRequest and finishes the activity when
 * the reply has no error key.
 */
package com.valvavia.cyvelix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kf5.support.v4.util.ArrayMap;
import com.cyvelix.config.FeedBackActivityParamsConfig;
import com.cyvelix.config.FeedBackActivityUIConfig;
import com.cyvelix.config.CYVELIXActivityParamsConfig;
import com.cyvelix.config.CYVELIXActivityUIConfig;
import com.cyvelix.internet.HttpRequest;
import com.cyvelix.internet.HttpRequestCallBack;
import com.cyvelix.internet.NewSDKInterface;
import com.cyvelix.model.Attachment;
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
import com.support.async.http.volley.KF5RequestQueue;
import com.support.async.http.volley.toolbox.KF5Volley;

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
 * 反馈页面
 *
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

	/** 从文件选择的文件 */	
	private static final int CHOICE_FROM_FILE = 100;
	/** 通过拍照上传文件 */
	private static final int TAKE_PHOTO = 200;
	private TextView tvCancel,tvSubmit;
	private ImageView imgBack,imgChoiceImg;
	private EditText etContent;
	private KF5RequestQueue mRequestQueue;
	
	/**
	 * Target of the pending camera capture. onActivityResult reads it for TAKE_PHOTO and deletes
	 * it when the capture does not return RESULT_OK.
	 */
	private File picFile;
	/**
	 * Attached files in the order they were added. The action sheet caps them at six, and
	 * OnItemListener removes them one at a time.
	 */
	private List<File> files = new ArrayList<File>();
	/**
	 * Upload results for the current submit. They are cleared before each upload run and again
	 * after dealContent reads their tokens.
	 */
	private List<Attachment> attatments = new ArrayList<Attachment>();
	/**
	 * Uploaded attachments keyed by file name, kept across submits so a retried submit skips files
	 * that already uploaded. Two files with the same name share one entry.
	 */
	private TreeMap<String, Attachment> tokens = new TreeMap<String, Attachment>();
	/**
	 * Row layout for each attachment with a 1 px bottom margin. It is set only at the end of
	 * initWidgets, so it stays null if an earlier lookup returned early.
	 */
	private LinearLayout.LayoutParams params =null;
	private HttpRequest httpRequest;
	private LinearLayout imgContainerLayout;
	private String layoutName = "kf5_activity_feed_back";
	//加载UI配置文件
	private FeedBackActivityUIConfig feedBackActivityUIConfig;

	private TextView tvTitle;
	private RelativeLayout topLayout;
	/**
	 * True once message 7 has been sent for the current non-blank text, so typing more characters
	 * does not send it again. Blank text resets it.
	 */
	private boolean isChangedStatu = false;//非空状态改变状态控制
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化运行时资源文件的管理类
		ResourceIDFinder.init(activity);
		// A non-positive ID means the layout was not found. Only a toast is shown, and no widgets,
		// queue or request helper are set up.
		int layoutID = ResourceIDFinder.getResLayoutID(layoutName);
		if (layoutID > 0){
			setContentView(layoutID);
			httpRequest = HttpRequest.getInstance();
			// This activity's own request queue. onDestroy cancels any requests in it that are
			// tagged with this activity.
			mRequestQueue = KF5Volley.newRequestQueue(activity);
			initWidgets();
			setViewInitialData();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}else{
			Utils.showMessageToast(activity, "名为：" + layoutName + "的布局文件不存在!" + "\n亲检查您的代码");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null){
			mRequestQueue.cancelAll(this);
		}
	}
	
	/**
	 * 根据配置文件设置视图其他数据
	 */
	private void setViewInitialData() {
		// Any exception from the config or from widgets left unset is printed, and the screen
		// keeps its layout defaults.
		try {
			feedBackActivityUIConfig = CYVELIXActivityUIConfig.getFeedBackActivityUIConfig();
			if (feedBackActivityUIConfig != null){
				tvTitle.setTextColor(feedBackActivityUIConfig.getTvTitleTextColor());
				tvTitle.setTextSize(feedBackActivityUIConfig.getTvTitleTextSize());
				// Empty configured text keeps the layout's own title, while the colour and size
				// are applied either way.
				if (!TextUtils.isEmpty(feedBackActivityUIConfig.getTvTitleContent())){
					tvTitle.setText(feedBackActivityUIConfig.getTvTitleContent());
				}
				tvSubmit.setTextColor(feedBackActivityUIConfig.getTvCommitTextColor());
				tvSubmit.setTextSize(feedBackActivityUIConfig.getTvCommitTextSize());
				if (!TextUtils.isEmpty(feedBackActivityUIConfig.getTvCommitContent())){
					tvSubmit.setText(feedBackActivityUIConfig.getTvCommitContent());
				}
				topLayout.setBackgroundColor(feedBackActivityUIConfig.getTitleBarBackground());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		//获取图片设置容器
		int imgContainerLayoutID = ResourceIDFinder.getResIdID("kf5_feed_back_image_layout");
		// Each lookup returns 0 when the ID is absent. The method then toasts the expected ID and
		// view type and returns, which leaves every later widget and params unset.
		if (imgContainerLayoutID == 0){
			Utils.showIDToast(activity, layoutName, "kf5_feed_back_image_layout", "LinearLayout");
			return;
		}else{
			imgContainerLayout = (LinearLayout)findViewById(imgContainerLayoutID);
		}
		//获取返回键
		int imgBackID = ResourceIDFinder.getResIdID("kf5_return_img");
		if (imgBackID == 0){
			Utils.showIDToast(activity, layoutName, "kf5_return_img", "ImageView");
			return;
		}else{
			imgBack = (ImageView)findViewById(imgBackID);
			imgBack.setOnClickListener(this);
		}
		//获取取消
		int tvCancelID = ResourceIDFinder.getResIdID("kf5_feed_back_cancel");
		if (tvCancelID == 0){
			Utils.showIDToast(activity, layoutName, "kf5_feed_back_cancel", "TextView");
			return;
		}else{
			tvCancel = (TextView)findViewById(tvCancelID);
			tvCancel.setOnClickListener(this);
		}
		//获取提交
		int tvSubmitID = ResourceIDFinder.getResIdID("kf5_feed_back_submit");
		if (tvSubmitID == 0){
			Utils.showIDToast(activity, layoutName, "kf5_feed_back_submit", "TextView");
			return;
		}else{
			tvSubmit = (TextView)findViewById(tvSubmitID);
			tvSubmit.setOnClickListener(this);
			// Starts disabled and is enabled only when the text watcher posts message 7.
			tvSubmit.setEnabled(false);
			// Only swaps the text colour on press and release. Returning false lets the click
			// still reach onClick.
			tvSubmit.setOnTouchListener(new View.OnTouchListener() {
				
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v,MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (feedBackActivityUIConfig != null){
							tvSubmit.setTextColor(feedBackActivityUIConfig.getTvCommitPressedTextColor());
						}else{
							tvSubmit.setTextColor(Color.parseColor("#a0a0a0"));
						}
						break;

					case MotionEvent.ACTION_UP:
						if (feedBackActivityUIConfig != null){
							tvSubmit.setTextColor(feedBackActivityUIConfig.getTvCommitNormalTextColor());
						}else{
							tvSubmit.setTextColor(Color.parseColor("#ffffff"));
						}
						break;
						
					default:
						break;
					}
					return false;
				}
			});
		}
		//获取提交内容编辑框
		int etContentID = ResourceIDFinder.getResIdID("kf5_feed_back_content_et");
		if (etContentID == 0){
			Utils.showIDToast(activity, layoutName, "kf5_feed_back_content_et", "EditText");
			return;
		}else{
			etContent = (EditText)findViewById(etContentID);
			etContent.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Grants focus in touch mode on the first touch, so a tap can focus the field.
					if (!etContent.hasFocus()){
						etContent.setFocusableInTouchMode(true);
					}
					return false;
				}
			});
			etContent.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@SuppressLint("NewApi")
				@Override
				public void afterTextChanged(Editable editable) {
					// Whitespace-only text counts as empty. For example, typing a sends 7 once,
					// and deleting it back to empty sends 8 and resets the flag. Each further
					// blank edit sends 8 again.
					if ((editable.toString().trim().length() > 0)){
						if (!isChangedStatu){
							handler.sendEmptyMessage(7);
							isChangedStatu = true;
						}
					}else{
						isChangedStatu = false;
						handler.sendEmptyMessage(8);
					}
				}
			});
		}
		//设置选择图片
		int imgChoiceImgID = ResourceIDFinder.getResIdID("kf5_feed_back_choice_img");
		if (imgChoiceImgID == 0){
			Utils.showIDToast(activity, layoutName, "kf5_feed_back_choice_img", "ImageView");
			return;
		}else{
			imgChoiceImg = (ImageView)findViewById(imgChoiceImgID);
			imgChoiceImg.setOnClickListener(this);
		}
		//获取标题文本
		int tvTitleID = ResourceIDFinder.getResIdID("kf5_feed_back_title");
		if (tvTitleID == 0){
			Utils.showIDToast(activity, layoutName, "kf5_feed_back_title", "TextView");
			return;
		}else{
			tvTitle = (TextView)findViewById(tvTitleID);
			
			// topLayout is looked up only after tvTitle is found, and params is created only when
			// both are found.
			int topLayoutID = ResourceIDFinder.getResIdID("kf5_feed_back_top_layout");
			if (topLayoutID == 0){
				Utils.showIDToast(activity, layoutName, "kf5_feed_back_top_layout", "RelativeLayout");
				return;
			}else{
				topLayout = (RelativeLayout)findViewById(topLayoutID);
				/** 设置layoutParam */
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.bottomMargin=1;
			}
		}
	}

	/**
	 * Message codes: 0 no network or a failed request, 3 submit ticket, 5 show server error
	 * (msg.obj is the raw reply), 7 enable submit, 8 disable submit. The upload thread reaches the
	 * main thread through these.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Utils.showMessageToast(activity, "网络未连接，请检查网络");
				break;
			case 3:
				dealContent();
				break;
			case 7:
				//非空状态触发
				if (feedBackActivityUIConfig != null){
					tvSubmit.setTextColor(feedBackActivityUIConfig.getTvCommitPressedTextColor());
				}else{
					tvSubmit.setTextColor(Color.parseColor("#ffffff"));
				}
				tvSubmit.setEnabled(true);
				break;
			case 8:
				//默认状态触发
				if (feedBackActivityUIConfig != null){
					tvSubmit.setTextColor(feedBackActivityUIConfig.getTvCommitNormalTextColor());
				}else{
					tvSubmit.setTextColor(Color.parseColor("#a0a0a0"));
				}
				tvSubmit.setEnabled(false);
				break;
			case 5:
				try {
					// msg.obj is the raw upload reply. A reply with no message string is printed,
					// and no dialog is shown.
					JSONObject jsonObject = new JSONObject((String)msg.obj);
					new ChatDialog(activity).setTitle("温馨提示").setMessage(jsonObject.getString("message")).setLeftButton("确定", null).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		if (v == imgBack){
			finish();
		}else if (v == tvSubmit){
			if (!Utils.isNetworkUable(activity)){//无网络
				handler.sendEmptyMessage(0);
			}else{
				// With attachments, tokens are gathered off the main thread and message 3 later
				// triggers dealContent. With none, the ticket is sent at once.
				if (files.size() > 0){
					showDialog("正在上传附件，请稍后...");
					// Clearing first keeps tokens left over from an earlier aborted upload from
					// being sent twice.
					attatments.clear();
					new UploadImageThread(files).start();
				}else{
					dealContent();
				}
			}
		}else if (v == imgChoiceImg){
			//隐藏键盘
			Utils.hideSoftInput(activity, etContent);
			new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// The limit counts files already attached. With five attached one more is
					// allowed, and with six a toast is shown and nothing opens.
					if (files.size() < 6){
						capturePicture();
					}else{
						Utils.showMessageToast(activity, "文件数不能超过6个");
					}
				}
			}).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (files.size() < 6){
						chooseFile();
					}else{
						Utils.showMessageToast(activity, "文件数不能超过6个");
					}
				}
			}).show();
		}
	}

	/**
	 * 提交反馈数据
	 */
	private void dealContent() {
		try {
			// If the upload dialog is still showing, showDialog leaves its text unchanged.
			showDialog("正在提交...");
			Map<String, String> map = new ArrayMap<String, String>();
			// The title is the stored user info's SDK name, and the content is the field text as
			// typed, untrimmed.
			map.put("title", SDKPreference.getUserInfo(activity).getSdkName());
			map.put("content", etContent.getText().toString());
			// Tokens go under uploads as a JSON array string, in attachment order. For example,
			// two attachments with tokens t1 and t2 give ["t1","t2"].
			if (attatments.size() > 0){
				StringBuffer sb = new StringBuffer();
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < attatments.size(); i++) {
					sb.append(attatments.get(i).getToken() + "");
					try {
						jsonArray.put(i, attatments.get(i).getToken());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				map.put("uploads", jsonArray.toString());
				// Emptied after reading so the next submit starts with no tokens.
				attatments.clear();
			}
			FeedBackActivityParamsConfig feedBackActivityParamsConfig = CYVELIXActivityParamsConfig.getFeedBackActivityParamsConfig();
			if (feedBackActivityParamsConfig != null){
				// custom_fields is added only when the params config exists and its value is
				// non-empty.
				if (!TextUtils.isEmpty(feedBackActivityParamsConfig.getCustomField())){
					map.put("custom_fields", feedBackActivityParamsConfig.getCustomField());
				}
			}
			httpRequest.sendCreateTicketRequest(activity, map, mRequestQueue, new HttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					try {
						closeDialog();
						JSONObject jsonObject = new JSONObject(result);
						// Any JSON reply without an error key counts as success. Otherwise its
						// message is shown and the screen stays open for another try.
						if (!jsonObject.has("error")){
							Utils.showMessageToast(activity, getString(ResourceIDFinder.getResStringID("kf5_submit_success")));
							finish();
						}else{
							String message = jsonObject.getString("message");
							new ChatDialog(activity).setTitle("温馨提示").setMessage(message + "").setLeftButton("确定", null).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// A failed request closes the progress dialog and shows the network message.
				@Override
				public void onFailure(String result) {
					closeDialog();
					handler.sendEmptyMessage(0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取文件成功回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK can add a file. Otherwise a camera capture's file is deleted.
		if (resultCode == RESULT_OK){
			String path = null;
			File file = null;
			switch (requestCode) {
			case CHOICE_FROM_FILE:
				if (data != null){
					try {
						// Resolves the gallery Uri to a path. Any failure in this block is printed
						// and leaves file null, so nothing is attached.
						path = FilePathUtils.getPath(activity, data.getData());
						double size = 0;
						//获取文件的大小
						size = FileSizeUtil.getFileOrFilesSize(path,1);
						//小于阈值不需要压缩
						if (size < 30 * 1024){
							file = new File(path);
						}else{
							// At or above 30 * 1024 = 30720, in the units that argument 1 selects,
							// the path goes through ByteArrayUtil.needFile and the File it returns
							// is attached instead.
							file = ByteArrayUtil.needFile(path);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case TAKE_PHOTO:
				try {
					// A non-positive result leaves file null.
					double size = FileSizeUtil.getFileOrFilesSize(picFile.getAbsolutePath(),1);
					//小于阈值不需要压缩
					if (size < 30 * 1024){
						file = picFile;
					}else{
						file = ByteArrayUtil.needFile(picFile.getAbsolutePath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// Only a file that exists is attached. Each one adds a row to the container and makes
			// the container visible.
			if ((file != null) && file.exists()){
				files.add(file);
				imgContainerLayout.setVisibility(View.VISIBLE);
				imgContainerLayout.addView(getView(file), params);
			}
		}else{
			if ((requestCode == TAKE_PHOTO) && (picFile != null)){
				picFile.delete();
			}
		}
	}
	
	/** 显示附件 */
	public View getView(File file){
		// Inflates one attachment row named after the file. Its kf5_scan view removes both the row
		// and the file when tapped.
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceIDFinder.getResLayoutID("kf5_upload_attach_item"), null);
		TextView name = (TextView)view.findViewById(ResourceIDFinder.getResIdID("kf5_value"));
		ImageView typeIcon = (ImageView)view.findViewById(ResourceIDFinder.getResIdID("kf5_type_icon"));
		TextView scan = (TextView)view.findViewById(ResourceIDFinder.getResIdID("kf5_scan"));
		name.setText(file.getName());
		scan.setOnClickListener(new OnItemListener(file, view));
		return view;
	}
	
	/**
	 * 打开照相机
	 */
	public void capturePicture() {
		// A random UUID name on external storage keeps each capture in a separate file. The camera
		// app is asked through EXTRA_OUTPUT to write into it.
		picFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UUID.randomUUID() + ".jpg");
		try {
			if(!picFile.exists()){
			    picFile.createNewFile();
			}
		} catch (IOException e) {
			// A failed create is only printed, and the camera is still launched.
			e.printStackTrace();
		}
		
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, TAKE_PHOTO);
	}
	
	/** 选择文件 */
	public void chooseFile() {
		Intent intent = new Intent();
		// Only image types are offered, and the choice comes back to onActivityResult as
		// CHOICE_FROM_FILE.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, CHOICE_FROM_FILE);
	}
	
	/** 附件项点击事件 */
	public class OnItemListener implements View.OnClickListener{

		/**
		 * The row and its file are bound together so one tap removes both, from the view and from
		 * files.
		 */
		private File file = null;
		private View view;

		public OnItemListener(File file, View view) {
			this.file = file;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			imgContainerLayout.removeView(view);
			// Removes the first entry equal to this File. Its token stays cached in tokens.
			files.remove(file);
			// The container is hidden again once the last attachment is gone.
			if (files.size() == 0){
				imgContainerLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 上传附件
	 */
	private class UploadImageThread extends Thread {

		/**
		 * The same list object as the activity's files, read while the thread runs.
		 */
		private List<File> files;

		public UploadImageThread(List<File> files) {
			this.files = files;
		}

		@Override
		public void run() {
			super.run();
			String values = null;
			// Files are handled in order. Message 3 is posted only after the last index succeeds,
			// so any break leaves the ticket unsent.
			for (int i = 0; i < files.size(); i++) {
				// A file already uploaded on an earlier submit reuses its cached attachment,
				// looked up by file name, without another request.
				if (tokens.containsKey(files.get(i).getName())) {
					attatments.add(tokens.get(files.get(i).getName()));
					if (i == files.size() - 1) {
						handler.sendEmptyMessage(3);
					}
				} else {
					//文件数据
					Map<String, File> fileMap = new ArrayMap<String, File>();
					fileMap.put(files.get(i).getName(), files.get(i));
					//字符类型的数据用来获得token
					Map<String, String> map = new ArrayMap<String, String>();
					// The app ID and email from the stored user info go with each file.
					map.put("appid", SDKPreference.getUserInfo(activity).getAppId());
					map.put("email", SDKPreference.getUserInfo(activity).getEmail());
					try {
						//上传数据
						values = HttpUpload.post(NewSDKInterface.uploadAttachment(activity), fileMap, map);
						// An empty or unreadable response, or an IOException, stops the loop with
						// message 0: no ticket goes out without that file.
						if ((values != null) && (values.length() < 1)){
							handler.sendEmptyMessage(0);
							break;
						}
						try {
							JSONObject obj = new JSONObject(values);

							if (obj != null) {
								// A non-zero error, read through EntityBuilder.safeInt, hands the
								// raw reply to message 5 for display and stops the loop.
								int error = EntityBuilder.safeInt(obj, "error");
								if (error != 0) {
									Message message = new Message();
									message.what = 5;
									message.obj = values;
									handler.sendMessage(message);
									break;
								}
								// A reply with no datas array throws JSONException, which becomes
								// message 0. Each entry in datas becomes one attachment.
								JSONArray array = obj.getJSONArray("datas");
								if (array != null) {
									JSONObject attachmentObject = null;
									for (int j = 0; j < array.length(); j++) {
										attachmentObject = array.getJSONObject(j);
										Attachment attachment = KFSDKEntityBuilder.buildAttachment(attachmentObject);
										attatments.add(attachment);
										// A cached entry with the same name is replaced, so tokens
										// holds the newest upload for that name.
										if (tokens.containsKey(attachment.getName())) {
											tokens.remove(attachment.getName());
										}
										tokens.put(attachment.getName(), attachment);

									}
									// Posted only when the file at the last index has been
									// handled, so with two files the second upload's reply
									// triggers the ticket.
									if (i == files.size() - 1) {
										handler.sendEmptyMessage(3);
									}
								}
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(0);
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
						break;
					}
				}
			}
			// Reached after the loop finishes or breaks on an error.
			closeDialog();
		}
	}
}
