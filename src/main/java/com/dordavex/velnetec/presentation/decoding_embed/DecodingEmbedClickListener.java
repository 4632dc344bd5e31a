/*
 * Mini-player click listener that runs either the play handler or the close handler of
 * DecodingEmbed, passing its binding, the embed and the clicked view.
 */
package com.dordavex.velnetec.presentation.decoding_embed;

import app.ui.binding.MiniPlayerBinding;

import android.view.View;

public final class DecodingEmbedClickListener implements View.OnClickListener {
    public final int index;
    public final MiniPlayerBinding source;
    public final DecodingEmbed embed;

    /**
     * The order of the arguments selects the action: (embed, binding) sets index 1, which runs the
     * close handler.
     */
    public DecodingEmbedClickListener(DecodingEmbed decodingembed, MiniPlayerBinding miniPlayerBinding) {
        this.index = 1;
        this.embed = decodingembed;
        this.source = miniPlayerBinding;
    }

    /**
     * (binding, embed) sets index 0, which runs the play handler.
     */
    public DecodingEmbedClickListener(MiniPlayerBinding miniPlayerBinding, DecodingEmbed decodingembed) {
        this.index = 0;
        this.source = miniPlayerBinding;
        this.embed = decodingembed;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                DecodingEmbed.onMiniPlayerPlayClick(this.source, this.embed, view);
                break;
            }
            default: {
                DecodingEmbed.onMiniPlayerCloseClick(this.source, this.embed, view);
            }
        }
    }
}
