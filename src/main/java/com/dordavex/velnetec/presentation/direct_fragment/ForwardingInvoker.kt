/*
 * Packs one of several deferred actions into a single ActionNoArg: the selector picks which call
 * invoke makes, and the two stored arguments are cast to whatever that call expects. Selectors 0
 * to 6 forward to fragment or player helpers, 7 passes a name and a serializer on to d_2.j, and
 * any other value builds a map from serialized names to element indices. Nothing runs until invoke
 * is called, and an argument of the wrong type for its selector fails there with a
 * ClassCastException.
 */
package com.dordavex.velnetec.presentation.direct_fragment

import app.ads.ActionAdapter
import com.bumptech.glide.d_2
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.favorite_fragment.FavoriteFragment
import com.dordavex.velnetec.presentation.online_fragment.OnlineFragment
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.player_composable.confirmBackDownload
import com.dordavex.velnetec.presentation.player_composable.enterPipAndHide
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerActions
import com.dordavex.velnetec.presentation.player_composable.runActionAndHide
import com.dordavex.velnetec.presentation.player_composable.stopAndHideDialog
import descriptors.ObjectKind
import descriptors.SimpleKind
import descriptors.TypeDescriptor
import format.AlternativeNames
import format.TextFormat
import functions.ActionNoArg
import maps.EmptyMapping
import naming.NameMapping
import player.PlayerView
import serializers.SingletonSerializer
import cache.sync.ObservableState
import java.util.LinkedHashMap

class ForwardingInvoker(
    @JvmField val selector: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
) : ActionNoArg {
    /**
     * Fixes selector 7 with the name "kotlin.Unit", so invoke takes that branch with this
     * serializer.
     */
    constructor(serializer: SingletonSerializer) : this(7, "kotlin.Unit", serializer)

    override fun invoke(): Any? {
        return when (selector) {
            0 -> DirectFragment.confirmDeleteVideo(firstArg as DirectFragment, secondArg as VideoOnline)
            1 -> FavoriteFragment.confirmFavoriteRemoval(firstArg as FavoriteFragment, secondArg as VideoOnline)
            2 -> OnlineFragment.deleteVideoAndRefresh(firstArg as OnlineFragment, secondArg as VideoOnline)
            3 -> enterPipAndHide(firstArg as VideoPlayerActivity, secondArg as ObservableState)
            4 -> stopAndHideDialog(firstArg as PlayerView, secondArg as ObservableState)
            5 -> confirmBackDownload(firstArg as VideoPlayerActions, secondArg as ObservableState)
            6 -> runActionAndHide(firstArg as ActionNoArg, secondArg as ObservableState)
            7 -> d_2.j(
                firstArg as String,
                ObjectKind.OBJECT,
                arrayOf<TypeDescriptor>(),
                ActionAdapter(secondArg as SingletonSerializer, 8)
            )
            else -> {
                // A LinkedHashMap keeps insertion order, so names appear in element order.
                val map = LinkedHashMap<String, Int>()
                val checked = (secondArg as TextFormat)
                val descriptor = firstArg as TypeDescriptor
                // Lowercasing applies only when the config is case-insensitive and the descriptor
                // is an enum; for example, an alternative name "Red" is then stored as "red".
                val ignoreCase = checked.config.caseInsensitiveNames && descriptor.kind() == SimpleKind.ENUM

                NameMapping.checkDescriptor(descriptor, checked)

                for (index in 0..<descriptor.elementCount()) {
                    val annotations = descriptor.elementAnnotations(index).filterIsInstance<AlternativeNames>() // resolve serialized names
                    // Alternative names are used only when exactly one AlternativeNames annotation
                    // is present; zero or several such annotations are ignored.
                    if (annotations.size == 1) {
                        val names = annotations.single().names
                        if (names != null)
                            for (name in names) {
                                val name1 = if (ignoreCase) name.lowercase() else name
                                NameMapping.putName(map, descriptor, name1, index)
                            }
                    }

                    // the element's own name is only added in its lowercase form
                    if (ignoreCase) {
                        val name2 = descriptor.elementName(index).lowercase()
                        NameMapping.putName(map, descriptor, name2, index)
                    }
                }
                // If no names were collected, the shared empty mapping is returned instead of the
                // new map.
                if (map.isEmpty()) EmptyMapping.EMPTY else map
            }
        }
    }
}
