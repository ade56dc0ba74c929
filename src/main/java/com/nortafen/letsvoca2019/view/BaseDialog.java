/*
 * Builds a title-less Dialog with a transparent window background that ignores touches outside it,
 * for subclasses to fill through setContentView or the protected mDialog. The dialog's own cancel
 * listener is installed once and forwards to whatever listener is stored at cancel time, so
 * setOnCancelListener may be called before or after show.
 */
package com.nortafen.letsvoca2019.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public abstract class BaseDialog {

    protected Dialog mDialog;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public BaseDialog(Context context) {
        initDialog(context);
    }

    public void setContentView(int layoutId) {
        mDialog.setContentView(layoutId);
    }

    public Context getContext() {
        return mDialog.getContext();
    }

    public void dismiss() {
        // Skips dismissing when the dialog is not on screen, so repeated calls do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        mDialog.show();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    private void initDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel(dialog);
                }
            }
        });
    }

}
