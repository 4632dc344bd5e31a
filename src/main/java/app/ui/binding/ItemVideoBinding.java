/*
 * Inflates the item_video layout and binds a download row: name, size, status and type texts,
 * cancel, check and play icons, a thumbnail, a progress bar and a time bar. bind descends through
 * nested checks in a fixed order and requires three containers it does not keep. It builds the
 * binding only when all views are found; any miss falls out to one throw. Two ID variables track
 * the lookup in progress and are joined before the throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class ItemVideoBinding implements ViewBinding {
    /**
     * Reachable by callers only through getRoot.
     */
    private final LinearLayout root;
    /**
     * Found under R.id.DownloadName.
     */
    public final TextView downloadName;
    public final ImageView cancelDownload;
    public final TextView downloadSize;
    public final TextView fileStatus;
    /**
     * Found under R.id.iv_check.
     */
    public final ImageView checkIcon;
    public final ImageView playDownload;
    /**
     * Found under R.id.progress_bar, separate from the time bar.
     */
    public final ProgressBar loadingBar;
    /**
     * Found under R.id.progress_video.
     */
    public final DefaultTimeBar timeBar;
    public final ImageView thumbnail;
    /**
     * The last view bind looks up before building the binding.
     */
    public final TextView videoType;

    /**
     * cancelDownload, checkIcon, playDownload and thumbnail share one type, as do the four text
     * views. Mixing them up compiles but binds the wrong views.
     */
    public ItemVideoBinding(LinearLayout root, TextView downloadName, ImageView cancelDownload, TextView downloadSize, TextView fileStatus, ImageView checkIcon, ImageView playDownload, ProgressBar loadingBar, DefaultTimeBar timeBar, ImageView thumbnail, TextView videoType) {
        this.root = root;
        this.downloadName = downloadName;
        this.cancelDownload = cancelDownload;
        this.downloadSize = downloadSize;
        this.fileStatus = fileStatus;
        this.checkIcon = checkIcon;
        this.playDownload = playDownload;
        this.loadingBar = loadingBar;
        this.timeBar = timeBar;
        this.thumbnail = thumbnail;
        this.videoType = videoType;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The parent only shapes layout parameters during inflation. The result is attached through
     * addView when asked, so a null parent needs attachToParent false.
     */
    public static ItemVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks views up in a fixed order and stops at the first missing one, throwing
     * NullPointerException with that ID's resource name. The containers at R.id.info_text,
     * R.id.space_last and R.id.thumbnail_card must exist but are not kept.
     */
    public static ItemVideoBinding bind(View view) {
        // For the first four lookups the ID under search goes straight into i. For example, a
        // missing download_size leaves i at R.id.download_size, and the copy from i2 below is
        // never reached.
        int i = R.id.DownloadName;
        TextView downloadName = (TextView) ViewBindings.findChildViewById(view, R.id.DownloadName);
        if (downloadName != null) {
            i = R.id.cancel_download;
            ImageView cancelDownload = (ImageView) ViewBindings.findChildViewById(view, R.id.cancel_download);
            if (cancelDownload != null) {
                i = R.id.download_size;
                TextView downloadSize = (TextView) ViewBindings.findChildViewById(view, R.id.download_size);
                if (downloadSize != null) {
                    i = R.id.file_status;
                    TextView fileStatus = (TextView) ViewBindings.findChildViewById(view, R.id.file_status);
                    if (fileStatus != null) {
                        // From here on the ID under search is kept in i2, which is copied into i
                        // only after one of the later checks fails.
                        int i2 = R.id.info_text;
                        // Only presence is checked for this container, as for space_last and
                        // thumbnail_card below; none of the three is stored.
                        if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.info_text)) != null) {
                            i2 = R.id.iv_check;
                            ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_check);
                            if (checkIcon != null) {
                                i2 = R.id.play_download;
                                ImageView playDownload = (ImageView) ViewBindings.findChildViewById(view, R.id.play_download);
                                if (playDownload != null) {
                                    i2 = R.id.progress_bar;
                                    ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                                    if (loadingBar != null) {
                                        i2 = R.id.progress_video;
                                        DefaultTimeBar timeBar = (DefaultTimeBar) ViewBindings.findChildViewById(view, R.id.progress_video);
                                        if (timeBar != null) {
                                            i2 = R.id.space_last;
                                            if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.space_last)) != null) {
                                                i2 = R.id.thumbnail;
                                                ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail);
                                                if (thumbnail != null) {
                                                    i2 = R.id.thumbnail_card;
                                                    if (((CardView) ViewBindings.findChildViewById(view, R.id.thumbnail_card)) != null) {
                                                        i2 = R.id.video_type;
                                                        TextView videoType = (TextView) ViewBindings.findChildViewById(view, R.id.video_type);
                                                        if (videoType != null) {
                                                            // The root must be a LinearLayout, or this cast
                                                            // throws ClassCastException after all lookups
                                                            // succeeded.
                                                            return new ItemVideoBinding((LinearLayout) view, downloadName, cancelDownload, downloadSize, fileStatus, checkIcon, playDownload, loadingBar, timeBar, thumbnail, videoType);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // For example, a missing playDownload leaves i2 at R.id.play_download,
                        // which the exception then names.
                        i = i2;
                    }
                }
            }
        }
        // Each cast above likewise throws ClassCastException when an ID holds a view of another
        // class, before this line is reached.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
