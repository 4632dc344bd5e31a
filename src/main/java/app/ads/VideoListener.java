/*
 * Three-method callback interface, receiving an IxviRio embed or three strings.
 */
package app.ads;

public interface VideoListener {
    void showLocalError();

    void onServerRedirect(IxviRio embed);

    void onLocalVideo(String serverName, String title, String type);
}
