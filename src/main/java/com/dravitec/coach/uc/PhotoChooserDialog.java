/*
 * Bottom sheet that gets a picture from the gallery or the camera, reports the file path to a
 * listener, and can run a 1:1 crop whose bitmap is saved under a fixed name chosen by picture
 * type. The dialog only starts intents through the hosting Activity, and that Activity must
 * forward its onActivityResult to doInActivityResult, which routes by request code. Gallery and
 * camera results go through getPhotoOver, which checks the extension before calling the listener.
 * The crop result goes through openDealDialog, which needs mResultPhotoPath already set by an
 * earlier pick. Bitmaps are held in two fields and recycled by releaseResource before the listener
 * is called.
 */
package com.dravitec.coach.uc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dravitec.coach.R;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.PathUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.util.UIDFactory;

import java.io.File;

public class PhotoChooserDialog extends Dialog {
    /**
     * Chooses the fixed file name that openDealDialog saves the cropped bitmap under.
     */
    public enum EPicType {
        Identity_Card,
        Driving_Card,
        Coach_Card,
        Car_Pic,
        HeadIcon_Pic
    }

    /**
     * Cast to Activity to start intents and also used for toasts, so the dialog must be built with
     * an Activity.
     */
    private Context mContext = null;

    /**
     * Request codes passed to the hosting Activity and matched again in doInActivityResult, so
     * they must not clash with the Activity's own codes.
     */
    private final int By_Gallery = 1001;
    private final int By_TakePhoto = 1002;
    private final int DealPhoto = 1003;

    /**
     * Stays empty until a result passes getPhotoOver, and openDealDialog does nothing while it is
     * empty.
     */
    private String mResultPhotoPath = "";
    private EPicType mPicType;

    private Bitmap mResultBitmap = null;
    private Bitmap mTempResultBitmap = null;
    private Window window = null;
    /**
     * Set in openCamera and read when the camera result comes back, so that result must reach this
     * same dialog instance.
     */
    private String mTakePhoResultName = "";

