/*
 * Reacts to a dialog button press. It dismisses the dialog, then shows the rewarded download ad if
 * the player's current server is in the compatible list; otherwise it opens a second dialog built
 * from string resources.
 */
package com.dordavex.velnetec.presentation.player_activity;

import android.content.DialogInterface;

import results.CallbackResult;

import helpers.DialogHelper;

class URLVideoPlayer$25 implements DialogInterface.OnClickListener {
    final URLVideoPlayer videoPlayer;

    public static CallbackResult emptyResult() {
        return null;
    }

    public URLVideoPlayer$25(URLVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The server is lower-cased before the lookup, so a mixed-case name still matches a
        // lower-case list entry. A null server would throw here.
        if (URLVideoPlayer.getServersCompatibles().contains(this.videoPlayer.server.toLowerCase())) {
            URLVideoPlayer.showRewardedDownloadAd(this.videoPlayer);
            return;
        }
        URLVideoPlayer player = this.videoPlayer;
        // Runs only for servers that are not in the compatible list.
        DialogHelper.showDialog(player, player.getString(2132017641), this.videoPlayer.getString(2132017670), this.videoPlayer.getString(2132017673), new DialogButtonListener(0));
    }
}
