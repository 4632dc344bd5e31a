package com.dordavex.velnetec.presentation.download_fragment;

/**
 * Takes a Boolean result and gives it to the delete handler for type 0 or the confirm handler
 * otherwise. A non-Boolean argument throws ClassCastException, while null passes the cast
 * unchanged.
 */
public final class DownloadFragmentCallback implements G6.c_2 {

    // Selects which handler receives the result.
    public final int type;

    public final DownloadFragment fragment;

    public DownloadFragmentCallback(DownloadFragment downloadFragment, int type) {
        this.type = type;
        this.fragment = downloadFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return DownloadFragment$onDeleteDownload$1$1.onDeleteResult(this.fragment, (Boolean) obj);
            default:
                return DownloadFragment.onConfirmResult(this.fragment, (Boolean) obj);
        }
    }
}
