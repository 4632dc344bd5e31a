/*
 * Shows a playlist of MediaFile entries in a RecyclerView, each row with a cleaned title, a
 * formatted duration, a thumbnail and a DefaultTimeBar set from the progress saved on the entry
 * itself. The entry's mode decides how the row is drawn and which player a tap opens. Mode 0 gets
 * a Glide thumbnail from its path and opens VideoPlayer. Modes 1 and 2 have their thumbnail
 * cleared and open URLVideoPlayer with the path as a URL, and each passes a different mode extra.
 * Activities are started with startActivity, so no result comes back to the caller.
 */
package com.example.inkavideoplayer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.inkavideoplayer.R;
import com.example.inkavideoplayer.URLVideoPlayer;
import com.example.inkavideoplayer.VideoPlayer;
import com.example.inkavideoplayer.models.MediaFile;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFileAdapter extends RecyclerView.Adapter<MediaFileAdapter.ViewHolder> {
    /**
     * The constructor swaps this initial empty list for the caller's list reference.
     */
    private List<MediaFile> principalPlaylist = new ArrayList<MediaFile>();
    private Context context;

    public MediaFileAdapter(List<MediaFile> principalPlaylist, Context context) {
        this.principalPlaylist = principalPlaylist;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View v=layoutInflater.inflate(R.layout.playlist_item,parent,false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MediaFile mediaFile=principalPlaylist.get(position);
        // replace removes every ".mp4" in the title, not only a trailing one, so "a.mp4.mp4" is
        // shown as "a".
        String videoName=mediaFile.getTitulo().replace(".mp4","");
        holder.videoName.setText(videoName);
        // The duration string is parsed as a double and truncated to long for the text, while the
        // bar below parses the same string as a long.
        double temp=Double.parseDouble(principalPlaylist.get(position).getDuracion());
        holder.videoDuration.setText(ConvertirTiempo((long) temp));
        // Only mode 0 entries, which are opened by path in VideoPlayer, get a thumbnail decoded
        // from the file.
        if(principalPlaylist.get(position).getMode()==0) {
            Glide.with(context)
                    .load(new File(principalPlaylist.get(position).getPath()))
                    .into(holder.thumbnail);
        } else {
            // Clearing cancels any Glide load still tied to this recycled ImageView, and nulling
            // the drawable keeps an earlier row's thumbnail from staying visible.
            Glide.with(context).clear(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }
        holder.barra.setDuration(Long.parseLong(principalPlaylist.get(position).getDuracion()));
        // Progress comes from the currentduration stored on the entry, not from a database lookup.
        holder.barra.setPosition(principalPlaylist.get(position).getCurrentduration());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read again at click time. 0 opens VideoPlayer with path, position
                // and title. 1 and 2 both open URLVideoPlayer with the path as "url", passing mode
                // extra 1 and 0 respectively. Any other value starts nothing.
                long mode=principalPlaylist.get(position).getMode();
                if(mode==0){
                    Intent intent= new Intent(context,VideoPlayer.class);
                    intent.putExtra("path",principalPlaylist.get(position).getPath());
                    intent.putExtra("videoposition",principalPlaylist.get(position).getCurrentduration());
                    intent.putExtra("video_title",principalPlaylist.get(position).getTitulo());
                    context.startActivity(intent);
                }
                if(mode==1){
                    Intent intent= new Intent(context,URLVideoPlayer.class);
                    intent.putExtra("url",principalPlaylist.get(position).getPath());
                    intent.putExtra("videoposition",principalPlaylist.get(position).getCurrentduration());
                    // Mode 1 is sent to URLVideoPlayer as mode 1, while mode 2 below is sent as
                    // mode 0.
                    intent.putExtra("mode",1);
                    context.startActivity(intent);
                }
                if (mode==2){
                    Intent intent= new Intent(context,URLVideoPlayer.class);
                    intent.putExtra("url",principalPlaylist.get(position).getPath());
                    intent.putExtra("videoposition",principalPlaylist.get(position).getCurrentduration());
                    intent.putExtra("mode",0);
                    context.startActivity(intent);
                }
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

        public ViewHolder(View itemView)
        {
            super(itemView);
            videoName =(TextView)itemView.findViewById(R.id.playlist_title);
            videoDuration =(TextView)itemView.findViewById(R.id.video_duration);
            thumbnail=(ImageView) itemView.findViewById(R.id.thumbnail);
            barra=(DefaultTimeBar) itemView.findViewById(R.id.progress_preview);
        }
    }

    //para cargar la duracion del video
    public String ConvertirTiempo(final long millis) {
        // For example, 59000 ms gives 0 h, 0 min and 59 s, so the text is "00:59". A value of one
        // hour or more gains a leading hh field.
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
