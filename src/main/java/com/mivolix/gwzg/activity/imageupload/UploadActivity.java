/*
 * Collects images from the camera or a picker screen, shows them in a grid and uploads them after
 * login and confirmation. A selection arrives through onNewIntent with the list under
 * "selected_image_list", or through onActivityResult for a camera photo. The upload button checks
 * login, shows a confirmation dialog, then startUpload runs uploadImage for each image on a
 * background thread, where each image is compressed and sent as a multipart upload. The callbacks
 * share the counters and uploadedUrls; when the last one finishes without failures, submitImages
 * posts the joined URLs, fires an EventBus event and closes the screen.
 */
package com.mivolix.gwzg.activity.imageupload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.kasogg.gwzg.R;

import com.mivolix.booster.util.ImageCompressor;
import com.mivolix.booster.util.FileSizeChecker;
import com.mivolix.booster.util.PathUtils;
import com.mivolix.booster.util.ToastUtil;
import com.mivolix.booster.util.http.upload.FileUploadPart;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.gwzg.activity.LoginActivity;
import com.mivolix.gwzg.activity.imageupload.adapter.ImageGridAdapter;
import com.mivolix.gwzg.activity.imageupload.model.ImageItem;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.upgrade.AppUtils;
import com.mivolix.gwzg.upgrade.LoadingDialog;
import com.mivolix.gwzg.base.BaseActivity;
import com.mivolix.gwzg.model.event.OnRefreshMessageEvent;
import com.mivolix.gwzg.model.event.OnUploadSuccessEvent;
import com.mivolix.gwzg.widget.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult whether a camera capture or a login screen has returned.
     */
    private static final int REQUEST_CODE_CAPTURE = 0;
    private static final int REQUEST_CODE_LOGIN = 1;
    @Bind(R.id.tv_titlebar_title)
    TextView mTvTitlebarTitle;
    @Bind(R.id.btn_titlebar_right)
    TextView mBtnTitlebarRight;
    @Bind(R.id.gridView)
    GridView mGridView;

    /**
     * The upload thread iterates this list while the UI thread may add to it. A copy-on-write list
     * iterates over a snapshot and throws no ConcurrentModificationException. It is also
     * Serializable, which the intent extras below rely on.
     */
    private List<ImageItem> selectedImages = new CopyOnWriteArrayList<>();
    private ImageGridAdapter adapter;
    /**
     * Stays empty until openCamera sets it; onActivityResult adds no photo while it is empty.
     */
    private String cameraImagePath = "";
    private ConfirmDialog confirmDialog;

    private List<String> uploadedUrls;//存放上传图片的服务器url
    /**
     * A response with code "0001" lowers pendingCount but adds to neither successCount nor
     * failCount.
     */
    int successCount;//上传成功计数
    int pendingCount;//上传队列数（包括成功/失败）
    int failCount;//失败计数
    private boolean uploadSuccess;//上传结果
    boolean uploading;//正在上传标志
    /**
     * Read from the "from" extra, default 1; only the value 2 changes anything, choosing the event
     * posted in submitImages.
     */
    private int fromSource;//从哪个界面进入的

    String currentPath;
    /**
     * Created while the activity is built on the main thread, so the no-argument Handler uses the
     * main looper and its Runnables touch views safely.
     */
    private DelayHandler delayHandler = new DelayHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_contract);

        ButterKnife.bind(this);

        // onNewIntent does not replace the activity's intent, so this value stays as first
        // launched.
        fromSource = getIntent().getIntExtra("from", 1);

        setupViews();
    }

    /**
     * Built once in initPopupWindow and reused by the grid's extra cell and the delayed first
     * show.
     */
    PopupWindow popupWindow;

    /**
     * The adapter and popup are created before the delayed Runnable is posted, because that
     * Runnable calls popupWindow. uploadedUrls is created here so startUpload can clear it.
     */
    public void setupViews() {
        mTvTitlebarTitle.setText(getResources().getString(R.string.title_activity_upload_photo));
        mBtnTitlebarRight.setVisibility(View.VISIBLE);
        mBtnTitlebarRight.setText("上传");

        // The adapter is given the same list instance, so camera photos added to selectedImages
        // only need notifyDataSetChanged.
        adapter = new ImageGridAdapter(this, selectedImages);
        mGridView.setAdapter(adapter);

        initPopupWindow();

        uploadedUrls = new ArrayList<>();

        // The picker popup is shown 600 ms later instead of here. showAtLocation needs mGridView
        // attached to a window, which it is not yet during onCreate. onDestroy removes it.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(mGridView, Gravity.BOTTOM, 0, 0);
            }
        }, 600);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An intent without the extra leaves the current selection untouched.
        List<ImageItem> selectedList = (List<ImageItem>) intent.getSerializableExtra("selected_image_list");
        if (selectedList != null) {
            // The returned list is copied into a new copy-on-write list so the upload thread keeps
            // its snapshot iteration; setItems points the adapter at the new instance.
            selectedImages = new CopyOnWriteArrayList<>(selectedList);
            adapter.setItems(selectedImages);
        }
    }

    @OnItemClick(R.id.gridView)
    void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // A click one past the last image (position 3 when 3 are selected) opens the picker popup;
        // any lower position opens the zoom screen at that index.
        if (position == getSelectedCount()) {
            popupWindow.showAtLocation(mGridView, Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(this, ImageZoomActivity.class);
            intent.putExtra("selected_image_list", (Serializable) selectedImages);
            intent.putExtra("current_img_position", position);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_titlebar_left)
    void btnTitlebarLeftClicked() {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Both the title-bar back button and the system back key come here; with no images the screen
     * closes at once, otherwise the user must confirm discarding them.
     */
    private void confirmExit() {
        if (getSelectedCount() != 0) {
            new AlertDialog.Builder(this)
                    .setMessage("确认放弃上传吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_titlebar_right)
    void btnTitlebarRightClicked() {
        // Nothing is uploaded with an empty selection; a toast is shown instead.
        if (getSelectedCount() == 0) {
            ToastUtil.show(this, "请先选择图片！");
        } else {
            if (AppPreferences.getInstance().isLogin()) {
                showConfirmDialog();
            } else {
                // After login, onActivityResult reopens the confirmation dialog when the login
                // screen returns result 102.
                gotoLogin();
            }
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", 3);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    private void showConfirmDialog() {
        // The dialog is kept in a field so its own listener can dismiss it before the upload
        // starts.
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                startUpload();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        }, R.style.MyDialog,
                "示例商城会及时与您确认采购需求\n请保持电话畅通",
                getString(R.string.back_change),
                getString(R.string.sure_post));
        confirmDialog.show();
        // With cancel disabled, only the two dialog buttons close it.
        confirmDialog.setCancelable(false);
    }

    private void startUpload() {
        LoadingDialog.show(this, "上传中...", false);
        // The counters and gathered URLs are reset for each batch. The last response to arrive
        // ends the batch: submitImages runs only when no upload failed, else the error toast is
        // shown. For example, with 3 images and one failure, nothing is submitted.
        pendingCount = getSelectedCount();//需要上传的图片数量
        uploadedUrls.clear();
        successCount = 0;
        failCount = 0;
        uploading = false;
        currentPath = "";

        // The loop does not wait for any response: it starts one upload per image and ends,
        // leaving the callbacks to close the batch. Compression runs on this thread, off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ImageItem fileItem : selectedImages) {
                    uploadImage(fileItem);
                }
            }
        }).start();
    }

    //上传图片到服务器
    private void uploadImage(ImageItem fileItem) {
        //进行图片压缩
        String outPutPath = PathUtils.getCompressPath(System.currentTimeMillis() + ".jpg");
        // The compressed copy is named by the current time in milliseconds.
        File photoFile = new File(outPutPath);
        ImageCompressor.save(photoFile, ImageCompressor.compress(fileItem.sourcePath));
        // When the compressed file is judged empty, the original file is uploaded instead, so a
        // failed compression still sends the image.
        if (FileSizeChecker.isEmpty(photoFile.getPath())) {
            fileItem.compressedPath = fileItem.sourcePath;
        } else {
            fileItem.compressedPath = photoFile.getPath();
        }

        List<FileUploadPart> uploadList = new ArrayList<>();
        File targetFile = new File(fileItem.compressedPath);
        // Each request carries a single file part named "uploadFile" under the file's own name.
        FileUploadPart fileUpload = new FileUploadPart("uploadFile", targetFile.getName(),
                targetFile);
        uploadList.add(fileUpload);
        Log.d("UploadActivity", "uploadFile: " + fileUpload.file.getAbsolutePath());

        Map<String, String> param = new HashMap<>();
        // The token is read for every image, so each request uses the value stored at that moment.
        param.put("authToken", AppPreferences.getInstance().getString("authToken"));
        HttpApi.upload("https://www.shop.example/common/uploadfileall", param, uploadList, this, new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                Log.d("UploadActivity", "onSuccess: " + responseStr);

                // The count drops before the body is parsed, so every response, even an unreadable
                // one, moves the batch toward its end.
                pendingCount--;
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.optInt("code") == 6000) {
                        uploadSuccess = true;
                        successCount++;

                        // URLs are appended in the order responses arrive, which can differ from
                        // the order of the grid.
                        uploadedUrls.add(jsonObject.optString("data"));

                        if (pendingCount == 0 && failCount == 0) {
                            submitImages();
                        } else if (pendingCount == 0) {
                            ToastUtil.show(UploadActivity.this, "图片上传失败，请重试！");
                            LoadingDialog.dismiss();
                        }
                    } else {
                        //token失效
                        if (jsonObject.optString("code").equals("0001")) {
                            // An expired token logs the user out without counting a failure; the
                            // loading dialog is closed here.
                            LoadingDialog.dismiss();
                            AppUtils.logout(UploadActivity.this);
                        } else {
                            failCount++;
                            if (pendingCount == 0) {
                                ToastUtil.show(UploadActivity.this, "图片上传失败，请重试！");
                                LoadingDialog.dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON counts as a failed image.
                    failCount++;
                    if (pendingCount == 0) {
                        ToastUtil.show(UploadActivity.this, "图片上传失败，请重试！");
                        LoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(RequestError error) {
                // A transport failure counts like a rejected response: one fewer pending, one more
                // failure.
                pendingCount--;
                failCount++;
                if (pendingCount == 0) {
                    ToastUtil.show(UploadActivity.this, "图片上传失败，请重试！");
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Joins the URLs with commas and no trailing comma: ["a", "b", "c"] gives "a,b,c", and an
     * empty list gives "".
     */
    private void submitImages() {
        HashMap<String, String> param = new HashMap<>();
        param.put("authToken", AppPreferences.getInstance().getString("authToken"));

        String imgList = "";

        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (i == (uploadedUrls.size() - 1)) {
                imgList = imgList + uploadedUrls.get(i);
            } else {
                imgList = imgList + uploadedUrls.get(i) + ",";
            }
        }
        param.put("imgList", imgList);

        HttpApi.post("https://www.shop.example/api/app/req/img", param, new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                Log.d("UploadActivity", "onSuccess: " + responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // This call succeeds on code 7000, unlike the 6000 of the per-image upload.
                    if (jsonObject.optInt("code") == 7000) {
                        ToastUtil.show(UploadActivity.this, R.string.post_success);
                        LoadingDialog.dismiss();

                        // A screen opened with "from" 2 gets OnRefreshMessageEvent; every other
                        // source gets OnUploadSuccessEvent.
                        if (fromSource == 2) {
                            EventBus.getDefault().post(new OnRefreshMessageEvent());
                        } else {
                            EventBus.getDefault().post(new OnUploadSuccessEvent());
                        }

                        finish();

                    } else {
                        //token失效
                        if (jsonObject.optString("code").equals("0001")) {
                            LoadingDialog.dismiss();
                            AppUtils.logout(UploadActivity.this);
                        } else {
                            ToastUtil.show(UploadActivity.this, "图片上传失败，请重试！");
                            LoadingDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(UploadActivity.this, "图片上传失败，请重试！");
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(RequestError error) {
                ToastUtil.show(UploadActivity.this, "图片上传失败，请重试！");
                LoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                // The URLs are cleared after either outcome, so a retry does not resend old ones;
                // startUpload clears them too.
                super.onFinish();
                uploadedUrls.clear();
            }
        });
    }


    /**
     * Treats a null list as zero images so the callers' count checks need no null test.
     */
    private int getSelectedCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_popup_choose_image, null);
        // On older Android versions a popup set outside-touchable closes on an outside touch only
        // if it has a background drawable, hence the empty BitmapDrawable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        View layoutCapture = contentView.findViewById(R.id.lv_capture);
        View layoutChoose = contentView.findViewById(R.id.lv_choose);
        View layoutCancel = contentView.findViewById(R.id.lv_cancel);

        layoutCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                popupWindow.dismiss();
            }
        });
        layoutChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the current selection so it can show what is already chosen; the
                // result returns through onNewIntent.
                Intent intent = new Intent(UploadActivity.this, BucketChooseActivity.class);
                intent.putExtra("selected_image_list", (Serializable) selectedImages);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is stored before the camera starts because the camera writes to the
        // EXTRA_OUTPUT file, and onActivityResult needs the path to add it.
        cameraImagePath = PathUtils.getPhotoPath(System.currentTimeMillis() + ".jpg");
        Uri imgUri = Uri.fromFile(new File(cameraImagePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE:
                // A photo is added only while fewer than 9 images are selected and the camera
                // reported RESULT_OK; with 9 already selected the new photo is not added.
                if (selectedImages.size() < 9 && resultCode == RESULT_OK && !TextUtils.isEmpty(cameraImagePath)) {
                    ImageItem fileItem = new ImageItem();
                    fileItem.sourcePath = cameraImagePath;
                    selectedImages.add(fileItem);
                    adapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_LOGIN:
                if (resultCode == 102) {
                    showConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed popup show so it cannot run on a destroyed activity.
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Adds nothing to Handler; it exists only to post and cancel the delayed popup.
     */
    class DelayHandler extends Handler {

    }
}
