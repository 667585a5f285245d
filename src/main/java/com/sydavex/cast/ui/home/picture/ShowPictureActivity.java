/*
 * Shows a picture whose location arrives as the "path" intent extra. onCreate inflates the layout
 * binding and sets its root as the content view, then initFromIntent reads the extra and queues
 * follow-up work on the picture view.
 */
package com.sydavex.cast.ui.home.picture;

import android.os.Bundle;
import android.view.LayoutInflater;

import unnamed.BaseActivity;
import unnamed.BindingInflater;
import unnamed.ShowPictureBinding;
import unnamed.ToastUtils;
import unnamed.ViewRunnable;

public final class ShowPictureActivity extends BaseActivity {

    public String path;
    public ShowPictureBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            LayoutInflater layoutInflater = getLayoutInflater();
            ShowPictureBinding inflated = (ShowPictureBinding) BindingInflater.inflate(layoutInflater, 2131492905);
            this.binding = inflated;
            setContentView(inflated.root);
            initFromIntent();
        } catch (Throwable target) {
        }
    }

    /**
     * A null or empty path shows a failure toast and calls finish. The post places the follow-up
     * on the picture view's message queue, so it runs on the UI thread after the current work
     * completes.
     */
    public final void initFromIntent() {
        this.path = getIntent().getStringExtra("path");
        if (this.path == null || this.path.length() == 0) {
            ToastUtils.show(this, "进入失败");
            finish();
        }
        this.binding.pictureView.post(new ViewRunnable(18, this));
    }
}
