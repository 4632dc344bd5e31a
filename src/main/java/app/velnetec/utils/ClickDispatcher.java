/*
 * One click listener class serves several screens. The fixed action code picks a branch, and
 * target and item are cast to the types that branch expects. Each branch forwards target, item and
 * the clicked view to a static handler, usually on an adapter's view holder. The casts happen only
 * at click time, so an action code paired with the wrong objects fails with a ClassCastException
 * when the view is clicked, not when the listener is built.
 */
package app.velnetec.utils;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.dordavex.velnetec.core.local.VideoOnline;
import com.dordavex.velnetec.presentation.direct_fragment.adapter.DirectAdapter;
import com.dordavex.velnetec.presentation.favorite_fragment.adapter.FavoriteAdapter;
import com.dordavex.velnetec.presentation.folder_fragment.adapter.FolderAdapter;
import com.dordavex.velnetec.presentation.folder_fragment.model.Folder;
import com.dordavex.velnetec.presentation.local_fragment.adapter.LocalAdapter;
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal;
import com.dordavex.velnetec.presentation.main_activity.adapter.RecentAdapter;
import com.dordavex.velnetec.presentation.online_fragment.adapter.VideoAdapter;

import app.functions.ActionNoArg;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values 0 to 6 have their own cases, and any other value,
     * including a negative one, falls to the default branch.
     */
    public final int action;
    public final Object target;
    public final Object item;

    public ClickDispatcher(int i10, Object obj, Object obj2) {
        this.action = i10;
        this.target = obj;
        this.item = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            // The stored action runs first, and only then is the dialog in item dismissed.
            case 0:
                ((ActionNoArg) this.target).invoke();
                ((AlertDialog) this.item).dismiss();
                return;
            case 1:
                Snackbar.a((Snackbar) this.target, (View.OnClickListener) this.item, view);
                return;
            case 2:
                DirectAdapter.ViewHolder.onItemClick((DirectAdapter) this.target, (VideoOnline) this.item, view);
                return;
            case 3:
                FavoriteAdapter.ViewHolder.onPlayClick((FavoriteAdapter) this.target, (VideoOnline) this.item, view);
                return;
            case 4:
                FolderAdapter.ViewHolder.onFolderClick((FolderAdapter) this.target, (Folder) this.item, view);
                return;
            case 5:
                LocalAdapter.ViewHolder.onItemClick((LocalAdapter) this.target, (VideoLocal) this.item, view);
                return;
            case 6:
                RecentAdapter.ViewHolder.onPlayClick((RecentAdapter) this.target, (VideoOnline) this.item, view);
                return;
            // The catch-all branch, so any action code other than 0 to 6 is treated as a
            // video-list play click.
            default:
                VideoAdapter.VideoHolder.onPlayClicked((VideoAdapter) this.target, (VideoOnline) this.item, view);
                return;
        }
    }
}
