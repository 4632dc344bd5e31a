package com.example.inkavideoplayer.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.inkavideoplayer.MainActivity;
import com.example.inkavideoplayer.R;
import com.example.inkavideoplayer.Templates.TemplateView;
import com.example.inkavideoplayer.VideoPlayer;
import com.example.inkavideoplayer.db.DatabaseRepository;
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
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Status;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists Fetch downloads, one row each. A row shows the file name, progress or size, status, and
 * the saved playback position. A native ad is placed on every fifth row.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list itself. Removals in deleteItem therefore change
     * that caller's list, and filtrarLista swaps in another list that later removals act on.
     */
    List<Download> downloadedList = new ArrayList<>();
    Context context;
    Fetch fetch;
    DatabaseRepository databaseRepository;
    /**
     * Shared by all rows and overwritten on every bind. Each play handler reloads it from the
     * database just before putting it in the intent, so a stale value never reaches the player.
     */
    long pos;
    //Constructor de la clase Descarga de videos
    public DownloadAdapter(Context context, List<Download> downloadedList, Fetch fetch) {
        this.context = context;
        this.downloadedList = downloadedList;
        this.fetch = fetch;
    }
    //Metodo para generar el View Holder
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.download_file, parent, false);
        // deleteItem goes through the linked adapter, so every holder must be linked before it can
        // delete.
        return new ViewHolder(v).linkAdapter(this);
    }
    //Metodo de generar anuncios en la lista de descargas
    private void showNativeAd(@NonNull ViewHolder holder) {//formato de la vista de anuncio
        // Requests up to two ads for the same template. Each ad that arrives replaces the previous
        // one, so the last one delivered is shown. On failure the ad area is hidden.
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.nativeAd));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                holder.templateView.setNativeAd(nativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                holder.templateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                holder.templateView.setVisibility(View.GONE);
                new CountDownTimer(10000, 10000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            }
        });

        // The child-directed tag is set before initialize and before the load, so it applies to
        // this request.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration
                        .Builder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build());

        //?Inicializando con el Mobile ads
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });
        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), 2);

    }
    //Asignamos los valores a los campos de nuestro layout
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {//Ligando datos
        //Para mostrar un espacio al final del scroll
        if (position == downloadedList.size() - 1)
            holder.ly_space.setVisibility(View.VISIBLE);
        else
            holder.ly_space.setVisibility(View.GONE);
        //Para mostrar un anuncio cada 5 elementos de la lista, o en el último si hay menos de 5.
        if (position % 5 == 0 && position != 0)
            showNativeAd(holder);
        else if (position < 5 && position == downloadedList.size() - 1)
            showNativeAd(holder);
        else
            holder.templateView.setVisibility(View.GONE);
        // Stored in a field because the payload bind and deleteItem use it, so a full bind must
        // run before either.
        databaseRepository = new DatabaseRepository(context);
        final Download downloaded = downloadedList.get(position);
        final String nameFile = downloaded.getFile();
        // Keeps only the text after the last '/'. With no '/', lastIndexOf gives -1 and the whole
        // path is kept. Every ".mp4" in the name is stripped for display.
        final int index = nameFile.lastIndexOf("/");
        final String filename = nameFile.substring(index + 1);
        holder.file_title.setText(filename.replace(".mp4", ""));
        holder.file_progress.setProgress(downloaded.getProgress());
        holder.file_size.setVisibility(View.VISIBLE);
        holder.file_size.setText(downloaded.getProgress() + " %");
        DatabaseRepository dataBase = new DatabaseRepository(context);
        boolean existData = dataBase.ifExistData(String.valueOf(downloaded.getId()));
        long duration = dataBase.getDownloadDuration(downloaded.getId());

        // Starts from the duration recorded for the download. When a saved playback record exists,
        // its duration and position replace it below.
        holder.progress_bar.setDuration(duration);
        holder.duration.setText(ConvertirTiempo(duration));
        if(existData){
            holder.progress_bar.setVisibility(View.VISIBLE);
            long duration1 = dataBase.getDuration(downloaded.getId());
            pos = dataBase.getPosition(String.valueOf(downloaded.getId()));
            holder.progress_bar.setPosition(pos);
            Log.i("Tiempo",""+duration1);
            holder.duration.setText(ConvertirTiempo(duration1));
            holder.progress_bar.setDuration(duration1);
        }else{
            holder.progress_bar.setVisibility(View.GONE);
        }
        //Solicitando el fotograma generado en el start del video Download
        Glide.with(context).load(new File(downloadedList.get(position).getFile())).into(holder.thumbnail);
        //Listener del botón pausar
        holder.pause_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests the status of the Download captured at bind time. After the first status
                // change, the payload bind replaces this listener with one that toggles by the
                // row's position.
                if (downloaded.getStatus() == Status.DOWNLOADING) {//Si el estado es DOWNLOADING
                    //Pausará el Download a nivel del servicio Fetch
                    fetch.pause(downloaded.getId());
                    //Se notificará el cambio al itemList usando el metodo notifyItemChanged
                    notifyItemChanged(position,"PAUSED");
                }
                if (downloaded.getStatus() == Status.PAUSED) {//Si el estado es PAUSED
                    //Iniciará el Download a nivel del servicio Fetch
                    fetch.resume(downloaded.getId());
                    //Se notificará el cambio al itemList usando el metodo notifyItemChanged
                    notifyItemChanged(position,"DOWNLOADING");
                }
            }
        });
        //Listener del botón reproducir
        holder.play_download.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //Obtiene la posición guardada para un video
                pos = dataBase.getPosition(String.valueOf(downloaded.getId()));

                //Se inicia el intent hacia VideoPlayer (Según el formato MetodoName java)
                Intent intent = VideoPlayer.makeIntent(context);
                //Se pasa la ruta del archivo, el titulo y el id para la creación de todas las características del articulo en el Reproductor
                intent.putExtra("path", downloaded.getFile());
                // This button sends the stored title. The row click for a completed item sends the
                // file name with its extension.
                intent.putExtra("video_title", dataBase.getTitle(String.valueOf(downloaded.getId())));
                intent.putExtra("video_id", String.valueOf(downloaded.getId()));
                intent.putExtra("videoposition", pos);
                //Iniciamos la activity video player
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        //Cambiando el estado del envento según reporte Fetch Service
        holder.file_status.setVisibility(View.VISIBLE);
        holder.pause_download.setVisibility(View.VISIBLE);
        holder.play_download.setVisibility(View.GONE);
        holder.file_progress.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(null);
        holder.itemView.setClickable(false);
        switch (downloaded.getStatus()){
            case PAUSED:{
                //Cambiará en icono y el estado
                holder.pause_download.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icon_refresh));
                //Cambiará a Estado  > "Pausado "
                holder.file_status.setText("Pausado ");
                // INVISIBLE rather than GONE, so the row keeps its layout while paused.
                holder.file_size.setVisibility(View.INVISIBLE);
                holder.file_progress.setProgress(downloaded.getProgress());
                break;
            }
            case COMPLETED:{
                //Ocultará el botón pausar y mostrará el de reproducir

                String size = formatSize(new File(downloadedList.get(position).getFile()).length());
                holder.file_status.setVisibility(View.GONE);
                holder.file_size.setText(size);
                holder.pause_download.setVisibility(View.GONE);
                holder.play_download.setVisibility(View.VISIBLE);
                holder.file_progress.setVisibility(View.INVISIBLE);
                // Setting a click listener makes the row clickable, which the holder turned off.
                // Only completed rows open the player on a row tap.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Obtiene la posición guardada para un video
                        pos = dataBase.getPosition(String.valueOf(downloaded.getId()));
                        //Se inicia el intent hacia VideoPlayer (Según el formato MetodoName java)
                        Intent intent = VideoPlayer.makeIntent(context);
                        //Se pasa la ruta del archivo, el titulo y el id para la creación de todas las características del articulo en el Reproductor
                        intent.putExtra("path", downloaded.getFile());
                        intent.putExtra("video_title", filename);
                        intent.putExtra("video_id", String.valueOf(downloaded.getId()));
                        intent.putExtra("videoposition", pos);
                        //Iniciamos la activity video player
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                });
                break;
            }
            case DOWNLOADING:{
                //Cambiará el icono por el de "pausa"
                holder.pause_download.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pause));
                //Cambiará el estado a > Descargando
                holder.file_status.setText("Descargando: ");
                holder.file_size.setVisibility(View.VISIBLE);
                holder.file_progress.setVisibility(View.VISIBLE);
                //Mantendrá el porcentage del progreso de descarga

                holder.file_size.setText(downloaded.getProgress() + " %");
                break;
            }
        }
        // Each bind replaces the holder's previous listener. A listener receives events for all
        // downloads, so each callback acts only when the id matches the one captured for this row.
        if (holder.fetchListener != null) {
            fetch.removeListener(holder.fetchListener);
        }
        holder.fetchListener = new AbstractFetchListener() {
            @Override
            public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
                super.onProgress(download, etaInMilliSeconds, downloadedBytesPerSecond);
                if(downloaded.getId() == download.getId()){
                    holder.file_progress.setProgress(download.getProgress());
                    // A progress of -1 is shown as "0 %".
                    if(download.getProgress() ==- 1){
                        holder.file_size.setText("0 %");
                    } else {
                        holder.file_size.setText(download.getProgress() + " %");
                    }
                }
            }

            @Override
            public void onCompleted(@NotNull Download download) {
                super.onCompleted(download);
                if(downloaded.getId() == download.getId() && holder.getAdapterPosition() != RecyclerView.NO_POSITION){

                    // Resets the time bar, then requests a partial rebind. The "COMPLETE" payload
                    // must match the string tested in the payload bind.
                    holder.progress_bar.setPosition(0);
                    notifyItemChanged(holder.getAdapterPosition(),"COMPLETE");
                }
            }

            @Override
            public void onResumed(@NotNull Download download) {
                super.onResumed(download);
                if (downloaded.getId() == download.getId() && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    notifyItemChanged(holder.getAdapterPosition(),"DOWNLOADING");
                }
            }

            @Override
            public void onPaused(@NotNull Download download) {
                super.onPaused(download);
                if(downloaded.getId() == download.getId() && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                    notifyItemChanged(holder.getAdapterPosition(),"PAUSED");
                }
            }

            @Override
            public void onCancelled(@NotNull Download download) {
                super.onCancelled(download);
                if(downloaded.getId() == download.getId() && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                    // A cancel reported by Fetch removes the row the same way the dialog does,
                    // including the Fetch delete and the database updates.
                    holder.deleteItem();
                }
            }
        };
        fetch.addListener(holder.fetchListener);
    }

    /**
     * Partial bind. An empty payload list falls through to the full bind. Several payloads posted
     * before a rebind arrive together and are applied in order. Each payload string must match
     * exactly one passed to notifyItemChanged.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Download downloaded = downloadedList.get(position);
        if(payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads);
        }else{
            for (Object payload : payloads) {
                if(payload.equals("PAUSED")){//Cambiará en icono y el estado
                    holder.pause_download.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icon_refresh));
                        //Cambiará a Estado  > "Pausado "
                    holder.file_status.setText("Pausado ");
                    holder.file_size.setVisibility(View.INVISIBLE);
                    // Replaces the button listener, so the next tap resumes, and the one after
                    // that pauses again through the DOWNLOADING branch.
                    holder.pause_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fetch.resume(downloadedList.get(position).getId());
                            notifyItemChanged(position,"DOWNLOADING");
                        }
                    });
                }
                if(payload.equals("DOWNLOADING")){
                    //Cambiará el icono por el de "pausa"
                    holder.pause_download.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pause));
                        //Cambiará el estado a > Descargando
                    holder.file_status.setText("Descargando: ");
                    holder.file_size.setVisibility(View.VISIBLE);
                    holder.file_progress.setVisibility(View.VISIBLE);
                    holder.pause_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fetch.pause(downloadedList.get(position).getId());
                            notifyItemChanged(position,"PAUSED");
                        }
                    });
                }
                // "DELETED" removes the row through deleteItem.
                if (payload.equals("DELETED")) {
                    holder.deleteItem();
                }
                if(payload.equals("COMPLETE")){
                    String size = formatSize(new File(downloadedList.get(position).getFile()).length());
                    holder.file_status.setVisibility(View.GONE);
                    holder.file_size.setText(size);
                    holder.pause_download.setVisibility(View.GONE);
                    holder.play_download.setVisibility(View.VISIBLE);
                    holder.file_progress.setVisibility(View.INVISIBLE);
                    final String nameFile = downloaded.getFile();
                    final int index = nameFile.lastIndexOf("/");
                    final String filename = nameFile.substring(index + 1);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Obtiene la posición guardada para un video
                            pos = databaseRepository.getPosition(String.valueOf(downloaded.getId()));
                            //Se inicia el intent hacia VideoPlayer (Según el formato MetodoName java)
                            Intent intent = VideoPlayer.makeIntent(context);
                            //Se pasa la ruta del archivo, el titulo y el id para la creación de todas las características del articulo en el Reproductor
                            intent.putExtra("path", downloaded.getFile());
                            intent.putExtra("video_title", filename);
                            intent.putExtra("video_id", String.valueOf(downloaded.getId()));
                            intent.putExtra("videoposition", pos);
                            //Iniciamos la activity video player
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return downloadedList.size();
    }


    /**
     * An inner class, so holders reach the adapter's list, context, Fetch instance and repository
     * directly.
     */
    @SuppressLint("SetTextI18n")
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView file_title, file_size, file_status, duration;
        ImageView pause_download, cancel_download, play_download, refresh_dowload,thumbnail;
        LinearLayout ly_space;

        CircularProgressIndicator file_progress;
        DefaultTimeBar progress_bar;
        TemplateView templateView;
        AbstractFetchListener fetchListener;
        //This is the adapter in which the viewHolder is in.
        private DownloadAdapter adapter;
        //Constructor del ViewHolder
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //Referenciamos a las variables de cada elemento de la vista
            file_title = itemView.findViewById(R.id.DownloadName);
            file_status = itemView.findViewById(R.id.file_status);
            file_size = itemView.findViewById(R.id.download_size);
            file_progress = itemView.findViewById(R.id.circularProgressBar);
            pause_download = itemView.findViewById(R.id.pause_download);
            cancel_download = itemView.findViewById(R.id.cancel_download);
            refresh_dowload = itemView.findViewById(R.id.reintent_download);
            duration = itemView.findViewById(R.id.video_duration);
            play_download = itemView.findViewById(R.id.play_download);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            progress_bar = itemView.findViewById(R.id.progress_video);
            templateView = itemView.findViewById(R.id.templateAd);
            ly_space = itemView.findViewById(R.id.space_last);

            // Rows start non-clickable. Only the COMPLETED branches make them open the player.
            itemView.setClickable(false);
            //Listener para el botón cancelar descarga
            cancel_download.setOnClickListener(v -> { //Click para el Listener cancelar
                //Creando el objeto alertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String neutralButton = "";
                // The position is read at click time, so it follows the row's current place in the
                // list rather than where it was bound.
                if(downloadedList.get(getAdapterPosition()).getStatus() == Status.COMPLETED){
                    //mensaje de alerta para un video
                    builder.setTitle("Eliminar descarga");
                    //Pregunta para el usuario
                    builder.setMessage("¿Estás seguro de eliminar " + file_title.getText().toString() + "?");
                    // Completed items are deleted under the "Eliminar" label. Unfinished downloads
                    // are cancelled under "Si". Both labels run the same deleteItem.
                    neutralButton = "Eliminar";
                }else{
                    //Finalizar alerta descarga
                    builder.setTitle("Cancelar descarga");
                    //Pregunta para el usuario
                    builder.setMessage("¿Estás seguro de cancelar la descarga de " + file_title.getText().toString() + "?");
                    neutralButton = "Si";
                }

                //Botón para confirmar la eliminación
                builder.setPositiveButton(neutralButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteItem();
                        // When the last item is removed, the host is asked to restart. This
                        // requires the context to be MainActivity.
                        if (downloadedList.size() == 0) {
                            ((MainActivity) context).restartDownload();
                        }
                    }
                });

                //acción del botón negativo saliendo del alert dialog
                builder.setNegativeButton("Atrás", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //eliminando el dialogo en pantalla
                        dialogInterface.dismiss();

                    }
                });
                builder.show();
            });
        }

        /**
         * Removes the download from the database, from Fetch and from the list, in that order. The
         * data id is looked up before the video record is deleted, and is then used to reset that
         * download's flag to 0.
         */
        public void deleteItem() {
            //obteniendo el id del download
            String dataID = databaseRepository.getIdFromDownload(String.valueOf(downloadedList.get(getAdapterPosition()).getId()));
            //eliminamos los datos del video
            databaseRepository.deleteVideo(String.valueOf(downloadedList.get(getAdapterPosition()).getId()));
            //actualizando el estado de descarga
            databaseRepository.updateDownload(String.valueOf(dataID), 0);
            //Eliminando la descarga a nivel del servicio Fetch
            fetch.delete(downloadedList.get(getAdapterPosition()).getId());
            // The list shrinks before the notifications so the adapter sees the new size. The
            // range change rebinds the rows that moved up.
            int removedPosition = getAdapterPosition();
            adapter.downloadedList.remove(removedPosition);//removing the download on list
            adapter.notifyItemRemoved(removedPosition);
            adapter.notifyItemRangeChanged(removedPosition, downloadedList.size() - removedPosition);//updating view
        }

        public ViewHolder linkAdapter(DownloadAdapter adapter) {
            this.adapter = adapter;
            return this;
        }
    }

    /**
     * Replaces the list reference rather than copying items, then redraws every row.
     */
    public void filtrarLista(ArrayList<Download> filterList){//Metodo que permite filtrar por busqueda
                downloadedList = filterList;
                notifyDataSetChanged();
    }

    /**
     * Turns milliseconds into "mm:ss", or "hh:mm:ss" once an hour is reached. For example, 65000
     * gives "01:05" and 3725000 gives "01:02:05". The int cast wraps values past Integer.MAX_VALUE
     * ms, about 24.8 days.
     */
    public String ConvertirTiempo(long duration) {
        int time = (int) duration;
        int hours = time / 3600000;
        int minutes = time / 60000 % 60;
        int seconds = time % 60000 / 1000;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Uses 1024-based units. Sizes under 1024 are shown as bytes, including 0. KB and MB get two
     * decimals, GB and TB one. For example, 1536 gives "1.50 KB" and 3221225472 gives "3.0 GB".
     * The decimal separator follows the default locale.
     */
    public static String formatSize(long size) {//Método para definir el tamaño del video
        double KB = 1024;
        double MB = KB * 1024;
        double GB = MB * 1024;
        double TB = GB * 1024;
        String response = "";
        if (size < KB) {
            response = size + " Bytes";
        } else if (size >= KB && size < MB) {
            double converted = size / KB;
            response = String.format("%.2f", converted) + " KB";
        } else if (size >= MB && size < GB) {
            double converted = size / MB;
            response = String.format("%.2f", converted) + " MB";
        } else if (size >= GB && size < TB) {
            double converted = size / GB;
            response = String.format("%.1f", converted) + " GB";
        } else if (size >= TB) {
            double converted = size / TB;
            response = String.format("%.1f", converted) + " TB";
        }
        return response;
    }
}
