/*
 * Asks the server whether a build newer than the installed one exists and, if so, shows a dialog
 * whose confirm button downloads the APK on a background thread and hands it to the system
 * installer. The download's outcome is posted back to the main looper, which closes the loading
 * dialog and either installs or shows a failure. For a forced upgrade, every way out other than
 * installing, whether the dialog's cancel button or a failed download, finishes the activity.
 */
package com.mivolix.gwzg.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mivolix.booster.util.PathUtils;
import com.mivolix.booster.util.ToastUtil;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.model.AppUpgradeInfo;
import com.mivolix.gwzg.model.ResponseInfo;
import com.mivolix.gwzg.widget.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import cn.kasogg.gwzg.R;

/**
 * Asks the server for the newest version and offers it. A forced upgrade can only be taken or
 * the app closed.
 */
public class UpgradeManager {
    private final Activity activity;
    /**
     * Assigned before show, so the listener's callbacks, which run only after a button is tapped,
     * can dismiss it.
     */
    private ConfirmDialog dialog;

    public UpgradeManager(Activity activity) {
        this.activity = activity;
    }

    /** silent: the check that runs by itself, which says nothing when there is nothing newer. */
    public void checkUpgrade(final boolean silent) {
        final int versionCode = currentVersionCode();
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(versionCode));
        HttpApi.get("https://www.shop.example/api/app/upgrade", params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                ResponseInfo<AppUpgradeInfo> result = ResponseParser.parseAppUpgrade(responseStr);
                AppUpgradeInfo info = result == null ? null : result.data;
                // A dialog needs both the server's upgrade flag and a higher version code:
                // installed 12 against server 13 shows it, while server 12 falls through to the
                // toast unless silent.
                if (info != null && info.upgrade && info.versionCodeAndroid > versionCode) {
                    showUpgradeDialog(info);
                } else if (!silent) {
                    ToastUtil.show(activity, "已是最新版本");
                }
            }

            @Override
            public void onFailure(RequestError error) {
                if (!silent) {
                    ToastUtil.show(activity, R.string.net_ununavailable_msg);
                }
            }
        });
    }

    private int currentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Zero makes every positive server version count as newer.
            return 0;
        }
    }

    private void showUpgradeDialog(final AppUpgradeInfo info) {
        dialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                download(info);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                if (info.forcedUpgrade) {
                    activity.finish();
                }
            }
        }, R.style.MyDialog, "发现新版本 " + info.name + "（" + info.size + "）\n" + info.upgradeDesc,
                info.forcedUpgrade ? "退出" : "以后再说", "立即升级");
        // A forced upgrade cannot be dismissed with back or an outside tap, leaving only the two
        // buttons.
        dialog.setCancelable(!info.forcedUpgrade);
        dialog.show();
    }

    private void download(final AppUpgradeInfo info) {
        LoadingDialog.show(activity, "下载中...", false);
        // The same file name every time, so each download overwrites the last one.
        final File apk = new File(PathUtils.getFilePath("upgrade.apk"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try (InputStream in = new URL(HttpApi.resolve(info.pathAndroid)).openStream();
                     FileOutputStream out = new FileOutputStream(apk)) {
                    HttpApi.copy(in, out);
                    done = true;
                } catch (IOException e) {
                    done = false;
                }
                final boolean downloaded = done;
                // The dialogs, toasts and activity calls that follow need the main thread, so the
                // outcome is posted there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        if (downloaded) {
                            install(apk);
                        } else {
                            ToastUtil.show(activity, "下载失败，请稍候再试");
                            if (info.forcedUpgrade) {
                                activity.finish();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Starts the installer in a new task rather than on top of this activity's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
