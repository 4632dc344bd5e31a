/*
 * Binds a list of VideoBD records to video rows in a RecyclerView. Each row shows a title, a
 * duration, a size or server label, a thumbnail, a favorite icon and a watched-progress bar, and
 * some rows also carry native ads. Each bind reads favorite and saved-position state from a
 * DatabaseRepository, and the row's menu writes back to it when the user toggles a favorite or
 * deletes a video. A record's mode picks the path taken: 0 is a local file opened in VideoPlayer,
 * 1 treats the path as a remote address for URLVideoPlayer, and 2 uses the url field with
 * decoding_activity. Listeners capture the bound position, so a removal notifies the following
 * rows so that they are rebound.
 */
package com.example.inkavideoplayer.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.inkavideoplayer.R;
import com.example.inkavideoplayer.Templates.TemplateView;
import com.example.inkavideoplayer.URLVideoPlayer;
import com.example.inkavideoplayer.VideoPlayer;
import com.example.inkavideoplayer.db.DatabaseRepository;
import com.example.inkavideoplayer.decoding_activity;
import com.example.inkavideoplayer.models.VideoBD;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFileSecondaryAdapter extends RecyclerView.Adapter<VideoFileSecondaryAdapter.ViewHolder> {

    /**
     * Backing list. filtrarLista replaces it outright and the delete action shrinks it in place,
     * so each notify call has to match the change made to it.
     */
    private List<VideoBD> videoList;
    /**
     * Used for inflating rows, Glide loads, dialogs, the database repository and every
     * startActivity call.
     */
    private Context context;

    Bundle anuncioBundleParamas;

public VideoFileSecondaryAdapter(List<VideoBD> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
        }

@Override
public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        return new ViewHolder(view);
        }

        /**
         * Requests native ads for one row's template view. Each ad that is delivered is handed to
         * the same template. The view is made visible only from onAdLoaded, so a failed load
         * leaves its visibility as the caller left it.
         */
        private void showNativeAd(final TemplateView templateView) {

                String admobID = context.getString(R.string.nativeAd);
                AdLoader.Builder builder = new AdLoader.Builder(context, admobID);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                                templateView.setNativeAd(nativeAd);
                        }
                }).withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                                super.onAdLoaded();
                                templateView.setVisibility(ViewGroup.VISIBLE);

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                        }
                });
                // Set on the shared MobileAds configuration, so the child-directed tag applies to
                // every later request in the process, not only this one.
                RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
                MobileAds.setRequestConfiguration(requestConfiguration);
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                });
                AdLoader uAdLoader = builder.build();
                AdRequest uAdRequest = new AdRequest.Builder().build();
                // The count 2 is the most ads asked for; onNativeAdLoaded runs once for each ad
                // that arrives.
                uAdLoader.loadAds(uAdRequest, 2);
        }

        /**
         * Divides a byte count by 1024 at most twice, then groups the digits with commas every
         * three places from the right. For example, 1000 bytes gives "1,000" with no unit, and
         * 5,242,880 bytes becomes 5120 KB and then "5 MB". 2,147,483,648 bytes stops at MB and
         * gives "2,048 MB". Integer division truncates, so 1,500,000 bytes shows as "1 MB".
         */
        public static String formatSize(long size) {
                // Stays null below 1024, so a raw byte count gets no unit appended.
                String suffix = null;

                if (size >= 1024) {
                        suffix = " KB";
                        size /= 1024;
                        if (size >= 1024) {
                                suffix = " MB";
                                size /= 1024;
                        }
                }

                StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

                // Offset of the rightmost comma. For "2048" it is 1, which gives "2,048". Commas
                // are inserted from right to left, so the lower offsets still in the loop are not
                // shifted by earlier inserts.
                int commaOffset = resultBuffer.length() - 3;
                while (commaOffset > 0) {
                        resultBuffer.insert(commaOffset, ',');
                        commaOffset -= 3;
                }

                if (suffix != null) resultBuffer.append(suffix);
                return resultBuffer.toString();
        }

/**
 * Fills one row from videoList at position and installs the menu and row-click listeners. Those
 * listeners close over this position, the record and a snapshot VideoBD built here.
 */
