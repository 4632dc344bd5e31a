/*
 * Holds one video record (its ids, title, file path, image and source urls, total and current
 * duration, mode, fav and eliminado flags) and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same twelve fields in the same
 * fixed order. CREATOR is the entry point the platform uses to rebuild single instances and
 * arrays.
 */
package com.example.inkavideoplayer.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoBD implements Parcelable {

    /**
     * Starts at 0 only for objects made with the no-argument constructor; the Parcel constructor
     * overwrites it, as it does eliminado.
     */
    public int id = 0;

    public String url;
    public String id_video;
    public String fecha;

    public int download_id;
    public long duration;
    public String title;
    public String path;
    public long currentduration;
    public int mode;
    public int fav;

    public String image_url;

    public int eliminado = 0;
    public String dato;

    public int getEliminado() {
        return eliminado;
    }

    public void setEliminado(int eliminado) {
        this.eliminado = eliminado;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId_video() {
        return id_video;
    }

    public void setId_video(String id_video) {
        this.id_video = id_video;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getDownload_id() {
        return download_id;
    }

    public void setDownload_id(int download_id) {
        this.download_id = download_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCurrentduration() {
        return currentduration;
    }

    public void setCurrentduration(long currentduration) {
        this.currentduration = currentduration;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }


    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them, because a Parcel carries no
     * field names. Swapping the reads of duration and currentduration would silently swap the two
     * numbers. Calling readInt where a long was written would shift every later value.
     */
    protected VideoBD(Parcel in) {
        id = in.readInt();
        duration = in.readLong();
        title = in.readString();
        path = in.readString();
        fecha = in.readString();
        currentduration = in.readLong();
        mode = in.readInt();
        id_video = in.readString();
        fav = in.readInt();
        download_id = in.readInt();
        image_url = in.readString();
        eliminado = in.readInt();
    }

    public VideoBD() {
    }

    /**
     * Android finds this static field by name when unparcelling. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<VideoBD> CREATOR = new Creator<VideoBD>() {
        @Override
        public VideoBD createFromParcel(Parcel in) {
            return new VideoBD(in);
        }

        @Override
        public VideoBD[] newArray(int size) {
            return new VideoBD[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are flagged.
        return 0;
    }

    /**
     * The flags argument is ignored. Any field added here must be read at the same position in the
     * Parcel constructor, or every later field will be read wrongly.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeLong(duration);
        parcel.writeString(title);
        parcel.writeString(path);
        parcel.writeString(fecha);
        parcel.writeLong(currentduration);
        parcel.writeInt(mode);
        parcel.writeString(id_video);
        parcel.writeInt(fav);
        parcel.writeInt(download_id);
        parcel.writeString(image_url);
        parcel.writeInt(eliminado);
    }
}
