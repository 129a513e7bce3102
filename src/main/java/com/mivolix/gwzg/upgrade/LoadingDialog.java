/*
 * Shows one shared loading dialog with a message and hides it again. The single static field keeps
 * at most one dialog referenced at a time.
 */
package com.mivolix.gwzg.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.kasogg.gwzg.R;

public class LoadingDialog {
    private static Dialog progressDialog = null;

    public static void show(Context ctx, String strMessage, boolean cancelable) {
        // Any dialog still referenced is dismissed first, so repeated show calls replace the old
        // dialog rather than stacking a new one on top.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        View root = LayoutInflater.from(ctx).inflate(R.layout.dialog_progress_loading, null);
        TextView tv = (TextView) root.findViewById(R.id.textView);
        tv.setText(strMessage);
        progressDialog = new Dialog(ctx, R.style.ProgressDialog);
        progressDialog.setContentView(root);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }
    public static void show(Context ctx, String strMessage) {
        show(ctx, strMessage, true);
    }

    public static void showLoading(Context ctx) {
        // Uses the loading string resource and leaves the dialog cancelable.
        show(ctx, ctx.getResources().getString(R.string.loading));
    }

    public static void dismiss() {
        // The null check makes dismiss do nothing when no dialog is showing or it was already
        // dismissed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
