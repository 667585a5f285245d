package com.fenvinia.music.n;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/** The music screen's cover and metadata. */
public class NewMusicFragment extends Fragment {
    public byte[] coverBytes;
    public ImageView coverImage;
    public String metaData;

    public void updateMetaData(String metaDataJsonArray) {
        metaData = metaDataJsonArray;
    }
}
