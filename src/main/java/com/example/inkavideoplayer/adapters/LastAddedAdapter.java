/*
 * Feeds a RecyclerView with MediaFile rows, each showing the title, a formatted duration, a Glide
 * thumbnail built from the file path and a DefaultTimeBar whose position comes from the playback
 * position stored through DatabaseRepository. onCreateViewHolder inflates the row layout, and
 * ViewHolder caches its views once. onBindViewHolder fills those views from the list entry at the
 * given position and attaches a click listener. Tapping a row reads the stored position again and
 * starts VideoPlayer for result with request code 2, so the context handed to the adapter must be
 * an Activity. ConvertirTiempo turns milliseconds into mm:ss or hh:mm:ss text.
 */
package com.example.inkavideoplayer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.inkavideoplayer.R;
import com.example.inkavideoplayer.VideoPlayer;
import com.example.inkavideoplayer.db.DatabaseRepository;
import com.example.inkavideoplayer.models.MediaFile;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LastAddedAdapter extends RecyclerView.Adapter<LastAddedAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * to that list appear here once the caller sends a notify call.
     */
    private List<MediaFile> principalPlaylist = new ArrayList<MediaFile>();
    /**
     * Used for Glide, for the repository and for starting the player, where it is cast to
     * Activity.
     */
    private Context context;

    public LastAddedAdapter(List<MediaFile> principalPlaylist, Context context) {
        this.principalPlaylist = principalPlaylist;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View v=layoutInflater.inflate(R.layout.secundaryplaylist_item,parent,false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MediaFile mediaFile=principalPlaylist.get(position);

        // A new repository is built on every bind, and the click listener below keeps using it.
        DatabaseRepository databaseRepository=new DatabaseRepository(context);

        // Whether a stored record exists decides whether the bar shows a saved position or starts
        // at 0.
        final boolean videoExist= databaseRepository.ifExistData(String.valueOf(principalPlaylist.get(position).getId_video()));

        // The duration string is read as whole milliseconds for the bar, and below as a double
        // truncated to long for the text.
        holder.barra.setDuration(Long.parseLong(mediaFile.getDuracion()));
        holder.videoName.setText(mediaFile.getTitulo());

        double temp=Double.parseDouble(principalPlaylist.get(position).getDuracion());
        holder.videoDuration.setText(ConvertirTiempo((long) temp));

        Glide.with(context)
                .load(new File(principalPlaylist.get(position).getPath()))
                .into(holder.thumbnail);

        // The else branch resets the bar, because a recycled holder may still show the previous
        // row's position.
        if (videoExist){
            long videoDuration=databaseRepository.getPosition(mediaFile.getId_video());
            holder.barra.setPosition(videoDuration);
        }else{
            holder.barra.setPosition(0L);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time rather than bind time, so a position saved after the row was
                // bound still reaches the player.
                long videoDuration=databaseRepository.getPosition(mediaFile.getId_video());
                // The extras carry the whole MediaFile plus its path, title, id and the stored
                // position; the activity is started for result with request code 2.
                Intent intent = VideoPlayer.makeIntent(context);
                intent.putExtra("video", mediaFile);
                intent.putExtra("path",mediaFile.getPath());
                intent.putExtra("video_title",mediaFile.getTitulo());
                intent.putExtra("video_id",principalPlaylist.get(position).getId_video());
                intent.putExtra("videoposition",videoDuration);
                ((Activity)context).startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return principalPlaylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView videoName;
        TextView videoDuration;
        ImageView thumbnail;
        DefaultTimeBar barra;
        CardView cardView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            videoName =(TextView)itemView.findViewById(R.id.playlist_title);
            videoDuration =(TextView)itemView.findViewById(R.id.video_duration);
            thumbnail=(ImageView) itemView.findViewById(R.id.thumbnail);
            barra=(DefaultTimeBar) itemView.findViewById(R.id.progress_preview);
            cardView=(CardView) itemView.findViewById(R.id.thumbnail_card);
        }
    }

    //para cargar la duracion del video
    public String ConvertirTiempo(final long millis) {
        // Splits milliseconds into hours, minutes and seconds. For example, 3725000 gives 1 h, 62
        // % 60 = 2 min and 5000 / 1000 = 5 s, so the text is "01:02:05". For 125000 the hours are
        // 0, so the hour field is dropped and the text is "02:05".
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

}
