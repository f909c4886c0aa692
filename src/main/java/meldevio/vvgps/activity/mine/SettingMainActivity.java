/*
 * Shows the current user's profile summary, links to several other screens and lets the user
 * replace the head picture. A tap on the picture opens a dialog; choosing gallery or camera starts
 * an activity for result, whose answer is sent to the system crop screen, and the cropped bitmap
 * is shown, saved under the user's head file path and uploaded as a multipart request. Request
 * codes 10001, 10002 and 10003 tie each result to its step. The back key cancels this screen's
 * queued requests and moves to the home screen instead of closing.
 */
package meldevio.vvgps.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import java.io.File;

import meldevio.vvgps.R;
import meldevio.vvgps.activity.tianya.PersonTianYaActivity;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.model.TokenHolder;
import meldevio.vvgps.net.MultipartRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.thirdparty.log.Logger;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util2.StorageUtils;
import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.util2.ViewBitmapUtil;
import meldevio.vvgps.widget.LoadingDialog;
import meldevio.vvgps.widget.QunHeadNetworkImage;
import meldevio.vvgps.widget.ToastUtil;

/**
 * 设置主界面
 *
 */
public class SettingMainActivity extends VVCommonBaseActivity implements View.OnClickListener {
    private TextView nicknameText;
    private TextView customIdText;
    private TextView accountText;

    private RelativeLayout accountLayout;
    private RelativeLayout myTianyaLayout;
    private RelativeLayout myTraceLayout;
    private RelativeLayout myCollectLayout;
    private RelativeLayout offlineLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout simRechargeLayout;

    private LoadingDialog loadingDialog;
    /**
     * Picture-source dialog holding the gallery, camera and cancel rows, whose clicks also go to
     * onClick.
     */
    private Dialog headDialog;

    private RelativeLayout fromLibLayout;
    private RelativeLayout takePhotoLayout;
    private RelativeLayout cancelLayout;

    private ChatDataStore apiHelper = new ChatDataStore();
    ResponseParser dataHelper = new ResponseParser();
    NetworkReply settingsModel = new NetworkReply();
    /**
     * onUploadSuccess takes the new head URL from its token field, so the upload listener has to
     * fill it first.
     */
    TokenHolder userModel = new TokenHolder();

    private QunHeadNetworkImage headImage = null;

    /**
     * Empty until prepareHeadPath runs in onCreate; the camera, crop and upload steps all read
     * these paths.
     */
    private String headDir = "";
    private String headFileName = "";
    private String headFilePath = "";

    public void refreshUserInfo() {
        customIdText.setText("VV号:" + UserInfo.getInstance().getUserId());
        nicknameText.setText(UserInfo.getInstance().getNickname());
        accountText.setText(UserInfo.getInstance().getUsername());
    }

    public void loadHeadImage() {
        String url = UserInfo.getInstance().getHeadUrl();
        headImage.setUrl(url);
        headImage.loadImage(6, -1);
    }

    public void prepareHeadPath() {
        // Example: for user id 1024 the file is <external storage>/vv/headpic/1024.jpg; the
        // directory is created first so the camera and the crop save can write there.
        headDir = Environment.getExternalStorageDirectory() + "/vv/headpic";
        StorageUtils2.ensureDir(headDir);
        headFileName = UserInfo.getInstance().getUserId() + ".jpg";
        headFilePath = headDir + "/" + headFileName;
    }

    public void initViews() {
        headImage = (QunHeadNetworkImage) findViewById(R.id.iv_settingmain_head);
        headImage.init(this, 80);
        accountLayout = (RelativeLayout) findViewById(R.id.rel_settingmain_account);
        myTianyaLayout = (RelativeLayout) findViewById(R.id.rel_settingmain_mytianya);
        myTraceLayout = (RelativeLayout) findViewById(R.id.rel_settingmain_mytrace);
        myCollectLayout = (RelativeLayout) findViewById(R.id.rel_settingmain_mycollect);
        offlineLayout = (RelativeLayout) findViewById(R.id.rel_settingmain_offline);
        settingLayout = (RelativeLayout) findViewById(R.id.rel_settingmain_setting);
        simRechargeLayout = (RelativeLayout) findViewById(R.id.rel_settingmain_simrecharge);
        nicknameText = (TextView) findViewById(R.id.tv_settingmain_nickname);
        customIdText = (TextView) findViewById(R.id.tv_settingmain_customid);
        accountText = (TextView) findViewById(R.id.tv_settingmain_account);
        // The dialog is created once and reused; showLoading also creates it if missing.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_settingmain_sethead, null);
        headDialog = new Dialog(this, R.style.customdialog_Dialog);
        headDialog.setContentView(layout);
        fromLibLayout = (RelativeLayout) layout.findViewById(R.id.rel_sethead_fromlib);
        takePhotoLayout = (RelativeLayout) layout.findViewById(R.id.rel_sethead_takephoto);
        cancelLayout = (RelativeLayout) layout.findViewById(R.id.rel_sethead_cancel);
        WindowManager.LayoutParams p = headDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080-pixel-wide display gives a 756-pixel-wide dialog.
        p.width = (int) (display.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        headDialog.getWindow().setAttributes(p);
    }

    private void bindClickListeners() {
        headImage.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        myTianyaLayout.setOnClickListener(this);
        myTraceLayout.setOnClickListener(this);
        myCollectLayout.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        simRechargeLayout.setOnClickListener(this);
        fromLibLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    public void handleCropResult(Intent data) {
        // With return-data set in startCrop, the crop screen puts the cropped bitmap in the "data"
        // extra; no extras means nothing is shown, saved or changed.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            // The converted bitmap is only shown; the unconverted crop is what gets saved and then
            // uploaded.
            Bitmap bm = ViewBitmapUtil.convertBitmap(bitmap);
            BitmapDrawable drawable = null;
            drawable = new BitmapDrawable(bm);
            headImage.setDrawable(drawable);
            StorageUtils2.saveBitmapToPath(bitmap, headFilePath);
        }
    }

    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Asks for a square 320 by 320 crop returned in the result intent, so handleCropResult
        // receives the bitmap directly instead of a file.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        // Request code 10003 sends the crop result to handleCropResult and then uploadHeadImage.
        startActivityForResult(intent, 10003);
    }