@Override
public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only the final row shows the trailing spacer; the else branch resets a recycled row that
        // was last before.
        if (position == videoList.size() - 1) {
                holder.space_last.setVisibility(View.VISIBLE);
        } else {
                holder.space_last.setVisibility(View.GONE);
        }

        // Short lists get an ad on their last row. Positions 0, 2 and 3 qualify when they are
        // last, and position 1 never does. A three-item list therefore gets an ad at position 2,
        // while a two-item list gets none beyond position 0.
        if (position < 4 && position == videoList.size() - 1 && position != 1) {
                showNativeAd(holder.templateView);
        }

        // Every fourth row, starting at 0, also requests an ad. Rows that match neither rule are
        // hidden, which resets a recycled holder that showed an ad before.
        if (position % 4 == 0) {
                showNativeAd(holder.templateView);
        } else if (!(position < 4 && position == videoList.size() - 1 && position != 1)) {
                holder.templateView.setVisibility(View.GONE);
        }
        final VideoBD mediaFile = videoList.get(position);

        // Becomes the size label's text: the file path for mode 0 (replaced by the file size
        // further down), otherwise the host taken from the path or url.
        String name_domain = "";

        if (mediaFile.getMode() == 0) {
                name_domain = mediaFile.getPath();
        } else {
                if (mediaFile.getMode() == 1) {
                        // Crear una expresión regular para buscar el nombre de dominio
                        Pattern pattern = Pattern.compile("^(?:https?:)?(?:\\/\\/)?(?:[^@\\n]+@)?(?:www\\.)?([^:\\/\\n]+)", Pattern.MULTILINE);
                        Matcher matcher = pattern.matcher(mediaFile.getPath());

                        // Buscar el nombre de dominio en la ruta usando la expresión regular
                        while (matcher.find()) {
                                String domainName = matcher.group(1);
                                name_domain = domainName;
                        }
                } else {
                        // Crear una expresión regular para buscar el nombre de dominio
                        Pattern pattern = Pattern.compile("^(?:https?:)?(?:\\/\\/)?(?:[^@\\n]+@)?(?:www\\.)?([^:\\/\\n]+)", Pattern.MULTILINE);
                        // Same extraction as mode 1, but mode 2 records keep the address in url
                        // instead of path.
                        Matcher matcher = pattern.matcher(mediaFile.getUrl());

                        // Buscar el nombre de dominio en la URL usando la expresión regular
                        while (matcher.find()) {
                                String domainName = matcher.group(1);
                                name_domain = domainName;
                        }
                }
        }

        final String uri_domain = name_domain;

        // Removes every ".mp4" occurrence from the title for display; other extensions stay.
        final String nameRemplexed = videoList.get(position).getTitle().replace(".mp4", "");

        // A new repository is made on each bind. exist_data is read now and decides only the
        // initial progress position; the click handlers query the database again when they run.
        DatabaseRepository databaseRepository = new DatabaseRepository(context);
        boolean exist_data = databaseRepository.ifExistData(videoList.get(position).getId_video());

        holder.videoName.setText(nameRemplexed);
        holder.videoSize.setText(uri_domain);

        // The stored duration goes to ConvertirTiempo, which reads it as milliseconds. It also
        // sets the time bar's duration, which the setPosition calls below are measured against.
        double durationInSeconds = videoList.get(position).getDuration();
        holder.videoDuration.setText(ConvertirTiempo((long) durationInSeconds));

        holder.progress_video.setDuration(videoList.get(position).getDuration());

        if (videoList.get(position).getMode() == 0) {

                // Mode 0 replaces the host text with the size on disk. File.length() returns 0 for
                // a missing file, which formats as "0".
                String size_file = formatSize(new File(mediaFile.getPath()).length());

                holder.videoSize.setText(size_file);

                Glide.with(context)
                        .load(new File(mediaFile.getPath()))
                        .error(R.drawable.image_nofound)
                        .into(holder.thumbnail);
        } else /*URL IMAGE*/ {
                if (mediaFile.getMode() == 1) {
                        // Mode 1 loads the thumbnail from the path string itself and caches both
                        // the source and the transformed image on disk.
                        Glide.with(context)
                                .load(mediaFile.getPath())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.image_nofound)
                                .into(holder.thumbnail);
                } else if (mediaFile.getMode() == 2) {
                        // Mode 2 takes its thumbnail from the separate image URL field.
                        String url_image = mediaFile.getImage_url();
                        Glide.with(context)
                                .load(url_image) // Carga la imagen desde la URL de la miniatura
                                .error(R.drawable.image_nofound) // Muestra una imagen de error si no se puede cargar la imagen
                                .into(holder.thumbnail);
                }
        }

        //VIDEO OBJET

        final VideoBD videoBD = new VideoBD();
        // Snapshot saved when favoriting a video that has no database record yet. Mode is fixed at
        // 0, fav at 1 and the saved position at 0, whatever the source record holds. Its title
        // also supplies the name extra for modes 1 and 2.
        videoBD.setId_video(videoList.get(position).getId_video());
        videoBD.setTitle(videoList.get(position).getTitle());
        videoBD.setCurrentduration(0L);
        videoBD.setPath(videoList.get(position).getPath());
        videoBD.setDuration(videoList.get(position).getDuration());
        videoBD.setMode(0); //LOCAL VIDEOS
        videoBD.setFav(1);

        // The favorite icon follows the database, not the list record.
        if (databaseRepository.ifFav(mediaFile.getId_video())) {
                holder.ic_fav.setVisibility(View.VISIBLE);
        } else {
                holder.ic_fav.setVisibility(View.GONE);
        }

        // Progress comes from the saved position when a record exists. Otherwise 0 clears any
        // value left in a recycled bar.
        if (exist_data) {
                long videoPosition = databaseRepository.getPosition(mediaFile.getId_video());
                holder.progress_video.setPosition(videoPosition);
        } else {
                holder.progress_video.setPosition(0);
        }


        holder.menu_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Built on each tap, so the favorite label reflects the database at that
                        // moment.
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        popupMenu.inflate(R.menu.menu_video_item_bd);
                        popupMenu.setGravity(Gravity.END);

                        if (databaseRepository.ifFav(mediaFile.getId_video())) {
                                // Retitles the second menu item when the video is already a
                                // favorite. The toggle below checks the database again and does
                                // not rely on this label.
                                MenuItem menuItem = popupMenu.getMenu().getItem(1);
                                menuItem.setTitle("Eliminar de favoritos");
                        }

                        // Read once each time the menu opens, and used by both the play and
                        // properties actions.
                        final long mode = mediaFile.getMode();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                        switch (menuItem.getItemId()) {
                                                case R.id.add_favorites:
                                                        // The record is checked at the time of the click. With
                                                        // no record, the snapshot (already fav 1) is
                                                        // inserted. With a record, the fav flag is toggled
                                                        // between 1 and 0.
                                                        if (!databaseRepository.ifExistData(mediaFile.getId_video())) {
                                                                databaseRepository.save_video(videoBD);
                                                                holder.ic_fav.setVisibility(View.VISIBLE);
                                                        } else {
                                                                if (databaseRepository.ifFav(mediaFile.getId_video())) {
                                                                        databaseRepository.updateFav(mediaFile.getId_video(), 0);
                                                                        holder.ic_fav.setVisibility(View.GONE);
                                                                } else {
                                                                        databaseRepository.updateFav(mediaFile.getId_video(), 1);
                                                                        holder.ic_fav.setVisibility(View.VISIBLE);
                                                                }
                                                        }
                                                        return true;

                                                case R.id.play_video:
                                                        // Only mode 0 uses this database position; modes 1
                                                        // and 2 pass the list record's current duration
                                                        // instead.
                                                        long position_saved = databaseRepository.getPosition(mediaFile.getId_video());

                                                        if (mode == 0) {
                                                                Intent intent = new Intent(context, VideoPlayer.class);
                                                                // The list is indexed by the position captured at
                                                                // bind time. That stays correct because the delete
                                                                // action notifies the later rows, which rebind with
                                                                // their new positions.
                                                                intent.putExtra("path", videoList.get(position).getPath());
                                                                intent.putExtra("video_id", videoList.get(position).getId_video());
                                                                // The resume position is read from the database at
                                                                // play time.
                                                                intent.putExtra("videoposition", position_saved);
                                                                intent.putExtra("video_title", videoList.get(position).getTitle());
                                                                context.startActivity(intent);
                                                        }

                                                        if (mode == 1) {
                                                                Intent intent = new Intent(context, URLVideoPlayer.class);
                                                                intent.putExtra("url", videoList.get(position).getPath());
                                                                intent.putExtra("video_id", videoList.get(position).getId_video());
                                                                intent.putExtra("videoname", videoBD.getTitle());
                                                                intent.putExtra("videoposition", videoList.get(position).getCurrentduration());
                                                                // Only the mode 1 launch sends a mode extra, and it
                                                                // is always 1.
                                                                intent.putExtra("mode", 1);
                                                                context.startActivity(intent);
                                                        }
                                                        if (mode == 2) {
                                                                Intent intent = new Intent(context, decoding_activity.class);
                                                                // Mode 2 passes url rather than path, and names its
                                                                // id extra id_video instead of video_id.
                                                                intent.putExtra("url", videoList.get(position).getUrl());
                                                                intent.putExtra("id_video", videoList.get(position).getId_video());
                                                                intent.putExtra("name", videoBD.getTitle());
                                                                intent.putExtra("videoposition", videoList.get(position).getCurrentduration());
                                                                intent.putExtra("image_url", videoList.get(position).getImage_url());
                                                                context.startActivity(intent);
                                                        }
                                                        return true;

                                                case R.id.delete_video:
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                        builder.setTitle("Eliminar video");
                                                        builder.setMessage("¿Estás seguro de eliminar " + mediaFile.getTitle() + "?");
                                                        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                        // The list entry is removed first, and the database
                                                                        // record only if one exists, so a video that was
                                                                        // never saved is just dropped from the list.
                                                                        // notifyItemRemoved animates the removal, and
                                                                        // notifyItemRangeChanged rebinds the rows after it
                                                                        // so their listeners capture the shifted positions.
                                                                        videoList.remove(position);
                                                                        if (databaseRepository.ifExistData(mediaFile.getId_video())) {
                                                                                databaseRepository.deleteVideo(mediaFile.getId_video());
                                                                        }
                                                                        notifyItemRemoved(position);
                                                                        notifyItemRangeChanged(position, videoList.size());
                                                                }
                                                        });
                                                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                        dialogInterface.dismiss();
                                                                }
                                                        });
                                                        builder.show();
                                                        return true;

                                                case R.id.propiedades:
                                                        AlertDialog.Builder builderProperties = new AlertDialog.Builder(context);
                                                        builderProperties.setTitle("Propiedades");

                                                        if (mode == 0) {
                                                                // The location is the path up to, but not including,
                                                                // its last slash.
                                                                int ultimaPosicionSlash = mediaFile.getPath().lastIndexOf("/");
                                                                String nombre = "<b>Nombre: </b> " + mediaFile.getTitle();
                                                                String ubicacion = "<b>Ubicación: </b>" + mediaFile.getPath().substring(0, ultimaPosicionSlash);
                                                                // Size and duration are copied from the row's labels
                                                                // rather than computed again.
                                                                String tamaño = "<b>Tamaño: </b>" + holder.videoSize.getText().toString();
                                                                String duracion = "<b>Duración: </b>" + holder.videoDuration.getText().toString();
                                                                // getFecha is parsed as seconds since the epoch and
                                                                // multiplied by 1000, because Date takes
                                                                // milliseconds. The text uses the default locale and
                                                                // time zone.
                                                                String fecha = "<b>Fecha de creación: </b>" + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(Long.parseLong(mediaFile.getFecha()) * 1000));

                                                                // Html.fromHtml renders the bold labels and the line
                                                                // breaks between fields.
                                                                builderProperties.setMessage(Html.fromHtml("<br>" + nombre + "<br><br>" + ubicacion + "<br><br>" + tamaño + "<br><br>" + duracion + "<br><br>" + fecha + "<br>"));
                                                        } else {
                                                                String nombre = "<b>Nombre: </b> " + mediaFile.getTitle();
                                                                String ubicacion;
                                                                if (mode == 1) {
                                                                        ubicacion = "<b>URL: </b>" + mediaFile.getPath();
                                                                } else {
                                                                        ubicacion = "<b>URL: </b>" + mediaFile.getUrl();
                                                                }
                                                                // For remote modes the size label holds the host, so
                                                                // it is shown under the server heading.
                                                                String tamaño = "<b>Servidor: </b>" + holder.videoSize.getText().toString();
                                                                String duracion = "<b>Duración: </b>" + holder.videoDuration.getText().toString();
                                                                builderProperties.setMessage(Html.fromHtml("<br>" + nombre + "<br><br>" + ubicacion + "<br><br>" + tamaño + "<br><br>" + duracion + "<br>"));
                                                        }
                                                        builderProperties.show();
                                                        return true;
                                                default:
                                                        return false;
                                        }
                                }
                        });

                        // setForceShowIcon exists only from API 29, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                popupMenu.setForceShowIcon(true);
                        }
                        popupMenu.show();
                }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // A row tap plays only modes 1 and 2; mode 0 videos are started through
                        // the menu's play entry. The extras match the menu's play branches for the
                        // same modes.
                        long mode = mediaFile.getMode();
                        if (mode == 1) {
                                Intent intent = new Intent(context, URLVideoPlayer.class);
                                intent.putExtra("url", videoList.get(position).getPath());
                                intent.putExtra("video_id", videoList.get(position).getId_video());
                                intent.putExtra("videoname", videoBD.getTitle());
                                intent.putExtra("videoposition", videoList.get(position).getCurrentduration());
                                intent.putExtra("mode", 1);
                                context.startActivity(intent);
                        }
                        if (mode == 2) {
                                Intent intent = new Intent(context, decoding_activity.class);
                                intent.putExtra("url", videoList.get(position).getUrl());
                                intent.putExtra("id_video", videoList.get(position).getId_video());
                                intent.putExtra("name", videoBD.getTitle());
                                intent.putExtra("videoposition", videoList.get(position).getCurrentduration());
                                intent.putExtra("image_url", videoList.get(position).getImage_url());
                                context.startActivity(intent);
                        }
                }
        });
}

