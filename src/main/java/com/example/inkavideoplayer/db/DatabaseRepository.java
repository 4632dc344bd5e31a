/*
 * Wraps the Room DAO from the shared Database instance so callers query and update VideoBD rows
 * through one object. List queries return LiveData, which Room refreshes when the table changes.
 * Most of the other methods forward directly to a DAO call and run synchronously on the caller's
 * thread, which the database builder allows even on the main thread. save_video is the only write
 * handed to the database's executor, so it finishes after the method returns.
 */
package com.example.inkavideoplayer.db;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.example.inkavideoplayer.models.VideoBD;

import java.util.List;

public class DatabaseRepository {
    public DbInterface  dbInterface;
    private static final String TAG = "DatabaseRepository";
    Context context;
    public Database database;

    /**
     * Every repository obtains the same singleton database through getInstance, so several
     * repositories share one connection pool.
     */
    public DatabaseRepository(Context context) {
        this.database = Database.getInstance(context);
        this.dbInterface = database.dbInterface();
        this.context = context;
    }

    /**
     * Room runs LiveData queries on its own background thread and emits the current rows once
     * observed, then again after each change.
     */
    public LiveData<List<VideoBD>> get_all_videos() {
        LiveData<List<VideoBD>> videosList = dbInterface.get_videos();
        return videosList;
    }

    public LiveData<List<VideoBD>> getPrincipalVideos() {
        LiveData<List<VideoBD>> videosList = dbInterface.get_Principal_videos();
        return videosList;
    }

    public LiveData<List<VideoBD>> get_fav_videos() {
        LiveData<List<VideoBD>> videosList = dbInterface.get_videosFav();
        return videosList;
    }

    public LiveData<List<VideoBD>> get_Embed_videos() {
        LiveData<List<VideoBD>> videosList = dbInterface.get_videosEmbed();
        return videosList;
    }

    /**
     * ifExistData and ifDownloadExist below both call dbInterface.ifExist; ifDownload is the one
     * that calls dbInterface.ifDownloadExist.
     */
    public boolean ifExistData(String id_video) {
        return dbInterface.ifExist(id_video);
    }

    public int Downloaded(String id_video){
        return dbInterface.Downloaded(id_video);
    }

    public void updateDelete(String id_video, int state){
        dbInterface.updateDelete(id_video, state);
    }

    public boolean ifDownloadExist(String id_video) {
        return dbInterface.ifExist(id_video);
    }

    /**
     * Callers must pick the overload by key type: getDuration takes an int id, while
     * getDurationString takes a String and queries getDurationById.
     */
    public long getDuration(int id_video) {
        return dbInterface.getDuration(id_video);
    }

    public long getDurationString(String id_video){
        return dbInterface.getDurationById(id_video);
    }

    public long getDownloadDuration(int id){
        return dbInterface.getDownloadDuration(id);
    }

    public long getDownloadPosition(int id) {
        return dbInterface.getCurrentDuration(id);
    }

    public long getPosition(String id){
        return dbInterface.getPosition(id);
    }

    public void updateFecha(String id_video, String fecha){
        dbInterface.updateFecha(id_video, fecha);
    }

    public void updateUrl(String id_video, String url){
        dbInterface.updateUrl(id_video, url);
    }

    public boolean ifFav(String id_video){
        return dbInterface.ifFav(id_video);
    }

    public boolean ifDownload(String id_video){
        return dbInterface.ifDownloadExist(id_video);
    }

    public String getFecha(String id_video) {
        return dbInterface.getfecha(id_video);
    }

    public void rename(String id_video, String path, String title){
        dbInterface.rename(id_video, path, title);
    }

    public void updateFav(String id_video, int fav) {
        dbInterface.updateFav(id_video, fav);
    }

    public void deleteVideo(String id_video) {
        dbInterface.deleteByTitle(id_video);
    }

    public void updateDownload(String id_video, int id) {
        dbInterface.updateDownload(id_video, id);
    }

    public void updateDuration(String id_video, long id) {
        dbInterface.updateduration(id_video, id);
    }

    public void updatePosition(String id_video, long id) {
        dbInterface.updatePosition(id_video, id);
    }

    public int getDownloadId(String id_video) {
        return dbInterface.getDownloadId(id_video);
    }

    public int getEliminate(String id_video) {
        return dbInterface.getEliminate(id_video);
    }

    public String getIdFromDownload(String id_video) {
        return dbInterface.getIdFromDownload(id_video);
    }

    public String getImage(String id_video) {
        return dbInterface.getImage(id_video);
    }

    public String getUrl(String id_video) {
        return dbInterface.getUrl(id_video);
    }

    public String getPath(int id_video) {
        return dbInterface.getPath(id_video);
    }

    public String getTitle(String id_video) {
        return dbInterface.getTitle(id_video);
    }

    /**
     * Returns whatever the DAO's getDataCount query yields, so its meaning follows that query
     * rather than the method name.
     */
    public int getLastPosition() {
        return dbInterface.getDataCount();
    }

    /**
     * The insert runs on databaseWriteExecutor, so the row may not exist yet when this method
     * returns. Any exception thrown by the DAO is caught and discarded, so a failed save leaves no
     * trace for the caller.
     */
    public void save_video(VideoBD videoBD){

        Database.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dbInterface.save_video(videoBD);
                } catch (Exception ignored) {}
            }
        });
    }

}
