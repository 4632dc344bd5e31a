/*
 * One listener class serves two controls: index picks the static DecodingEmbed handler that gets
 * the embed and the clicked view.
 */
package com.dordavex.velnetec.presentation.decoding_embed;

import android.view.View;

public final class DecodingEmbedOptionClickListener implements View.OnClickListener {
    public final int index;
    public final DecodingEmbed embed;

    public DecodingEmbedOptionClickListener(DecodingEmbed decodingembed, int n) {
        this.index = n;
        this.embed = decodingembed;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                DecodingEmbed.onBackClick(this.embed, view);
                break;
            }
            // Every index other than 0, for example 1 or 4, runs the retry handler.
            default: {
                DecodingEmbed.onRetryClick(this.embed, view);
            }
        }
    }
}
