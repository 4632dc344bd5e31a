package com.example.inkavideoplayer.Servers;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class Fembed {
    String ip;
    String embed_url;
    String id_video;

    HashMap<String, String> calidades = new HashMap<>();

    public Fembed(String embed_url, String ip) {
        this.embed_url = embed_url;
        this.ip = ip;
    }

    public String get_mp4() {
        String api_request = "https://www.fembed.com/api/source/" + getIdVideo();

        try {
            Connection.Response response = Jsoup.connect(api_request)
                    .timeout(200000000)
                    .header("origin", "https://www.fembed.com")
                    .header("referer", embed_url)
                    .header("REMOTE_ADDR", ip)
                    .header("X-Forwarded-For", ip)
                    .header("X-Real-IP", ip)
                    .header("x-requested-with", "XMLHttpRequest")
                    .method(Connection.Method.POST)
                    .ignoreContentType(true)
                    .execute();
            String json = response.body();
                                // SI TIENE CONTENIDO
                                if (json != null && json.contains("url")) {
                                    JSONObject data = new JSONObject(json);
                                    String mp4_url = data.optJSONArray("data").optJSONObject(data.optJSONArray("data").length()-1).optString("file");
                                    for(int i=0;i<data.optJSONArray("data").length();i++)
                                    {
                                        calidades.put(data.optJSONArray("data").optJSONObject(i).optString("label"),data.optJSONArray("data").optJSONObject(i).optString("file"));
                                    }
                                    return mp4_url;
                                }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HashMap getCalidades(){
        return calidades;
    }

    public  String getIdVideo(){
        Pattern pattern = Pattern.compile("(?:https?:)?(?:\\/\\/)?(?:[^@\\n]+@)?(?:www\\.)?([^:\\/\\n]+)", Pattern.MULTILINE);
         Matcher matcher = pattern.matcher(embed_url);
        String pattern_id_video ="";
        while (matcher.find()) {
            pattern_id_video = matcher.group(1);
        }
        if(embed_url.contains("/v/"))
        {
            pattern_id_video = pattern_id_video.split("/v/")[0];

        }else if(pattern_id_video.contains("=")) {
            pattern_id_video = pattern_id_video.split("=")[1];

        }
        return pattern_id_video;
    }
}
