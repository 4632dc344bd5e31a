/*
 * Click listener that builds a custom-scheme deep link from four stored strings and opens it with
 * an ACTION_VIEW intent. If no installed activity can handle that link, it opens a fixed store web
 * page instead.
 */
package app.velnetec.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class CastLinkListener implements View.OnClickListener {
    public final String videoId;
    public final String episodeName;
    public final String videoUrl;
    public final String imageUrl;
    public final Context context;

    public CastLinkListener(Context context, String videoId, String episodeName, String videoUrl, String imageUrl) {
        this.videoId = videoId;
        this.episodeName = episodeName;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        // Each value goes through Uri.encode so that separators inside it do not split the query;
        // for example, an episode name "A&B" is sent as "A%26B".
        String deepLink = "mediaviewer://apps?id=" + Uri.encode(videoId) + "&episode_name=" + Uri.encode(episodeName) + "&url=" + Uri.encode(videoUrl) + "&origin=videoplayer&image_url=" + Uri.encode(imageUrl);
        Uri uri = Uri.parse(deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Companion app not installed: open its store page instead
            Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=com.example.mediaviewer");
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
            // This second startActivity is not inside the try block, so if nothing can open the
            // store link either, the ActivityNotFoundException reaches the caller.
            context.startActivity(intent2);
        }
    }
}
