package com.dordavex.velnetec.presentation.download_fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

/**
 * Holds the views of the downloads screen (fragment_download_videos), found by ID under its
 * LinearLayout root.
 */
public final class FragmentDownloadVideosBinding implements ViewBinding {
    private final LinearLayout root;
    public final RecyclerView rvDownload;
    public final EditText searchVideos;
    public final TextView txpreview;

    private FragmentDownloadVideosBinding(LinearLayout root, RecyclerView rvDownload, EditText searchVideos, TextView txpreview) {
        this.root = root;
        this.rvDownload = rvDownload;
        this.searchVideos = searchVideos;
        this.txpreview = txpreview;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentDownloadVideosBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_download_videos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view that is missing.
     */
    public static FragmentDownloadVideosBinding bind(View view) {
        int id = R.id.rvDownload;
        RecyclerView rvDownload = ViewBindings.findChildViewById(view, id);
        if (rvDownload != null) {
            id = R.id.searchVideos;
            EditText searchVideos = ViewBindings.findChildViewById(view, id);
            if (searchVideos != null) {
                id = R.id.txpreview;
                TextView txpreview = ViewBindings.findChildViewById(view, id);
                if (txpreview != null) {
                    return new FragmentDownloadVideosBinding((LinearLayout) view, rvDownload, searchVideos, txpreview);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
