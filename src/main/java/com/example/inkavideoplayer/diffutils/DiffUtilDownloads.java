/*
 * Supplies DiffUtil with an old and a new download list so a RecyclerView adapter can update only
 * the rows that changed. Rows are matched by download id, and a matched row counts as unchanged
 * while its progress value is equal. When progress differs, getChangePayload returns a Bundle
 * holding only the new progress, so the adapter can redraw that part instead of rebinding the
 * whole row.
 */
package com.example.inkavideoplayer.diffutils;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.tonyodev.fetch2.Download;

import java.util.List;

public class DiffUtilDownloads extends DiffUtil.Callback {

    /**
     * Both lists are kept by reference as passed in, and the size methods treat a null list as
     * empty.
     */
    List<Download> mOldDownloadList;
    List<Download> mNewDownloadList;

    public DiffUtilDownloads(List<Download> oldDownloadList, List<Download> newDownloadList) {
        this.mOldDownloadList = oldDownloadList;
        this.mNewDownloadList = newDownloadList;
    }

    @Override
    public int getOldListSize() {
        return mOldDownloadList != null ? mOldDownloadList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDownloadList != null ? mNewDownloadList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the Fetch download id compared with ==, so a download keeps its row while
        // its file, status or progress changes.
        return mOldDownloadList.get(oldItemPosition).getId() == mNewDownloadList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Download oldDownload = mOldDownloadList.get(oldItemPosition);
        Download newDownload = mNewDownloadList.get(newItemPosition);
        // Only progress is compared, so changes to any other field leave the row marked unchanged
        // and trigger no rebind.
        return oldDownload.getProgress() == newDownload.getProgress();
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        Download oldDownload = mOldDownloadList.get(oldItemPosition);
        Download newDownload = mNewDownloadList.get(newItemPosition);

        Bundle diff = new Bundle();

        // Example: old progress 40 and new progress 55 give a Bundle with progress=55, while equal
        // values add nothing.
        if (oldDownload.getProgress() != newDownload.getProgress())
            diff.putInt("progress", newDownload.getProgress());

        // An empty Bundle is turned into null, which makes the adapter fall back to a full bind of
        // that row.
        if (diff.isEmpty()) return null;
        return diff;
    }
}
