package com.example.inkavideoplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.example.inkavideoplayer.db.DatabaseRepository;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func2;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class MainActivity extends AppCompatActivity {
    public static final int STORAGE_PERMISSION = 1;
    public static String PREMIUM ="";
    public static MutableLiveData<Integer> downloadMode = new MutableLiveData<>();
    public static MutableLiveData<Integer> updateList = new MutableLiveData<>();
    public static String servers_json = "";
    FirebaseAnalytics firebaseAnalytics;
    NavController navController;
    NavHostFragment navHostFragment;
    BottomNavigationView navigationView;
    SharedPreferences sharedPreferences;
    Uri uri;
    FetchConfiguration fetchConfiguration ;
    Fetch fetch;
    int id_download = 0;
    String url;
    boolean theme ;
    public static final String DATABASENAME = "DB_VIDEOS";
    @SuppressLint({"SourceLockedOrientationActivity", "RequiresApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchConfiguration = new FetchConfiguration.Builder(this).build();
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);
        navigationView = findViewById(R.id.nav_bar);
        downloadMode.setValue(0);
        updateList.setValue(1);

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                startActivity(new Intent(MainActivity.this, verifyPermisions.class));
                finish();
            }

        onNewIntent(getIntent());

        url = getIntent().getStringExtra("url");
                uri = getIntent().getData();
                getServers servers = new getServers();
                servers.execute("");
                if(uri != null ){
                    if(getIntent().getScheme().equals("velnetec")){
                        String intent = uri.toString();
                        String id_video= "";
                        Pattern pattern = Pattern.compile("(?<=id=)(.*)(?=&episode_name)", Pattern.MULTILINE);
                        Matcher matcher = pattern.matcher(intent);
                        while(matcher.find()) {
                            id_video = matcher.group(1);
                        }
                        String episode_name= "";
                        pattern = Pattern.compile("(?<=&episode_name=)(.*)(?=&url)", Pattern.MULTILINE);
                        matcher = pattern.matcher(intent);
                        while(matcher.find()) {
                            episode_name = matcher.group(1);
                        }
                        String origin= "";
                        pattern = Pattern.compile("(?<=origin=)(.*)(?=&image_url)", Pattern.MULTILINE);
                        matcher = pattern.matcher(intent);
                        while(matcher.find()) {
                            origin = matcher.group(1);
                        }
                        String image_url= "";
                        pattern = Pattern.compile("(?<=image_url=)(.*)(?=&isPremium)", Pattern.MULTILINE);
                        matcher = pattern.matcher(intent);
                        while(matcher.find()) {
                            image_url= matcher.group(1);
                        }
                        String premium = "";
                        pattern = Pattern.compile("(?<=isPremium=)(.*)", Pattern.MULTILINE);
                        matcher = pattern.matcher(intent);
                        while(matcher.find()) {
                            premium = matcher.group(1);
                        }
                        String url = "";
                        pattern = Pattern.compile("(?<=url=)(.*)(?=&origin=)", Pattern.MULTILINE);
                        matcher = pattern.matcher(intent);
                        while(matcher.find()) {
                            url = matcher.group(1);
                        }
                        Log.i("schema",url);
                        PREMIUM =premium;
                        Bundle bundle =new Bundle();
                        bundle.putString("origin",origin);
                        try {
                            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
                            firebaseAnalytics.logEvent(origin,bundle);
                        } catch (Error e){
                            Log.e("Firebase",e.toString());
                        }
                            Intent i = new Intent(MainActivity.this,decoding_activity.class);
                                i.putExtra("url", url);
                                i.putExtra("name", episode_name);
                                i.putExtra("image_url", image_url);
                                i.putExtra("id_video", id_video);
                                startActivity(i);

                }else {
                        String video_path = RealPathUtil.getRealPath(getApplicationContext(),uri);
                        Intent intent = new Intent(MainActivity.this,VideoPlayer.class);
                        String video_title = video_path.substring(video_path.lastIndexOf("/") + 1 );
                        intent.putExtra("path",video_path);
                        intent.putExtra("video_title",video_title);
                        intent.putExtra("video_id",-1);
                        startActivity(intent);
                        }

                  }

            navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            navController = navHostFragment.getNavController();
            // Bind the bottom navigation bar to the nav controller
            NavigationUI.setupWithNavController(navigationView, navController);

        downloadMode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer newIntValue) {
                if (newIntValue == 1) {
                    restartDownload();
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fetch == null || fetch.isClosed()) {
            fetchConfiguration = new FetchConfiguration.Builder(this).build();
            fetch = Fetch.Impl.getInstance(fetchConfiguration);
        }
        DatabaseRepository databaseRepository = new DatabaseRepository(MainActivity.this);
        id_download = intent.getIntExtra("id_download",0);
        if(id_download != 0){
            fetch.getDownload(id_download, new Func2<Download>() {
                @Override
                public void call(Download result) {
                    if (result == null) {
                        return;
                    }
                    if(result.getStatus().equals(Status.COMPLETED)){
                        Intent playerIntent = new Intent(MainActivity.this, VideoPlayer.class);
                        String video_path = intent.getStringExtra("path");
                        String videoTitle = video_path.substring(video_path.lastIndexOf("/") + 1);
                        playerIntent.putExtra("path", video_path);
                        playerIntent.putExtra("video_title", videoTitle);
                        playerIntent.putExtra("video_id", String.valueOf(id_download));
                        playerIntent.putExtra("videoposition",databaseRepository.getPosition(String.valueOf(id_download)));
                        startActivity(playerIntent);
                    }else{
                        restartDownload();
                    }
                }
            });
        }
    }

    public void restartDownload(){
        navController.popBackStack();
        navController.navigate(R.id.nav_download);
    }

    public class getServers extends AsyncTask<String, String, String> {
        String api_url = "https://media-catalog.example/api/servers-app";
        @Override
        protected String doInBackground(String... params) {

            try {
                servers_json = Jsoup.connect(api_url).ignoreContentType(true).execute().body();
            } catch (IOException io){
                io.printStackTrace();
            }
            return servers_json;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            servers_json = result;
            Log.i("SERVERS",servers_json);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if(resultCode == RESULT_OK){
                    restartDownload();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    Intent restartIntent =new Intent(MainActivity.this, MainActivity.class);
                    startActivity(restartIntent);
                    overridePendingTransition(R.anim.left_to_right, R.anim.exit_left_to_right);
                    finish();
                }
                break;
        }
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fetch != null && !fetch.isClosed()) {
            fetch.close();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }
}
