// Stand-in for Google Play services (not available here): an image given by its URL.
package com.google.android.gms.common.images

import android.net.Uri

class WebImage(val url: Uri)
