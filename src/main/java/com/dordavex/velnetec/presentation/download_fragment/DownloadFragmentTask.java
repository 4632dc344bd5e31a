package com.dordavex.velnetec.presentation.download_fragment;

import com.dordavex.velnetec.core.local.Download;

import kotlin.jvm.functions.Function1;

/**
 * Types 0 to 2 need first to be a DownloadFragment and second a Download. Any other type needs
 * first to be a String and second a Function1. The general constructor must respect these pairings.
 */
public final class DownloadFragmentTask implements Runnable {

    // Selects which action runs.
    public final int type;

    public final Object first;

    public final Object second;

    /**
     * Always type 1. The argument order is the reverse of the fields: download goes to second and
     * the fragment to first.
     */
    public DownloadFragmentTask(Download download, DownloadFragment downloadFragment) {
        this.type = 1;
        this.second = download;
        this.first = downloadFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                DownloadFragment.removeFromList((Download) this.second, (DownloadFragment) this.first);
                break;
            case 1:
                DownloadFragment.onDownloadRemoved((Download) this.second, (DownloadFragment) this.first);
                break;
            case 2:
                DownloadFragment.onDownloadChanged((Download) this.second, (DownloadFragment) this.first);
                break;
            default:
                DownloadFragment.checkFileAndNotify((String) this.first, (Function1) this.second);
                break;
        }
    }

    public DownloadFragmentTask(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }
}
