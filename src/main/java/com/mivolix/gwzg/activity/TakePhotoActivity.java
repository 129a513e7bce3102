/*
 * Lets the user pick images from the device's media store and upload them. On create, a background
 * task queries JPEG and PNG images, groups them by folder with an all-photos group first, and
 * fills the grid adapter with the first group's paths. The bottom-right button takes the adapter's
 * selected paths and compresses and uploads each one on a worker thread. Shared counter fields
 * track the answers until all have arrived; then the loading dialog closes and a success tally is
 * shown.
 */
package com.mivolix.gwzg.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.booster.util.PathUtils;
import com.mivolix.booster.util.ImageCompressor;
import com.mivolix.booster.util.FileSizeChecker;
import com.mivolix.booster.util.ToastUtil;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.booster.util.http.upload.FileUploadPart;
import com.mivolix.gwzg.Adapter.PhotoSelectAdapter;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.upgrade.LoadingDialog;
import com.mivolix.gwzg.base.BaseActivity;
import com.mivolix.gwzg.model.ImageFloder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotoActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.btn_titlebar_left)
    TextView tvBack;
    @Bind(R.id.gvImgs)
    GridView gridView;
    /**
     * Paths backing the grid; after the scan this holds the first folder's pics with an empty
     * entry added at index 0.
     */
    private List<String> photoPaths;
    private PhotoSelectAdapter adapter;
    /**
     * Folders from the last scan, with the all-photos group at index 0; left unset when the scan
     * finds nothing.
     */
    private List<ImageFloder> albums;
    @Bind(R.id.btn_bottom_right)
    TextView tvComplete;
    @Bind(R.id.tvAlbumChecked)
    TextView tvAlbumChecked;
    private ArrayList<String> selectedPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before
        // initListeners, which dereferences the bound fields.
        setContentView(R.layout.activity_take_photo);
        ButterKnife.bind(this);
        initListeners();
        initData();
    }

    private void initData() {
        // Start empty so the lists are non-null before the scan task replaces photoPaths.
        photoPaths = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        loadImages();
    }

    private void loadImages() {
        AsyncTask<Void, Void, List<ImageFloder>> imagesTask = new AsyncTask<Void, Void, List<ImageFloder>>() {

            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Created and shown on the UI thread before the query starts; it is
                // non-cancelable, so the back key cannot dismiss it while scanning.
                progressDialog = createProgressDialog(TakePhotoActivity.this, "图片扫描中.......");
                progressDialog.show();
            }

            @Override
            protected List<ImageFloder> doInBackground(Void... params) {
                // Runs off the UI thread, so the media store query does not block the screen.
                return queryInBackground(params);
            }


            @Override
            protected void onPostExecute(List<ImageFloder> result) {
                showResult(result);
            }


            protected List<ImageFloder> queryInBackground(Void... params) {
                return queryAlbums();
            }

            protected void showResult(List<ImageFloder> result) {
                // Dismiss and drop the dialog first, so it closes whether or not any images were
                // found.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // queryAlbums returns null when nothing matched, so both null and empty fall into
                // the toast branch with an empty grid.
                if (result != null && result.size() > 0) {
                    /**默认展示第一个文件夹下的图片**/
                    photoPaths = result.get(0).getPics();
                    albums = result;
                } else {
                    photoPaths = new ArrayList<>();
                    Toast.makeText(TakePhotoActivity.this, "没有更多照片了", Toast.LENGTH_SHORT).show();
                }
                Log.d("TakePhotoActivity", "onPostExecute: " + photoPaths.size());
                // Inserts an empty string ahead of the scanned paths, shifting every real path up
                // one index before the adapter is built.
                photoPaths.add(0, "");
                adapter = new PhotoSelectAdapter(TakePhotoActivity.this, photoPaths, 6, true);
                gridView.setAdapter(adapter);
                // Each change in the adapter's selection count is written into the counter text
                // view.
                adapter.setCallback(new PhotoSelectAdapter.SelectCallback() {
                    @Override
                    public void onSelectedCountChanged(int num) {
                        tvAlbumChecked.setText(num + "");
                    }
                });
            }

        };
        imagesTask.execute();
    }

    /**
     * Non-cancelable, so the back key cannot dismiss it; the caller shows it and must dismiss it
     * itself.
     */
    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    private void initListeners() {
        tvBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvAlbumChecked.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the title-bar back button finishes the activity, and the
        // bottom-right button starts the upload.
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
            case R.id.btn_bottom_right:
                uploadSelected();
                break;
        }
    }

    /**
     * Upload bookkeeping shared by uploadSelected, which resets it, and the upload callbacks,
     * which advance it through onUploadAnswered.
     */
    private int uploadTotal;
    private int successCount;
    private int doneCount;
    private String lastResult;

    private void uploadSelected() {

        // Reads the current selection from the adapter built in showResult; an empty selection
        // only shows a toast and uploads nothing.
        selectedPaths = adapter.getSelectedPaths();
        if (selectedPaths.size() == 0) {
            ToastUtil.show(this, "请选择图片");
            return;
        }

        LoadingDialog.show(this, "上传中...", false);

        // The counters are reset before the worker thread starts, so every answer is counted
        // against this batch's total.
        uploadTotal = selectedPaths.size();
        doneCount = 0;
        successCount = 0;
        lastResult = "";


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads are started one after another for each selected path; their answers are
                // counted as they arrive.
                for (String path : selectedPaths) {
                    compressAndUpload(path);
                }
            }
        }).start();

    }

    private void compressAndUpload(String path) {
        // The compressed copy gets a file name built from the current time in milliseconds plus
        // .jpg, in the directory that PathUtils resolves.
        File f = new File(PathUtils.getFilePath(String.valueOf(System.currentTimeMillis()) + ".jpg"));
        ImageCompressor.save(f, ImageCompressor.compress(path));
        String upPath;

        // When compression leaves an empty file, the original image is uploaded in its place.
        if (FileSizeChecker.isEmpty(f.getPath())) {
            upPath = path;
        } else {
            upPath = f.getPath();
        }

        List<FileUploadPart> fileUploads = new ArrayList<>();
        File file = new File(upPath);
        FileUploadPart fileInput = new FileUploadPart("file", file.getName(), file);

        fileUploads.add(fileInput);

        Map<String, String> params = new HashMap<>();
        // Each request carries the stored authToken and an empty orderId next to a single file
        // part named file.
        params.put("authToken", AppPreferences.getInstance().getString("authToken"));
        params.put("orderId", "");
        HttpApi.upload("https://www.shop.example/common/uploadfileall", params, fileUploads, this, new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                try {
                    // Only a JSON body whose code is 6000 counts as a success; an unparsable body
                    // is logged and still counted as answered.
                    if (new JSONObject(responseStr).optInt("code") == 6000) {
                        successCount++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onUploadAnswered(responseStr);
            }

            @Override
            public void onFailure(RequestError error) {
                // Failures also go through onUploadAnswered, so the batch can complete even when
                // requests fail.
                onUploadAnswered(error.message);
            }
        });
    }

    /** Counts one answer; after the last one, closes the loading dialog and tells the result. */
    private void onUploadAnswered(String result) {
        doneCount++;
        lastResult = result;
        Log.d("TakePhotoActivity", "upload answered: " + lastResult);
        // With 3 selected images, two answering code 6000 and one failing, the third answer makes
        // doneCount 3, equal to uploadTotal, and the toast reports 2 of 3.
        if (doneCount == uploadTotal) {
            LoadingDialog.dismiss();
            ToastUtil.show(this, "上传完成：成功" + successCount + "张，共" + uploadTotal + "张");
        }
    }

    /**
     * Returns null when the cursor is null or empty; otherwise it returns the folder groups with a
     * synthetic all-photos group at index 0.
     */
    public List<ImageFloder> queryAlbums() {
        List<String> photoPaths = new ArrayList<>();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String FILE_SIZE = MediaStore.Images.Media.SIZE;
        StringBuilder selection = new StringBuilder();
        selection.append(" (");
        selection.append(MediaStore.Images.Media.MIME_TYPE + "=?");
        selection.append(" or ");
        selection.append(MediaStore.Images.Media.MIME_TYPE + "=?");
        selection.append(")");
        selection.append(" and ");
        selection.append(FILE_SIZE + ">? ");
        // Matches JPEG or PNG rows larger than 1024 * 32 = 32768 bytes, so a 30 KB image is left
        // out.
        String[] selectionArgs = new String[]{"image/jpeg", "image/png", 1024 * 32 + ""};

        // Newest first, so photoPaths.get(0) is the most recently taken image and becomes the
        // all-photos cover.
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC ";
        Cursor cursor = getContentResolver().query(imageUri, null, selection.toString(), selectionArgs, sortOrder);
        List<ImageFloder> list = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows whose file no longer exists on disk are skipped.
                if (isExistingFile(path)) {
                    photoPaths.add(path);
                }
            } while (cursor.moveToNext());
            cursor.close();
            List<ImageFloder> floders = groupByFolder(photoPaths);
            if (floders != null && floders.size() > 0) {
                ImageFloder imageFloder = new ImageFloder();
                imageFloder.setCount(photoPaths.size());
                imageFloder.setDir("所有照片");
                imageFloder.setFirstImagePath(photoPaths.get(0));
                imageFloder.setName("所有照片");
                imageFloder.setPics(photoPaths);
                // The all-photos group is inserted at index 0 so showResult displays it by
                // default.
                floders.add(0, imageFloder);
                list = floders;
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return list;
    }


    /**
     * Groups paths by parent directory, taking the first path seen in each directory as its cover.
     * For example, /sdcard/DCIM/a.jpg followed by /sdcard/DCIM/b.png gives one group with cover
     * a.jpg and both files as its pics. Returns null for a null or empty input.
     */
    private List<ImageFloder> groupByFolder(List<String> photoPaths) {
        if (photoPaths == null || photoPaths.size() <= 0) {
            return null;
        }

        HashSet<String> mDirPaths = new HashSet<>();//用于保存文件夹名，避免重复
        List<ImageFloder> imageFloders = new ArrayList<>(); //用于保存最终分组数据

        for (String path : photoPaths) {
            File firstFile = new File(path);
            File parentFile = firstFile.getParentFile();
            //每个文件夹下的首张图片
            if (parentFile == null) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();
            /**文件夹名特征值，是否已在分组策略中添加过该文件夹**/
            if (mDirPaths.contains(dirPath)) {
                continue;
            } else {
                mDirPaths.add(dirPath);
            }

            //按照数据文件夹开始分组
            ImageFloder imageFloder = new ImageFloder();
            imageFloder.setDir(dirPath);
            imageFloder.setFirstImagePath(path);
            String[] pics = parentFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // The extension match is case-sensitive, so a name ending in .JPG is not
                    // listed.
                    if (filename.endsWith(".jpg") || filename.endsWith(".png")
                            || filename.endsWith(".jpeg"))
                        return true;
                    return false;
                }
            });
            List<String> picPaths = new ArrayList<>();
            for (String string : pics) {
                /**按图片在本地是否存在进行分组**/
                if (photoPaths.contains(imageFloder.getDir().concat(File.separator).concat(string))) {
                    picPaths.add(imageFloder.getDir().concat(File.separator).concat(string));
                }
            }
            imageFloder.setPics(picPaths);
            // The count is the number of kept pics, not the number of files in the directory.
            imageFloder.setCount(picPaths.size());
            imageFloders.add(imageFloder);
        }
        return imageFloders;
    }

    /**
     * True only for a path that exists and is a regular file; a directory or a missing path gives
     * false.
     */
    public static boolean isExistingFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

}
