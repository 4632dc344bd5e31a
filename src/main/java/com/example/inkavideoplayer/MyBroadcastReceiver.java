package com.example.inkavideoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.inkavideoplayer.db.DatabaseRepository;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context).build();
        Fetch fetch = Fetch.Impl.getInstance(fetchConfiguration);
        int id_download = intent.getIntExtra("id_download", 0);
        int mode = intent.getIntExtra("mode",-1);
        if (mode == 1) {
            fetch.pause(id_download);
        }
        if (mode == 2) {
            fetch.resume(id_download);
        }
        if (mode == 0) {
            fetch.cancel(id_download);
            fetch.delete(id_download);
            DatabaseRepository databaseRepository = new DatabaseRepository(context);
            databaseRepository.deleteVideo(String.valueOf(id_download));
        }
    }
}
