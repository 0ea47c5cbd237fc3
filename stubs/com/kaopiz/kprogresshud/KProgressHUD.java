// Stand-in for KProgressHUD (com.kaopiz:kprogresshud), which no registry here serves: only the members
// WebviewComponent calls, done plainly with a Dialog holding an indeterminate ProgressBar.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog _dialog;

    private KProgressHUD(Context context) {
        _dialog = new Dialog(context);
        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        _dialog.setContentView(progressBar);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The only style there is: an indeterminate spinner. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        _dialog.setCancelable(isCancellable);
        return this;
    }

    /** The platform's spinner turns at its own speed. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        Window window = _dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD show() {
        if (!_dialog.isShowing()) {
            _dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (_dialog.isShowing()) {
            _dialog.dismiss();
        }
    }
}
