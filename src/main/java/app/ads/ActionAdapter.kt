/*
 * Wraps a target object and an integer kind into one single-argument function, so one class can
 * act as many unrelated callbacks. Each call casts the target and the argument to the types its
 * kind expects and returns the produced value or Unit. A target or argument of the wrong type for
 * the kind throws ClassCastException. Kinds 2 and 8 fill a class descriptor builder, 7 and 9
 * format one descriptor element, and 10 and the fallback print collection items and map entries.
 */
package app.ads

import com.dordavex.velnetec.presentation.cast_activity.CastActivity
import com.dordavex.velnetec.core.local.VideoOnline
import android.content.res.Resources
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.serializer

class ActionAdapter(
    val target: Any,
    val kind: Int
) : (Any?) -> Any? {

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    override fun invoke(p1: Any?): Any? {
        // Every kind not listed below, such as 4 to 6, 11 or any negative value, falls through to
        // the map-entry branch.
        return when (kind) {
            0 -> {
                // A null argument is passed on as a null video. If onVideoSelected is unset
                // nothing runs, and the branch still returns Unit.
                val online = p1 as VideoOnline?
                (target as InterstitialAdManager).onVideoSelected?.invoke(online)
                Unit
            }

            1 -> {
                // The argument is ignored here, and the action's own result is returned.
                val action = target as () -> Any?
                action.invoke()
            }

            2 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                // The base class name goes into the serial name, so a base class Foo gives
                // "kotlinx.serialization.Polymorphic<Foo>". A class with no simple name gives
                // "Polymorphic<null>".
                val baseName = (target as PolymorphicSerializer<*>).baseClass.simpleName

                builder.element("type", serializer<String>().descriptor)
                builder.element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<$baseName>",
                        PolymorphicKind.OPEN
                    )
                )

                // The annotations are cleared only after both elements have been added.
                builder.annotations = emptyList()
                Unit
            }

            3 -> {
                val self = target as CastActivity
                val res = p1 as Resources
                self.isNightMode(res)
            }

            7 -> {
                val self = target as SerialDescriptor
                val index = p1 as Int

                // For example, element 0 named "type" with a String descriptor gives "type:
                // kotlin.String". An index out of range throws from the descriptor.
                buildString {
                    append(self.getElementName(index))
                    append(": ")
                    append(self.getElementDescriptor(index).serialName)
                }
            }

            8 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.annotations = emptyList()
                Unit
            }

            9 -> {
                val self = target as SerialDescriptor
                val index = p1 as Int

                buildString {
                    append(self.getElementName(index))
                    append(": ")
                    append(self.getElementDescriptor(index).serialName)
                }
            }

            10 -> {
                // The identity check prints a placeholder when a collection contains itself, so
                // printing does not recurse. A null item prints as "null".
                if (p1 === target) "(this Collection)" else p1.toString()
            }

            else -> {
                val entry = p1 as MutableMap.MutableEntry<*, *>
                val self = target as Map<*, *>

                buildString {
                    val k = entry.key
                    val v = entry.value

                    // The key and the value are each checked by identity. An entry "a" that maps
                    // to the map itself prints as "a=(this Map)".
                    append(if (k === self) "(this Map)" else k)
                    append('=')
                    append(if (v === self) "(this Map)" else v)
                }

            }
        }
    }
}
