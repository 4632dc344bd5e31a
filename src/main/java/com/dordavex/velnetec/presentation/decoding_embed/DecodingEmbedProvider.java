/*
 * Deferred factory for DecodingEmbed: invoke() returns the result of createBinding for index 0 and
 * the result of createViewModel for any other index, so one class can back both suppliers.
 */
package com.dordavex.velnetec.presentation.decoding_embed;

import kotlin.jvm.functions.Function0;

public final class DecodingEmbedProvider implements Function0<Object> {
    public final int index;
    public final DecodingEmbed embed;

    public DecodingEmbedProvider(DecodingEmbed decodingembed, int n) {
        this.index = n;
        this.embed = decodingembed;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                return DecodingEmbed.createBinding(this.embed);
            }
        }
        return DecodingEmbed.createViewModel(this.embed);
    }
}
