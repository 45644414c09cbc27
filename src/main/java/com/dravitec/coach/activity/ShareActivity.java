/*
 * Shows the coach's promotion code and a code image built from the download page URL, and shares a
 * promotion message to one of four platforms through ShareSDK's OnekeyShare. onCreate wires the
 * four share buttons and fills the promotion code, then calls init, which builds the URL, image
 * and share text. It then calls copyShareImgToSD, which makes sure ic_launcher.png exists under
 * Contants.RootPath. shareMethod relies on that state: the text reads the promo code already in
 * the TextView, and every case attaches the image file at mFilePath, which is written by a
 * background thread.
 */
package com.dravitec.coach.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.BitmapUtil;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 分享的Activity
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private View mQQ, mSina, mWxFri, mWxQuan;
    private OnekeyShare mOks;
    private String mShareContent = "";
    private String mDownLoadUrl = "";
    private String mFilePath = "";
    private ImageView mIvImage;
    private TextView mTvProCode;
    /**
     * Width and height passed to BitmapUtil.generateBitmap for the code image, before the logo is
     * added.
     */
    private int coreBitmap_width = 500, coreBitmap_height = 500;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_share);

        mQQ = findViewById(R.id.share_qq);
        mSina = findViewById(R.id.share_weibo);
        mWxFri = findViewById(R.id.share_weixinfri);
        mWxQuan = findViewById(R.id.share_quan);
        mIvImage = (ImageView) findViewById(R.id.imageView);
        mTvProCode = (TextView) findViewById(R.id.pro_code);
        mQQ.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mWxFri.setOnClickListener(this);
        mWxQuan.setOnClickListener(this);
        // The code is set only when a profile exists and its code is non-empty; otherwise the
        // TextView keeps its layout text, which init still copies into the share message.
        if (AppInfo.mCoachMsg != null && !AppInfo.mCoachMsg.getPromotionCode().equals("")) {
            mTvProCode.setText(AppInfo.mCoachMsg.getPromotionCode());
        }
        // init must follow the promotion-code step, because mShareContent copies the TextView text
        // at that moment; it must also precede copyShareImgToSD, which needs mFilePath.
        init();
        copyShareImgToSD();
    }

    private void init() {
        ShareSDK.initSDK(mAppContext);
        // The download page URL, built from the server root, is both the content of the on-screen
        // image and the link attached to every share.
        mDownLoadUrl = RetrofitService.getServerRoot() + "h5/qjxiazai/qjxiazai_jiaolian.html";
        initCoreBitmap(mDownLoadUrl);
        mShareContent = "现在使用优惠码:" + mTvProCode.getText().toString() + "进行注册吧，可获取捷通赠送的优惠";
        mFilePath = Contants.RootPath;
    }

    private void initCoreBitmap(String codeStr) {
        final Bitmap bitmap = BitmapUtil.generateBitmap(codeStr, coreBitmap_width, coreBitmap_height);
        final Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The launcher icon from resources is added onto the generated image before it is
        // displayed.
        final Bitmap rsBitmap = BitmapUtil.addLogo(bitmap, logo);
        mIvImage.setImageBitmap(rsBitmap);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the four stored buttons; any other view does
        // nothing.
        if (v == mQQ)
            shareMethod(0); //qq分享
        else if (v == mSina)
            shareMethod(1); //新浪分享
        else if (v == mWxFri)
            shareMethod(2); //微信分享
        else if (v == mWxQuan)
            shareMethod(3);//朋友圈分享
    }

    /*
    * @param keyInt:应用平台类型
    *-qq:0; sinaWeibo:1; wxFriend:2; wxQuan:3
   */
    private void shareMethod(int keyInt) {
        try {
            // The SDK is initialised again here, as well as in init.
            ShareSDK.initSDK(mAppContext);
            mOks = new OnekeyShare();
            mOks.setAddress(""); // address是接收短信的手机号码
            mOks.setTitleUrl(mDownLoadUrl);
            mOks.setUrl(mDownLoadUrl);
            mOks.setSilent(true);
            switch (keyInt) {
                case 0:
                    //qq分享
                    mOks.setTitle("您首次使用捷通安装并进行注册将会享受优惠");
                    mOks.setImagePath(mFilePath + "ic_launcher.png");
                    mOks.setText(mShareContent);
                    mOks.setPlatform("QQ");
                    mOks.show(mAppContext);
                    break;
                case 1:
                    //新浪分享
                    mOks.setTitle("您首次使用捷通安装并进行注册将会享受优惠");
                    mOks.setImagePath(mFilePath + "ic_launcher.png");
                    mOks.setText(mShareContent + "下载地址:" + mDownLoadUrl);
                    mOks.setPlatform("SinaWeibo");
                    mOks.show(mAppContext);
                    break;
                case 2:
                    //微信好友
                    mOks.setTitle("您首次使用捷通安装并进行注册将会享受优惠");
                    mOks.setImagePath(mFilePath + "ic_launcher.png");
                    mOks.setText(mShareContent);
                    mOks.setPlatform("Wechat");
                    mOks.show(mAppContext);
                    break;
                case 3:
                    //朋友圈
                    mOks.setTitle("您首次使用捷通安装并进行注册将会享受优惠,优惠码:" + mTvProCode.getText().toString());
                    mOks.setImagePath(mFilePath + "ic_launcher.png");
                    mOks.setText(mShareContent);
                    mOks.setPlatform("WechatMoments");
                    mOks.show(mAppContext);
                    break;
                default:
                    break;
            }
            // This toast appears right after show is called, not when sharing finishes.
            ToastUtil.showToast(getApplicationContext(), "正在分享...", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), "分享异常，请重试...", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            ShareSDK.stopSDK(mAppContext);
        }
    }

    /**
     * 分享使用的原始图片
     */
    private void copyShareImgToSD() {
        String imgName = "ic_launcher.png";
        try {
            // The folder is created if missing; the result of mkdirs is not checked.
            File file = new File(mFilePath);
            if (!file.exists()) {//创建文件夹
                file.mkdirs();
            }

            File fileImg = new File(mFilePath + imgName);
            // The copy starts only when the image file does not exist yet. createNewFile first
            // makes it as an empty file, so it stays empty until the copy thread has written it.
            if (!fileImg.exists()) {
                fileImg.createNewFile();
                new Thread(runnableCopyFile).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on its own thread, decoding ic_launcher.png from assets and writing it as PNG to the
     * same name under mFilePath. Any exception is swallowed, leaving the file as createNewFile
     * left it.
     */
    Runnable runnableCopyFile = new Runnable() {
        @Override
        public void run() {
            try {
                AssetManager am = getAssets();
                String fileName = "ic_launcher.png";
                //获取assets目录下的ic_launcher.png图片
                InputStream is = am.open(fileName);
                //读取流转换成图片
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                //创建文件名
                File file = new File(mFilePath + fileName);
                //文件输出流
                FileOutputStream fos = null;
                // Opening the stream truncates the empty file; the quality value 100 has no effect
                // on PNG, which is lossless.
                fos = new FileOutputStream(file);
                //图片压缩
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                //刷新文件流
                fos.flush();
                //关闭图片流
                fos.close();
            } catch (Exception ex) {
            }
        }
    };
}
