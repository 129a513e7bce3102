/*
 * Builds a themed dialog from a layout, fills in its message and both button labels, and routes
 * each button tap to the matching listener method.
 */
package com.mivolix.gwzg.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.kasogg.gwzg.R;

/**
 * A message with a cancel and a confirm button, which call the listener.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The listener is captured by both click handlers, so it must not be null.
     */
    public ConfirmDialog(Context context, final ConfirmDialogListener listener, int theme, String message,
                         String cancelText, String confirmText) {
        super(context, theme);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        Button cancel = (Button) findViewById(R.id.btn_dialog_cancel);
        Button confirm = (Button) findViewById(R.id.btn_dialog_confirm);
        cancel.setText(cancelText);
        confirm.setText(confirmText);
        // The buttons never dismiss the dialog themselves, so the listener has to; back or an
        // outside tap cancels the dialog without calling onCancel.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }
}