    /**
     * Reuses one LoadingDialog, only changing its message.
     */
    private void showLoading(String desc) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.setMessage(desc);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void uploadHeadImage() {
        // Checks the file saved by handleCropResult; without it no request or loading dialog
        // starts.
        File uploadFile = new File(headFilePath);
        if (!uploadFile.exists()) {
            Logger.log("vvgps", "要上传的图片不存在!");
            ToastUtil.show(this, "要上传的图片不存在!");
            return;
        }
        showLoading("正在上传头像");
        String url = apiHelper.getUploadHeadUrl();
        MultipartRequest uploadRequest = new MultipartRequest(url, new SettingLoadListener(this),
                new SettingErrorListener(this), "headpic", uploadFile, null);
        // Volley retry policy: 10000 ms timeout, one retry, backoff multiplier 1.0, so the retry
        // also waits 10000 ms.
        uploadRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The class-name tag lets onKeyDown cancel this upload with the queue's cancelAll.
        uploadRequest.setTag(getClass().getName());
        uploadRequest.setCookie(UserInfo.getInstance().getCookie());
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(uploadRequest);
    }

    final void onUploadSuccess() {
        hideLoading();
        // The URL stored here is what loadHeadImage reads the next time the screen is created.
        UserInfo.getInstance().setHeadUrl(userModel.token);
        ToastUtil.show(this, "上传用户头像成功!");
    }

    final void onUploadFailed() {
        // The loading dialog opened by uploadHeadImage is closed on both outcomes.
        hideLoading();
        ToastUtil.show(this, "上传用户头像失败!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, capture or crop ends the chain here; any other result code goes on to
        // the next step.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 10001:// 直接从相册获取
                    // The gallery result carries the picked image's URI.
                    startCrop(data.getData());
                    break;
                case 10002:// 调用相机拍照
                    if (StorageUtils.isExternalStorageMounted()) {
                        // The camera was told to write to headFilePath when storage was mounted,
                        // so that file is the one cropped.
                        File temp = new File(headFilePath);
                        startCrop(Uri.fromFile(temp));
                    } else {
                        ToastUtil.show(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
                case 10003:
                    // Saving must finish before uploadHeadImage, which reads the saved file.
                    if (data != null) {
                        handleCropResult(data);
                        uploadHeadImage();
                    }
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_settingmain_head:
                headDialog.show();
                break;
            case R.id.rel_settingmain_account:
                intent.setClass(this, AccountSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_settingmain_mytianya:
                intent.setClass(this, PersonTianYaActivity.class);
                // The id goes as a string and the nickname as the name, both from UserInfo.
                intent.putExtra("customid", String.valueOf(UserInfo.getInstance().getUserId()));
                intent.putExtra("customname", UserInfo.getInstance().getNickname());
                startActivity(intent);
                break;
            case R.id.rel_settingmain_mytrace:
                intent.setClass(this, MyTraceListActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_settingmain_mycollect:
                intent.setClass(this, MyCollectListActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_settingmain_offline:
                intent.setClass(this, OfflineActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_settingmain_setting:
                intent.setClass(this, OtherSettingMainActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_settingmain_simrecharge:
                intent.setClass(this, ChooseReChargeSimActivity.class);
                startActivity(intent);
                break;
            // headDialog相关
            case R.id.rel_sethead_fromlib:
                headDialog.dismiss();
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intentFromGallery, 10001);
                break;
            case R.id.rel_sethead_takephoto:
                headDialog.dismiss();
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (StorageUtils.isExternalStorageMounted()) {
                    File file = new File(headDir, headFileName);
                    // 从文件中创建uri
                    Uri uri = Uri.fromFile(file);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                startActivityForResult(intentFromCapture, 10002);
                break;
            case R.id.rel_sethead_cancel:
                headDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingmain);
        // Order matters: views exist before listeners are bound, and the head paths are set before
        // any head-picture action can read them.
        initViews();
        bindClickListeners();
        prepareHeadPath();
        loadHeadImage();
    }

    @Override
    protected void onDestroy() {
        // Dismissed and dropped here so the dialog window does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键，跳转到桌面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 取消网络请求
            RequestManager.getInstance(getApplicationContext()).getRequestQueue().cancelAll(getClass().getName());
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so values changed in UserInfo by screens opened from
        // here appear again.
        refreshUserInfo();
    }
}
