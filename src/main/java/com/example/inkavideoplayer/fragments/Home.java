/*
 * Home screen fragment that shows a horizontal "continue watching" row of saved videos, a tabbed
 * pager of three lists and a settings button. onViewCreated binds the views, creates the
 * DatabaseRepository and wires the settings button, then calls showPlaylistPrincipal and
 * showLists. The row is fed by a LiveData query observed for the view's lifetime, and the row is
 * hidden whenever the query returns nothing. The pager's pages come from ViewPagerAdapter2, with
 * tab titles chosen by position. chargeAd loads a native ad into whichever template view it is
 * given.
 */
package com.example.inkavideoplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.example.inkavideoplayer.R;
import com.example.inkavideoplayer.Templates.TemplateView;
import com.example.inkavideoplayer.adapters.LastAddedAdapter;
import com.example.inkavideoplayer.adapters.ViewPagerAdapter2;
import com.example.inkavideoplayer.adapters.playlistAdapter;
import com.example.inkavideoplayer.configActivity;
import com.example.inkavideoplayer.db.DatabaseRepository;
import com.example.inkavideoplayer.models.MediaFile;
import com.example.inkavideoplayer.models.VideoBD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class Home extends Fragment {
    private int position;

    LinearLayout ly_lastadded, textPreview, textPreview1, previewplaylist, continuarViendo, ly_embedList, ly_downloads, ly_directList, playlist_fav_layout;


    TextView txt_embed, txt_direct, txt_download, txt_last;

    RecyclerView rv_lastadded, rv_favorites, rv_playlistPrincipal,rv_embedList, rv_direcList, rv_downloads;

    ArrayList<MediaFile> videoFiles;

    DatabaseRepository databaseRepository;

    playlistAdapter principalAdapter;
    List<VideoBD> itemPrincipal;

    List<VideoBD> listFavoritos,listDownloads, listEmbed, listDirect;

    LastAddedAdapter lastAddedAdapter;

    ViewPager viewPager;
    ViewPager2 viewPager2;

    TabLayout tabLayout;

    TemplateView templateView,templateView1;

    ImageView config;
    ScrollView scrollView;

    ViewPagerAdapter2 viewPagerAdapter2;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this
     * constructor must keep that signature.
     */
    public Home() {
        // Required empty public constructor

     }

@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() already returns the inflated layout here because onCreateView has finished, so
        // it is the same view as the parameter.
        config = getView().findViewById(R.id.btn_conf);
        rv_playlistPrincipal = view.findViewById(R.id.rv_playlistPrincipal);
        continuarViendo = view.findViewById(R.id.ly_continuarviendo);

        textPreview = view.findViewById(R.id.txpreview);
        textPreview1 = view.findViewById(R.id.previewplaylist);


        rv_favorites = view.findViewById(R.id.rv_favVideos);
        playlist_fav_layout = view.findViewById(R.id.ly_listfavorites);
        previewplaylist = view.findViewById(R.id.previewplaylist);


        ly_downloads = view.findViewById(R.id.ly_listdownloads);
        ly_directList = view.findViewById(R.id.ly_listDirect);
        rv_direcList = view.findViewById(R.id.rv_DirectList);
        ly_embedList = view.findViewById(R.id.ly_listEmbed);


        ly_lastadded = view.findViewById(R.id.ly_listLastAdded);
        rv_lastadded = view.findViewById(R.id.rv_LastAdded);
        rv_embedList = view.findViewById(R.id.rv_EmbedVideos);
        rv_downloads = view.findViewById(R.id.rv_downloadVideos);
        scrollView = view.findViewById(R.id.scrollview);
        templateView = view.findViewById(R.id.templateAd);
        templateView1 = view.findViewById(R.id.templateAd1);
        txt_embed = view.findViewById(R.id.direccionar_embed);
        txt_direct = view.findViewById(R.id.direccionar_direct);
        txt_download = view.findViewById(R.id.direccionar_download);
        txt_last = view.findViewById(R.id.direccionar_last);
        viewPager = view.findViewById(R.id.viewpager);
        viewPager2 = view.findViewById(R.id.viewpager2);
        tabLayout = view.findViewById(R.id.tab_layout);
        databaseRepository = new DatabaseRepository(getContext());


        // The cast throws if fragment_container holds any fragment other than a NavHostFragment,
        // and getActivity() must be non-null at this point.
        NavHostFragment navHostFragment = (NavHostFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        navHostFragment.getNavController();

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the configuration screen with request code 6, then sets the slide
                // transition, then finishes the hosting activity. overridePendingTransition has to
                // follow the start call to affect that transition.
                getActivity().startActivityForResult(new Intent(getActivity(), configActivity.class),6);
                getActivity().overridePendingTransition(R.anim.right_to_left, R.anim.wait_anim);
                getActivity().finish();
            }
        });
        // Both calls use the views bound above, so they must stay after the findViewById calls.
        showPlaylistPrincipal();
        showLists();

    }

    public void showLists(){
        // Passing the child fragment manager and this fragment's own lifecycle scopes the pager's
        // pages to this fragment rather than to the activity.
        viewPagerAdapter2 = new ViewPagerAdapter2(getChildFragmentManager(), getLifecycle());
        viewPager2.setAdapter(viewPagerAdapter2);
        // When attached, TabLayoutMediator calls this lambda for each page to configure its tab,
        // and it keeps tab selection in sync with the pager.
        new TabLayoutMediator(tabLayout, viewPager2,
                (tab, position) -> {
                    // Titles exist only for positions 0 to 2, so a page at any other position
                    // would get a tab with no text.
                    switch (position) {
                        case 0:
                            tab.setText("Online");
                            break;
                        case 1:
                            tab.setText("Favoritos");
                            break;
                        case 2:
                            tab.setText("Añadidos recientemente");
                            break;
                    }
                }
        ).attach();
    }

    public void chargeAd(TemplateView templateView) {
        // requireContext throws IllegalStateException if the fragment is not attached when the ad
        // is requested.
        AdLoader.Builder builder = new AdLoader.Builder(requireContext(), getString(R.string.nativeAd));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                templateView.setNativeAd(nativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The template is shown only after a load succeeds, so while a request is pending
                // its visibility stays as it was.
                templateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // GONE removes the template from the layout on failure, so the space it took
                // collapses.
                templateView.setVisibility(View.GONE);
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
        // The child-directed tag goes on the global MobileAds configuration before initialize, so
        // it covers this request and later requests made anywhere in the app.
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
        // Asks for up to two native ads, and each one that loads is delivered through
        // onNativeAdLoaded above.
        adLoader.loadAds(new AdRequest.Builder().build(), 2);

    }


    private void showPlaylistPrincipal() {
        itemPrincipal = new ArrayList<>();



        // The observer is bound to this fragment's view lifecycle and is removed when the view is
        // destroyed.
        databaseRepository.get_all_videos().observe(getViewLifecycleOwner(), new Observer<List<VideoBD>>() {
            @Override
            public void onChanged(List<VideoBD> videoBDS) {
                // A null or empty result hides the whole section. Any non-empty result rebuilds
                // the layout manager and the adapter from scratch rather than updating the
                // existing ones.
                if (videoBDS != null && !videoBDS.isEmpty()) {
                    continuarViendo.setVisibility(View.VISIBLE);
                    itemPrincipal.clear();
                    // After this assignment the field refers to the emitted list itself, and the
                    // new adapter below receives that list.
                    itemPrincipal=videoBDS;
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                    rv_playlistPrincipal.setLayoutManager(layoutManager);
                    // Nested scrolling is turned off so the horizontal row does not take scroll
                    // gestures meant for the enclosing ScrollView.
                    rv_playlistPrincipal.setNestedScrollingEnabled(false);
                    principalAdapter = new playlistAdapter(itemPrincipal, getContext());
                    rv_playlistPrincipal.setAdapter(principalAdapter);
                } else {
                    continuarViendo.setVisibility(View.GONE);
                }
            }
        });
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