@Override
public int getItemCount() {
        return videoList.size();
        }

        /**
         * Swaps in the given list reference rather than a copy and redraws every row; later
         * deletions remove items from this passed list.
         */
        public void filtrarLista(ArrayList<VideoBD> filterlist){
                videoList = filterlist;
                notifyDataSetChanged();
        }

        /**
         * Splits a millisecond count after narrowing it to int. For example, 3,725,000 gives 1 h,
         * 62 % 60 = 2 min and 5000 / 1000 = 5 s, so "01:02:05". 125,000 gives "02:05", because the
         * hours field is shown only when nonzero.
         */
        public String ConvertirTiempo(long millis) {

                int milliseconds = (int) millis;
                int hours = (milliseconds / 3600000);
                int minutes = (milliseconds / 60000) % 60;
                int seconds = ((milliseconds % 60000) / 1000);
                String tiempo;


                if (hours > 0) {
                        tiempo = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                        tiempo = String.format("%02d:%02d", minutes, seconds);
                }

                return tiempo;

        }

/**
 * Looks up the row's child views once per inflated row, so binding avoids repeated lookups. As an
 * inner class, each holder keeps a reference to the adapter.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, menu_more;
        TextView videoName, videoSize, videoDuration;
        ImageView ic_fav;
        DefaultTimeBar progress_video;
        LinearLayout ly_rename;
        /**
         * Native ad slot present in every row, hidden unless one of the ad rules applies.
         */
        TemplateView templateView;
        LinearLayout space_last;

        public ViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                menu_more = itemView.findViewById(R.id.video_menu_more);
                videoName = itemView.findViewById(R.id.video_name);
                videoSize = itemView.findViewById(R.id.video_size);
                videoDuration = itemView.findViewById(R.id.video_duration);
                ic_fav = itemView.findViewById(R.id.ic_fav);
                progress_video = itemView.findViewById(R.id.progress_preview);
                ly_rename = itemView.findViewById(R.id.ly_changename);
                templateView = itemView.findViewById(R.id.templateAd);
                space_last = itemView.findViewById(R.id.space_last);
        }
        }
}
