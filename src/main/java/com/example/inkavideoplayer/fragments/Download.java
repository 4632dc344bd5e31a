/*
 * Shows the downloads known to the Fetch library in one list, sorted by file modification time,
 * with a text box that filters rows by file name. onViewCreated binds the views and opens a Fetch
 * instance. The getDownloads callback then builds the adapter, attaches the filter to the result
 * list, and switches between the list-with-search layout and an empty-state message. When nothing
 * has been downloaded, chargeAd requests a native ad into the template view. The Fetch instance
 * shared with the adapter is closed in onDestroyView.
 */
package com.example.inkavideoplayer.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.inkavideoplayer.R;
import com.example.inkavideoplayer.Templates.TemplateView;
import com.example.inkavideoplayer.adapters.DownloadAdapter;
import com.example.inkavideoplayer.db.DatabaseRepository;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Download extends Fragment {


    /**
     * Assigned in onViewCreated and handed to DownloadAdapter, so the fragment and the adapter use
     * the same instance until onDestroyView closes it.
     */
    private Fetch fetch;
    RecyclerView rv_downloaded, rv_downloading, rv_downloadpause;
    DownloadAdapter downloadingAdapter, downloadComplete, downloadPause;
    LinearLayout ly_msgpreview, ly_search;
    TextView txt1, txt2;
    boolean ding = false, ped = false;
    ViewGroup scrollView;
    TemplateView templateView;
    DatabaseRepository databaseRepository;
    EditText search_video;
    List<com.tonyodev.fetch2.Download> downloads_list = new ArrayList<>();
    boolean download_empty = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_downloading = view.findViewById(R.id.rv_downloading);

        ly_msgpreview = view.findViewById(R.id.txpreview);
        txt1 = view.findViewById(R.id.txt1);
        scrollView = view.findViewById(R.id.scrollview);
        templateView = view.findViewById(R.id.templateAd);
        search_video = view.findViewById(R.id.search_videos);
        ly_search = view.findViewById(R.id.ly_search);

        databaseRepository = new DatabaseRepository(getContext());

        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(getContext())
                .build();
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // Results arrive asynchronously, so the list, the adapter and the filter exist only after
        // this callback has run.
        fetch.getDownloads(new Func<List<com.tonyodev.fetch2.Download>>() {
            @Override
            public void call(List<com.tonyodev.fetch2.Download> result) {
                // newest files first
                Collections.sort(result, new Comparator<com.tonyodev.fetch2.Download>() {
                    @Override
                    public int compare(com.tonyodev.fetch2.Download download, com.tonyodev.fetch2.Download t1) {
                        // File.lastModified returns 0 for a file that no longer exists, so a
                        // missing download sorts as timestamp 0.
                        File video1_modificate = new File(download.getFile());
                        File video2_modificate = new File(t1.getFile());
                        long video1_modification = video1_modificate.lastModified();
                        // The two timestamps are compared as decimal text, with the second
                        // argument first, so the larger text sorts earlier. With 1500 and 2000,
                        // "2000" is greater than "1500", so the 2000 file comes first.
                        return (Long.toString(video2_modificate.lastModified()).compareToIgnoreCase(Long.toString(video1_modification)));
                    }
                });



                LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                rv_downloading.setLayoutManager(manager);
                // The adapter gets the sorted list itself, and filtrarVideos below keeps that same
                // list as the full set it filters from.
                downloadingAdapter = new DownloadAdapter(getContext(), result, fetch);
                rv_downloading.setAdapter(downloadingAdapter);
                filtrarVideos(result);
                // With no downloads, the search bar and heading are hidden, the empty-state
                // message is shown and an ad is requested into the template. Otherwise the layout
                // is reversed and no ad is loaded.
                if (result.isEmpty()) {
                    ly_search.setVisibility(View.GONE);
                    chargeAd(templateView);
                    ly_msgpreview.setVisibility(View.VISIBLE);
                    txt1.setVisibility(View.GONE);
                    download_empty = false;
                } else {
                    ly_search.setVisibility(View.VISIBLE);
                    txt1.setVisibility(View.VISIBLE);
                    ly_msgpreview.setVisibility(View.GONE);
                    download_empty = true;
                }
            }
        });
    }

    /**
     * Loads a native ad into the given template view using the ad unit from R.string.nativeAd. The
     * template's visibility changes only when the listener below reports success or failure.
     */
    private void chargeAd(TemplateView templateView) {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.nativeAd));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                templateView.setNativeAd(nativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                templateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // INVISIBLE keeps the template's space in the layout after a failed load, whereas
                // GONE would collapse it.
                templateView.setVisibility(View.INVISIBLE);
                new CountDownTimer(10000, 10000) {
                    @Override
                    public void onTick(long millisUnitFinished) {

                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
            }
        });
        // The child-directed tag is set on the global MobileAds configuration before
        // initialization, so it applies to this request and to later requests made anywhere in the
        // app.
        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdLoader adLoader = builder.build();
        // Requests up to two native ads in one call, and each ad that loads goes through
        // onNativeAdLoaded above.
        adLoader.loadAds(new AdRequest.Builder().build(), 2);


    }

    /**
     * Adds a TextWatcher bound to the given list, so each search runs against that list rather
     * than against whatever the adapter currently shows.
     */
    private void filtrarVideos(List<com.tonyodev.fetch2.Download> result) {
        search_video.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                ArrayList<com.tonyodev.fetch2.Download> filterdNames = new ArrayList<>();
                // Each pass scans the full original list, so deleting characters from the query
                // widens the results again.
                for (com.tonyodev.fetch2.Download name : result) {
                    // The name is the text after the last '/'. If there is no slash, lastIndexOf
                    // returns -1 and substring(0) keeps the whole string. Example:
                    // "/storage/Movies/Trip.mp4" becomes "Trip.mp4", which the query "trip"
                    // matches.
                    String nombre = name.getFile().substring(name.getFile().lastIndexOf("/") + 1);
                    // Matching is a case-insensitive substring test, so an empty query matches
                    // every download and restores the full list.
                    if (nombre.toLowerCase().contains(s.toLowerCase())) {
                        filterdNames.add(name);
                    }
                }
                downloadingAdapter.filtrarLista(filterdNames);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that is destroyed before onViewCreated has assigned fetch.
        // Closing the instance also closes it for the adapter, which holds the same object.
        if (fetch != null) {
            fetch.close();
        }
    }


}
