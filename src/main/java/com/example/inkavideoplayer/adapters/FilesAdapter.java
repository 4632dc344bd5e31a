package com.example.inkavideoplayer.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.inkavideoplayer.R;
import com.example.inkavideoplayer.Templates.TemplateView;
import com.example.inkavideoplayer.fragments.folder_contents;
import com.example.inkavideoplayer.models.MediaFile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Lists folder paths and shows each folder's name and video count. A native ad goes on every
 * fourth row.
 */
public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {
    private ArrayList<MediaFile> mediaFiles;
    private ArrayList<String> folderPath;
    private Context context;


    public FilesAdapter(ArrayList<MediaFile> mediaFiles, ArrayList<String> folderPath, Context context) {//Constructor de la Clase Folders
        this.mediaFiles = mediaFiles;//Carpeta con Archivos
        this.folderPath = folderPath;//Ruta de la carpeta
        this.context = context;//Contexto
    }
    /**
     * Requests up to two ads, and the last one delivered replaces earlier ones. On failure the
     * view is hidden at once and again after 10 seconds.
     */
    private void showNativeAd(TemplateView templateView) {//formato de la vista de anuncio
        final Object token = new Object();
        templateView.setTag(token);
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.nativeAd));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (templateView.getTag() != token) return;
                templateView.setNativeAd(nativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (templateView.getTag() != token) return;
                templateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (templateView.getTag() != token) return;
                templateView.setVisibility(View.GONE);
                new CountDownTimer(10000, 10000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        if (templateView.getTag() != token) return;
                        templateView.setVisibility(View.GONE);
                    }
                }.start();
            }
        });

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
    @NonNull
    @Override
    public FilesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {//Metodo para generar el View Holder
        View v = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);//Inflar la vista
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FilesAdapter.ViewHolder holder, int position) {//Ligando datos
        //Para mostrar un espacio al final del scroll
        if (position == folderPath.size() - 1)
            holder.ly_space.setVisibility(View.VISIBLE);
        else
            holder.ly_space.setVisibility(View.GONE);
        //Para mostrar un anuncio cada 4 elementos, o en el último si hay menos de 4
        holder.templateView.setTag(null);
        holder.templateView.setVisibility(View.GONE);
        if(position % 4 == 0 && position!= 0){
            showNativeAd(holder.templateView);
        }
        if(position < 4 && position == folderPath.size()-1){
            showNativeAd(holder.templateView);
        }
        // The folder name is the text after the last '/'. The full path is what the fragment
        // receives.
        int index = folderPath.get(position).lastIndexOf("/");//Obtenemos la posición de la ruta de archivo el substring
        String nameFolder = folderPath.get(position).substring(index + 1);//Nombre de la carpeta obtenida
        String path = folderPath.get(position);//Ruta de la carpeta a mostrar en la lista
        holder.folderName.setText(nameFolder);//Pasamos el nombre de la carpeta
        // The count is recomputed for each use. Only counts above 1 get the plural, so 0 shows "0
        // video".
        if (countVideos(folderPath.get(position)) > 1) {//Si el numero de videos por carpeta es mayor a 1
            holder.nroFiles.setText(String.valueOf(countVideos(folderPath.get(position))) + " videos");//Mostraremos el nro de videos y la palabra en plural
        } else {
            holder.nroFiles.setText(String.valueOf(countVideos(folderPath.get(position))) + " video");//Mostrar el numero de videos y palabra en singular
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {//Listener de cada item del Recycler View para las carpetas
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("nameFolder",nameFolder);
                bundle.putString("pathFolder",path);

                // The item's context must be an AppCompatActivity. The folder fragment replaces
                // whatever is in R.id.folder_content and receives the "nameFolder" and
                // "pathFolder" arguments.
                AppCompatActivity activity = (AppCompatActivity) view.getContext();//obtener el activity mediante la vista
                folder_contents myFragment = new folder_contents();//generar un objeto de la clase que queremos devolver
                myFragment.setArguments(bundle);
                //obtener el framelayout y reemplazarlo con el objeto de la clase que queremos abrir.
                activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                        R.anim.right_to_left, R.anim.exit_right_to_left, R.anim.wait_anim,R.anim.exit_right_to_left).
                        replace(R.id.folder_content, myFragment).commit();
            }
        });
    }

    @Override
    public int getItemCount() {//Método que devuelve el numero de ítems
        return folderPath.size();
    }
    /**
     * Counts files whose parent directory ends with the given string, so it is a suffix match. For
     * folder "/x/Movies", a file at "/x/Movies/a.mp4" counts. Every media path must contain '/',
     * or substring(0, -1) throws. The cost grows with the number of media files on each call.
     */
    int countVideos(String folders) {//Método para contar los videos
        int videos = 0;//Dejamos en cero para contar los videos
        for (int j = 0; j < mediaFiles.size(); j++) {//Buscar entre la lista de rutas
            if (mediaFiles.get(j).getPath().substring(0, mediaFiles.get(j).getPath().lastIndexOf("/")).endsWith(folders)) {//Si se encuentra en la carpeta
                videos = videos + 1;//Sumamos 1 a nuestra variable videos
            }
        }
        return videos;//Retornar el numero de videos en la carpeta
    }


    //Subclase FileView Holder para componentes visuales
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView folderName, nroFiles;
        LinearLayout ly_space;
        TemplateView templateView, templateView1;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //Inicializar variables con la vista itemView (cada item recycler)
            folderName = itemView.findViewById(R.id.foldername);
            nroFiles = itemView.findViewById(R.id.nrofiles);
            templateView = itemView.findViewById(R.id.templateAd);
            templateView1 = itemView.findViewById(R.id.templateAdMedium);
            ly_space = itemView.findViewById(R.id.space_last);
        }
    }
}
