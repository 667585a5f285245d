package com.fenvinia.music.n;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydavex.cast.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The music screen's cover and metadata. The metadata comes as a JSON array (strings, or objects
 * whose values are shown): the first entry is the title, the others the lines under it.
 */
public class NewMusicFragment extends Fragment {
    public byte[] coverBytes;
    public ImageView coverImage;
    public String metaData;
    private TextView titleView;
    private TextView detailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_music, container, false);
        coverImage = view.findViewById(R.id.new_music_cover);
        titleView = view.findViewById(R.id.new_music_title);
        detailView = view.findViewById(R.id.new_music_detail);
        if (metaData != null) {
            updateMetaData(metaData);
        }
        return view;
    }

    public void updateMetaData(String metaDataJsonArray) {
        metaData = metaDataJsonArray;
        if (titleView == null || metaDataJsonArray == null) {
            return;
        }
        List<String> entries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(metaDataJsonArray);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                if (item instanceof JSONObject) {
                    JSONObject object = (JSONObject) item;
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        entries.add(object.optString(keys.next()));
                    }
                } else {
                    entries.add(String.valueOf(item));
                }
            }
        } catch (JSONException e) {
            entries.add(metaDataJsonArray);
        }
        titleView.setText(entries.isEmpty() ? getString(R.string.music_no_title) : entries.get(0));
        detailView.setText(entries.size() > 1 ? String.join("\n", entries.subList(1, entries.size())) : "");
    }
}
