// Stand-in for the Google Cast SDK (not available here): the options of the cast context, the
// receiver application that sessions start.
package com.google.android.gms.cast.framework

class CastOptions private constructor(val receiverApplicationId: String) {

    class Builder {
        private var receiverApplicationId = ""

        fun setReceiverApplicationId(id: String) = apply { receiverApplicationId = id }

        fun build() = CastOptions(receiverApplicationId)
    }
}
