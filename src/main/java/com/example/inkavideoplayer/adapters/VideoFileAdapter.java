/*
 * Binds the device's video list to RecyclerView rows showing the name, the formatted size, the
 * duration, a thumbnail, a favorite icon and a progress bar fed from DatabaseRepository. Some rows
 * near the top also host a native ad template filled through AdLoader, and the last row reveals an
 * extra spacer. Each row's overflow menu plays the video, toggles it as a favorite, shares it,
 * deletes it through MediaStore or shows a properties dialog. Tapping the row plays the video just
 * as the menu's play item does. Playback starts for result with request code 2, so the context
 * must be an Activity. filtrarLista swaps in a new list and redraws every row.
 */
package com.example.inkavideoplayer.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.Formatter;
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
import com.example.inkavideoplayer.R;
import com.example.inkavideoplayer.Templates.TemplateView;
import com.example.inkavideoplayer.VideoPlayer;
import com.example.inkavideoplayer.db.DatabaseRepository;
import com.example.inkavideoplayer.models.MediaFile;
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

public class VideoFileAdapter extends RecyclerView.Adapter<VideoFileAdapter.ViewHolder> {

    /**
     * Replaced wholesale by filtrarLista. The delete action removes entries from this same list
     * object.
     */
    private List<MediaFile> videoList=new ArrayList<MediaFile>();
    /**
     * Used for inflation, Glide, ads, dialogs, the content resolver and starting activities; the
     * play paths cast it to Activity.
     */
    private Context context;

    public VideoFileAdapter(List<MediaFile> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
    }