    public PhotoChooserDialog(Context context, EPicType type) {
        super(context, R.style.choose_photo_dialog);

        mContext = context;
        mPicType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.layout_dialog_choose_photo);
            // 设置window属性
            Window window = this.getWindow();
            // onCreate runs inside the first show(), after showDialog's windowDeploy, so on first
            // display this offset and bottom gravity replace what windowDeploy set; later shows
            // keep windowDeploy's values.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = 20;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            this.setCancelable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The click listeners are bound after show() because the views exist only once onCreate has
     * set the content view. Each call binds them again.
     */
    public void showDialog() {
        windowDeploy(0, 0);
        this.show();

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_byLocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts and the dialog closes at once; the answer arrives later at the
                // Activity, which must pass it to doInActivityResult.
                openGallery();
                dismiss();
            }
        });
        findViewById(R.id.tv_byTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dismiss();
            }
        });
    }

    public void windowDeploy(int x, int y) {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x;
        wl.y = y;
        wl.gravity = 8;
        window.setAttributes(wl);
    }

    /**
     * Asks for openable image content; the answer comes back under By_Gallery.
     */
    private void openGallery() {
        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.addCategory(Intent.CATEGORY_OPENABLE);
        getImage.setType("image/*");
        ((Activity) mContext).startActivityForResult(getImage, By_Gallery);
    }

    private void openCamera() {
        // Creates the cache folder first so the camera app has somewhere to write its output file.
        File dirFile = new File(Contants.ImgCachePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new unique name for each shot keeps captures from overwriting each other; the result
        // is later found by rebuilding this path, not by reading the result intent.
        mTakePhoResultName = new UIDFactory().getUID() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Contants.ImgCachePath, mTakePhoResultName)));

        ((Activity) mContext).startActivityForResult(intent, By_TakePhoto);
    }

    /**
     * Cancelled or failed results are ignored, and unknown request codes match no case, so the
     * Activity can forward every result here.
     */
    public void doInActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            File file = null;
            String resultUrl = null;
            switch (requestCode) {
                case By_Gallery: {
                    resultUrl = returnGalleryPic(intent, (Activity) mContext);
                    getPhotoOver(resultUrl);
                }
                break;
                case By_TakePhoto: {
                    // If the camera wrote no file, nothing is reported at all.
                    file = new File(Contants.ImgCachePath + mTakePhoResultName);
                    if (file.exists()) {
                        resultUrl = file.getPath();
                        getPhotoOver(resultUrl);
                    }
                }
                break;
                case DealPhoto: {
                    openDealDialog(intent);
                }
                break;
            }
        }
    }

    private void openDealDialog(Intent intent) {
        // A crop result with no earlier successful pick is dropped here.
        if (mResultPhotoPath.equals(""))
            return;

        //拼装保存图片路径
        if (mPicType == EPicType.Identity_Card) {
            // The picked path is replaced by a fixed name per type, so a new crop of the same type
            // overwrites the old file; for example Car_Pic gives PhotoSavePath + "Car_Pic.jpg".
            mResultPhotoPath = Contants.PhotoSavePath + "Identity_Card.jpg";
        } else if (mPicType == EPicType.Driving_Card) {
            mResultPhotoPath = Contants.PhotoSavePath + "Driving_Card.jpg";
        } else if (mPicType == EPicType.Coach_Card) {
            mResultPhotoPath = Contants.PhotoSavePath + "Coach_Card.jpg";
        } else if (mPicType == EPicType.Car_Pic) {
            mResultPhotoPath = Contants.PhotoSavePath + "Car_Pic.jpg";
        } else {
            // HeadIcon_Pic, and the head icon chooser that passes no type: never the picked file
            mResultPhotoPath = Contants.PhotoSavePath + "HeadIcon_Pic.jpg";
        }

        // A file that cannot be created, a null intent or an intent without extras all end in the
        // failure toast below.
        File file = PathUtil.createnNewFile(mResultPhotoPath);
        if (intent != null && file != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // startPhotoZoom asks for return-data, so the cropped 150x150 bitmap arrives in
                // the "data" extra and not as a file.
                mResultBitmap = (Bitmap) extras.get("data");
                PathUtil.saveMyBitmap(file, mResultBitmap);
                ToastUtil.showToast(mContext, "保存成功", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);

                // releaseResource keeps mContext, so the caller can still start a crop or another
                // pick after completing.
                releaseResource();
                // The listener receives the fixed save path, not the file that was picked.
                mListener.complete(mResultPhotoPath);
                return;
            }
        }
        ToastUtil.showToast(mContext, "保存失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        releaseResource();
    }

    /**
     * When getExtName gives null, the method ends with no toast and no callback.
     */
    private void getPhotoOver(String resultUrl) {
        String extName = PathUtil.getExtName(resultUrl);
        if (extName != null) {
            extName = extName.toLowerCase();
            // Compared in lower case, so "IMG.JPG" passes as ".jpg"; the listed values include the
            // dot, so getExtName must return it with the dot.
            if (extName.equals(".jpg") || extName.equals(".jpeg")
                    || extName.equals(".png") || extName.equals(".gif")
                    || extName.equals(".bmp") || extName.equals(".jepg")) {

                if (resultUrl.equals(""))
                    return;

                mResultPhotoPath = resultUrl;
                // The extension alone is not enough; checkPhoto must also accept the file. On
                // rejection mResultPhotoPath still holds this path, so a later crop result would
                // still be saved.
                if (PathUtil.checkPhoto(resultUrl)) {
                    releaseResource();
                    mListener.complete(mResultPhotoPath);
                } else {
                    ToastUtil.showToast(mContext, "文件格式不正确！请上传后缀为jpg,png,jpeg,bnp或gif格式的图片",
                            ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                }
            }else {
                ToastUtil.showToast(mContext, "请选择相片文件",
                        ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            }

        }
    }

    private String returnGalleryPic(Intent data, Activity context) {
        String lastpath = null;
        if (data != null) {
            Uri originalUri = data.getData();
            if (originalUri.toString().startsWith("content://")) {
                String[] proj = {MediaStore.Images.Media.DATA};
                // managedQuery ties the cursor to the Activity's lifecycle, which is why it is not
                // closed here.
                Cursor actualimagecursor = context.managedQuery(originalUri, proj,
                        null, null, null);
                // no cursor, no data column or no row: the path is looked up as below
                int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst()) {
                    lastpath = actualimagecursor
                            .getString(actual_image_column_index);
                }
                if (null == lastpath) {
                    lastpath = MatchUtil.getPath(context, originalUri);
                }
            } else {
                lastpath = originalUri.toString().replace("file://", "");
            }
        }
        return lastpath;
    }

    /**
     * The crop answer comes back under DealPhoto and goes to openDealDialog, which saves it only
     * if a pick has already set mResultPhotoPath.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150); // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);

        ((Activity) mContext).startActivityForResult(intent, DealPhoto);
    }

    /**
     * total counts quarter turns: 0 to 3 give 0, 90, 180 or 270 degrees, and any other value gives
     * 0; for example 2 gives 180. The result is also kept in mTempResultBitmap so releaseResource
     * recycles it.
     */
    private Bitmap setRotation(Bitmap bt, int total) {
        mTempResultBitmap = bt;
        Matrix matrix = new Matrix();
        int degrees = 0;

        switch (total) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
            default:
                break;
        }

        matrix.setRotate(degrees);
        mTempResultBitmap = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(),
                bt.getHeight(), matrix, true);

        return mTempResultBitmap;
    }

    /**
     * Recycles both bitmaps; the Context stays for a later crop or pick. Run it only after any
     * bitmap has been handed to saveMyBitmap.
     */
    private void releaseResource() {
        if (mResultBitmap != null && !mResultBitmap.isRecycled()) {
            mResultBitmap.recycle();
        }
        if (mTempResultBitmap != null && !mTempResultBitmap.isRecycled()) {
            mTempResultBitmap.recycle();
        }

        // Clearing the fields after recycling, together with the isRecycled checks, lets this run
        // more than once without touching a recycled bitmap.
        mResultBitmap = null;
        mTempResultBitmap = null;
    }

    /**
     * complete is called directly on this listener, so it must be set before any result arrives.
     */
    public void setListener(IPhotoChooserDialogListener listener) {
        mListener = listener;
    }

    public IPhotoChooserDialogListener mListener;

    public interface IPhotoChooserDialogListener {
        public void complete(String picPath);
    }
}
