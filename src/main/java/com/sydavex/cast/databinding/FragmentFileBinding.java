package com.sydavex.cast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sydavex.cast.R;

import unnamed.FileBinding;

/**
 * Views of fragment_file: the upload server's address and QR code, the empty box and two buttons.
 * One view can stand under two names (the QR image is also gridView, the empty box placeholder).
 */
public final class FragmentFileBinding extends FileBinding {
    public final TextView titleText;
    public final TextView addressText;
    public final TextView hintText;
    public final FrameLayout imageFrame;
    public final FrameLayout rootFrame;
    public final ImageView urlImage;
    public final ImageView gridView;
    public final LinearLayout placeholder;
    public final LinearLayout emptyView;
    public final ImageView emptyIcon;
    public final TextView emptyText;
    public final ProgressBar progressBar;
    public final LinearLayout contentGroup;
    public final TextView firstButton;
    public final TextView secondButton;

    private FragmentFileBinding(ConstraintLayout root) {
        super(root, root.findViewById(R.id.file_refresh), root.findViewById(R.id.file_retry));
        titleText = root.findViewById(R.id.file_title);
        addressText = root.findViewById(R.id.file_address);
        hintText = root.findViewById(R.id.file_hint);
        imageFrame = root.findViewById(R.id.file_image_frame);
        rootFrame = imageFrame;
        urlImage = root.findViewById(R.id.file_qr_image);
        gridView = urlImage;
        placeholder = root.findViewById(R.id.file_empty_view);
        emptyView = placeholder;
        emptyIcon = root.findViewById(R.id.file_empty_icon);
        emptyText = root.findViewById(R.id.file_empty_text);
        progressBar = root.findViewById(R.id.file_progress);
        contentGroup = root.findViewById(R.id.file_buttons);
        firstButton = titleView;
        secondButton = subtitleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static FragmentFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_file, parent, attachToParent);
        return new FragmentFileBinding((ConstraintLayout) root);
    }
}