    @Override
    public VideoFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Sets child-directed tagging, initializes MobileAds and requests up to two native ads for the
     * nativeAd unit id. Each ad delivered replaces the template's current ad. The view becomes
     * visible when a load succeeds and is hidden when it fails. This runs on every bind of a
     * qualifying row, so scrolling back to such a row sends a new request.
     */
    private void showNativeAd(TemplateView templateView){
        AdLoader.Builder builder=new AdLoader.Builder(context,context.getString(R.string.nativeAd));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                templateView.setNativeAd(nativeAd);
            }
        }).withAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                templateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                templateView.setVisibility(View.GONE);
            }
        });
        // The child-directed tag is set globally, before initialization and before the load
        // request below.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .build());
        // The completion callback is empty, and the load below is issued right away rather than
        // from inside it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdLoader adLoader=builder.build();
        // The second argument asks for up to two ads, and each one that arrives calls
        // onNativeAdLoaded above.
        adLoader.loadAds(new AdRequest.Builder().build(),2);
    }

    @Override
    public void onBindViewHolder(final VideoFileAdapter.ViewHolder holder, final int position) {
        // Only the last row shows the spacer. The else branch hides it, because holders are
        // recycled.
        if(position==(videoList.size()-1)){
            holder.ly_space.setVisibility(View.VISIBLE);
        }else{
            holder.ly_space.setVisibility(View.GONE);
        }
        // A row gets an ad if it is the last row of a list shorter than six, or if it sits at
        // index 0 or 5. In a three-item list, index 0 matches the second test and index 2 the
        // first. In a ten-item list only indexes 0 and 5 get ads.
        if(position<5 && position==videoList.size()-1){
            showNativeAd(holder.templateView);
        }else if(position%5==0 && position<6){
            showNativeAd(holder.templateView);
        }else{
            // Non-ad rows are hidden explicitly, because a recycled holder may have shown an ad
            // before.
            holder.templateView.setVisibility(View.GONE);
        }

        final MediaFile mediaFile=videoList.get(position);
        // The list shows the display name without ".mp4", while the dialogs and the player use
        // getTitulo.
        String videoName = videoList.get(position).getDisplayName().replace(".mp4", "");

        final DatabaseRepository databaseRepository=new DatabaseRepository(context);

        // This is checked once at bind time. The favorites branch below does a fresh lookup
        // instead.
        final boolean videoExist= databaseRepository.ifExistData(videoList.get(position).getId_video());

        holder.videoName.setText(videoName);
        String size = videoList.get(position).getSize();
        // The size string holds bytes. It is parsed as a long and rendered by Formatter with a
        // unit such as kB or MB.
        holder.videoSize.setText(Formatter.formatFileSize(context, Long.parseLong(size)));
        double temp=Double.parseDouble(videoList.get(position).getDuracion());
        holder.videoDuration.setText(ConvertirTiempo((long) temp));

        // The same duration string is read as a long for the bar and as a truncated double for the
        // text above.
        holder.progress_video.setDuration(Long.parseLong(videoList.get(position).getDuracion()));

        Glide.with(context)
                .load(new File(videoList.get(position).getPath()))
                .error(R.drawable.image_nofound)
                .into(holder.thumbnail);

        // This record starts at position 0 with mode 0 and fav 1. It is saved only if "add to
        // favorites" is picked while the video has no stored record.
        final VideoBD videoBD=new VideoBD();
        videoBD.setId_video(videoList.get(position).getId_video());
        videoBD.setTitle(videoList.get(position).getTitulo());
        videoBD.setCurrentduration(0L);
        videoBD.setPath(videoList.get(position).getPath());
        videoBD.setDuration(Long.parseLong(videoList.get(position).getDuracion()));
        videoBD.setMode(0);
        videoBD.setFav(1);
        videoBD.setFecha(mediaFile.getDateAdded());

        // The icon reflects the favorite flag at bind time; the favorites action updates it
        // directly afterwards.
        if(databaseRepository.ifFav(mediaFile.getId_video())){
            holder.ic_fav.setVisibility(View.VISIBLE);
        }else{
            holder.ic_fav.setVisibility(View.GONE);
        }

        // With no stored record the bar is reset to 0, so a recycled holder does not keep another
        // video's progress.
        if (videoExist){
            long videoDuration=databaseRepository.getPosition(mediaFile.getId_video());
            holder.progress_video.setPosition(videoDuration);
        }else{
            holder.progress_video.setPosition(0L);
        }

        holder.menu_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu=new PopupMenu(view.getContext(),view);
                menu.inflate(R.menu.menu_video_item);
                menu.setGravity(Gravity.END);
                // The favorite state is checked fresh each time the menu opens. Because a new
                // PopupMenu is inflated on every click, the third item's title needs no reset when
                // the video is not a favorite.
                if(databaseRepository.ifFav(mediaFile.getId_video())){
                    menu.getMenu().getItem(2).setTitle("Eliminar de favoritos");
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()){
                            case R.id.play_video:
                                // The saved position is read when the item is chosen, so the
                                // latest stored progress is passed on.
                                long videoDuration=databaseRepository.getPosition(mediaFile.getId_video());
                                // Same extras as a tap on the row, started for result with request
                                // code 2.
                                Intent intent = VideoPlayer.makeIntent(context);
                                intent.putExtra("video", mediaFile);
                                intent.putExtra("path",mediaFile.getPath());
                                intent.putExtra("video_title",mediaFile.getTitulo());
                                intent.putExtra("video_id",videoList.get(position).getId_video());
                                intent.putExtra("videoposition",videoDuration);
                                ((Activity)context).startActivityForResult(intent, 2);
                                return true;
                            case R.id.add_favorites:

                                // If the video is not stored yet, save the prepared
                                // record, which is already marked as a favorite. If it is stored,
                                // flip the fav flag between 1 and 0 and show or hide the icon to
                                // match.
                                if(!databaseRepository.ifExistData(mediaFile.getId_video())){
                                    databaseRepository.save_video(videoBD);
                                    holder.ic_fav.setVisibility(View.VISIBLE);
                                }else{
                                    if(databaseRepository.ifFav(mediaFile.getId_video())){
                                        databaseRepository.updateFav(mediaFile.getId_video(),0);
                                        holder.ic_fav.setVisibility(View.GONE);
                                    }else{
                                        databaseRepository.updateFav(mediaFile.getId_video(),1);
                                        holder.ic_fav.setVisibility(View.VISIBLE);
                                    }
                                }

                                return true;
                            case R.id.share:
                                // Shares the video's MediaStore Uri, with read access, through a
                                // chooser titled "Compartir".
                                Uri uri=ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(mediaFile.getId_video()));
                                Intent sharing_intent=new Intent(Intent.ACTION_SEND);
                                sharing_intent.setType("video/*");
                                sharing_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                sharing_intent.putExtra(Intent.EXTRA_STREAM,uri);
                                context.startActivity(Intent.createChooser(sharing_intent,"Compartir"));
                                return true;
                            case R.id.delete_video:
                                // Nothing is deleted until "Aceptar" is pressed; "Cancelar" only
                                // dismisses the dialog.
                                AlertDialog.Builder dialog=new AlertDialog.Builder(context);
                                dialog.setTitle("Eliminar video");
                                dialog.setMessage("¿Estás seguro de eliminar "+mediaFile.getTitulo()+"?");
                                dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Uri mediaUri=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                        // The MediaStore row is addressed by appending the numeric
                                        // video id to the external video content Uri.
                                        Uri deleteUri= ContentUris.withAppendedId(mediaUri, Long.parseLong(mediaFile.getId_video()));
                                        File file =new File(mediaFile.getPath());
                                        int deleted;
                                        try{
                                            // delete returns the number of rows removed. A
                                            // SecurityException is caught and counted as zero,
                                            // which leads to the early return below.
                                            deleted=context.getContentResolver().delete(deleteUri,null,null);
                                        }catch(SecurityException e){
                                            deleted=0;
                                        }
                                        if(deleted<=0){
                                            return;
                                        }
                                        // The list is updated only after the MediaStore delete
                                        // removes a row.
                                        // The database entry is then dropped only if one exists.
                                        videoList.remove(position);
                                        notifyItemRemoved(position);
                                        // Rebinds the rows from the removed index onward so their
                                        // listeners capture their new positions. For example,
                                        // removing index 2 from six items leaves five and rebinds
                                        // starting at index 2.
                                        notifyItemRangeChanged(position,videoList.size());
                                        if(databaseRepository.ifExistData(mediaFile.id_video)){
                                            databaseRepository.deleteVideo(mediaFile.getId_video());
                                        }
                                    }
                                });
                                dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                dialog.show();

                                return true;
                            case R.id.propiedades:
                                AlertDialog.Builder dialog2=new AlertDialog.Builder(context);
                                dialog2.setTitle("Propiedades");
                                // The index of the last '/' separates the folder from the file
                                // name, so "/storage/Movies/a.mp4" gives the location
                                // "/storage/Movies".
                                int posi=mediaFile.getPath().lastIndexOf("/");
                                String mensage;
                                String nombre="<b>Nombre: </b> "+mediaFile.getTitulo();
                                String ubicacion="<b>Ubicación: </b>"+mediaFile.getPath().substring(0,posi);
                                // Size and duration are taken from the row's own text, so the
                                // dialog matches what the list shows.
                                String tamaño="<b>Tamaño: </b>"+holder.videoSize.getText().toString();
                                String duracion="<b>Duración: </b>"+holder.videoDuration.getText().toString();
                                // dateAdded holds seconds, so it is multiplied by 1000 to get the
                                // milliseconds Date expects, then formatted with the device's
                                // default time zone.
                                String fecha="<b>Fecha de creación: </b>"+new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(Long.parseLong(mediaFile.getDateAdded()) * 1000));
                                mensage="<br>"+nombre+"<br><br>"+ubicacion+"<br><br>"+tamaño+"<br><br>"+duracion+"<br><br>"+fecha+"<br>";
                                // Html.fromHtml turns the <b> and <br> tags into bold labels and
                                // line breaks.
                                dialog2.setMessage(Html.fromHtml(mensage));
                                dialog2.show();
                                return true;
                            default:return false;
                        }
                    }
                });
                // setForceShowIcon is only available from API 29, so older devices show the menu
                // without icons.
                if(Build.VERSION.SDK_INT>=29){
                    menu.setForceShowIcon(true);
                }
                menu.show();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same play path as the menu item: the stored position is read at tap time and the
                // activity starts for result with code 2.
                long videoDuration=databaseRepository.getPosition(mediaFile.getId_video());
                Intent intent = VideoPlayer.makeIntent(context);
                intent.putExtra("video", mediaFile);
                intent.putExtra("path",mediaFile.getPath());
                intent.putExtra("video_title",mediaFile.getTitulo());
                intent.putExtra("video_id",videoList.get(position).getId_video());
                intent.putExtra("videoposition",videoDuration);
                ((Activity)context).startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail, menu_more;
        TextView videoName, videoSize, videoDuration;
        ImageView ic_fav;
        DefaultTimeBar progress_video;
        LinearLayout ly_rename;
        /**
         * Native ad slot in each row. Its visibility is changed by onBindViewHolder and by
         * showNativeAd's listener callbacks.
         */
        TemplateView templateView;
        /**
         * Spacer that onBindViewHolder shows only on the last row.
         */
        LinearLayout ly_space;

        public ViewHolder(View itemView)
        {
            super(itemView);
            thumbnail=(ImageView) itemView.findViewById(R.id.thumbnail);
            menu_more=(ImageView) itemView.findViewById(R.id.video_menu_more);
            videoName=(TextView) itemView.findViewById(R.id.video_name);
            videoSize=(TextView) itemView.findViewById(R.id.video_size);
            videoDuration=(TextView) itemView.findViewById(R.id.video_duration);
            ic_fav=(ImageView) itemView.findViewById(R.id.ic_fav);
            progress_video=(DefaultTimeBar) itemView.findViewById(R.id.progress_preview);
            ly_rename=(LinearLayout) itemView.findViewById(R.id.ly_changename);
            templateView=(TemplateView) itemView.findViewById(R.id.templateAd);
            ly_space=(LinearLayout) itemView.findViewById(R.id.space_last);
        }
    }

    public String ConvertirTiempo(final long millis) {
        // For example, 45296000 ms gives 12 h, 754 % 60 = 34 min and 56 s, so the text is
        // "12:34:56". With 0 hours only "mm:ss" is shown.
        int milli = (int) millis;
        int horas = milli / (1000 * 60 * 60);
        int minutos = ((milli / (1000 * 60)) % 60);
        int segundos = (milli % (1000 * 60)) / (1000);
        String duracion;
        if (horas > 0) {
            duracion = String.format("%02d:%02d:%02d", horas, minutos, segundos);
        } else {
            duracion = String.format("%02d:%02d", minutos, segundos);
        }
        return duracion;
    }

    /**
     * Stores the given list reference without copying it, so a later delete removes entries from
     * the caller's filtered list. notifyDataSetChanged rebinds every visible row.
     */
    public void filtrarLista(ArrayList<MediaFile> filterList){
        this.videoList=filterList;
        notifyDataSetChanged();
    }
}
