package app.velnetec.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import java.util.Locale

/**
 * Colección de funciones utilitarias para la aplicación.
 * Incluye utilidades de imágenes, conectividad, diálogos y formateo.
 */

/**
 * Verifica si hay conexión a internet disponible.
 * @receiver Contexto de la aplicación
 * @return true si hay conexión, false en caso contrario
 */
fun Context.isNetworkAvailable(): Boolean {
    // True depends only on the transport type (Wi-Fi, cellular or Ethernet), not on whether the
    // network actually reaches the internet. Any other transport returns false.
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork ?: return false
    val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
    return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || 
           activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || 
           activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}

// ==================== UTILIDADES DE CARGA DE IMÁGENES ====================

/**
 * Carga una imagen desde un recurso drawable usando Glide.
 * @param imageView ImageView donde cargar la imagen
 * @param resourceId ID del recurso drawable
 */
fun loadImageResource(imageView: ImageView, resourceId: Int) {
    // Nothing is kept in the disk cache, so each load decodes the resource again.
    val options = RequestOptions()
        .placeholder(R.drawable.inka_place_holder)
        .error(R.drawable.no_imagen_nueva)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
    
    Glide.with(imageView.context)
        .load(resourceId)
        .apply(options)
        .fitCenter()
        .into(imageView)
}

/**
 * Carga una imagen desde una URL con placeholder y error personalizados.
 * @receiver ImageView donde cargar la imagen
 * @param url URL de la imagen
 * @param placeholder Recurso drawable para mostrar mientras carga
 * @param errorImage Recurso drawable para mostrar en caso de error
 */
fun ImageView.loadImageWithPlaceholder(url: String?, placeholder: Int, errorImage: Int) {
    // Glide shows the error drawable when url is null, because no separate fallback drawable is
    // set.
    val options = RequestOptions()
        .placeholder(placeholder)
        .error(errorImage)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
    
    // Glide.with(context) ties the request to that context's lifecycle. A request started from an
    // Activity is cleared when the Activity is destroyed.
    Glide.with(context)
        .load(url)
        .apply(options)
        .centerCrop()
        .into(this)
}

/**
 * Carga una imagen con fallback simple.
 * @param imageView ImageView donde cargar la imagen
 * @param url URL de la imagen
 * @param fallback Recurso drawable de respaldo
 */
fun loadImageWithFallback(imageView: ImageView, url: String?, fallback: Int = R.drawable.logo_one) {
    // The fallback is used only as the placeholder. A failed or null URL shows
    // R.drawable.no_imagen instead.
    imageView.loadImageWithPlaceholder(url, fallback, R.drawable.no_imagen)
}

/**
 * Carga una imagen desde URL con validación y URL por defecto.
 * Verifica que la URL sea válida (contenga "http") antes de cargar.
 * 
 * @receiver ImageView donde cargar la imagen
 * @param url URL de la imagen a cargar
 * @param defaultUrl URL por defecto si la URL principal no es válida
 */
fun ImageView.loadImageUrl(url: String?, defaultUrl: String?) {
    val imageUrl = if (url != null && url.contains("http")) url else defaultUrl
    loadImageWithPlaceholder(imageUrl, R.drawable.logo_one, R.drawable.ic_oscuro)
}

// ==================== UTILIDADES DE DIÁLOGOS ====================

/**
 * Muestra un diálogo de confirmación con opciones de acción.
 * @receiver Contexto de la actividad
 * @param title Título del diálogo
 * @param message Mensaje del diálogo
 * @param positive Texto del botón positivo
 * @param negative Texto del botón negativo
 * @param onConfirm Acción a ejecutar al confirmar
 */
fun Context.showConfirmDialog(
    title: String?,
    message: String?,
    positive: String?,
    negative: String,
    onConfirm: () -> Unit = { }
) {
    // Cancelable, so back or an outside tap closes the dialog without calling onConfirm.
    val builder = AlertDialog.Builder(this, R.style.ThemeOverlay_App_MaterialAlertDialog)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(true)
        .setPositiveButton(positive) { _, _ -> onConfirm() }

    // An empty negative label means no negative button. Its no-op listener still lets the dialog
    // dismiss itself when tapped.
    if (negative.isNotEmpty()) {
        builder.setNegativeButton(negative) { _, _ -> }
    }

    builder.show()
}

/**
 * Muestra un diálogo informativo con un título, mensaje y botón de acción.
 * @receiver Contexto de la actividad
 * @param title Título del diálogo
 * @param message Mensaje del diálogo
 * @param btnText Texto del botón de acción
 * @param action Acción a ejecutar al presionar el botón
 */
fun Context.showInfoDialog(
    title: String?,
    message: String?,
    btnText: String,
    action: () -> Unit
) {
    // With a null root, the layout params of the layout's top element are not applied.
    val dialogView = LayoutInflater.from(this).inflate(R.layout.item_custom_dialog, null)

    val dialog = AlertDialog.Builder(this)
        .setView(dialogView)
        .create()

    // A transparent window lets the custom layout's own background show instead of the default
    // dialog frame.
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

    dialogView.findViewById<TextView>(R.id.tvTextTitle).text = title
    dialogView.findViewById<TextView>(R.id.tvTextGb).text = message

    val button = dialogView.findViewById<Button>(R.id.butOk)
    button.text = btnText
    button.setOnClickListener {
        // action runs before dismiss. Closing with back skips action entirely.
        action()
        dialog.dismiss()
    }

    dialog.show()
}

/**
 * Muestra un diálogo con opciones para un video.
 * @receiver Contexto de la actividad
 * @param idVideo ID del video
 * @param nameVideo Título del video
 * @param urlVideo URL del video
 * @param imageUrl URL del poster del video
 */
fun Context.showVideoOptionsDialog(
    idVideo: String,
    nameVideo: String,
    urlVideo: String,
    imageUrl: String
) {
    val dialogView = LayoutInflater.from(this).inflate(R.layout.custon_dialog_opt, null)
    val builder = AlertDialog.Builder(this).setView(dialogView)
    
    val btnDownload = dialogView.findViewById<Button>(R.id.btnOptDowload)
    val btnClose = dialogView.findViewById<ImageButton>(R.id.btnClose)
    // The views already exist once inflated, so listeners can be attached after show().
    val dialog = builder.show()

    btnDownload.setOnClickListener {
        // The options dialog stays open after the external app is launched.
        startActivity(Intent(Intent.ACTION_VIEW, openTelvofen(idVideo, nameVideo, urlVideo, imageUrl)))
    }

    btnClose.setOnClickListener {
        dialog.dismiss()
    }
}

/**
 * Muestra un diálogo con información detallada de un video.
 * @receiver Fragmento que muestra el diálogo
 * @param video Video del cual mostrar información
 */
fun Fragment.showVideoInfoDialog(video: VideoOnline) {
    // requireContext() throws if the fragment is not attached, so call this only while it is
    // attached.
    val alertDialog = AlertDialog.Builder(requireContext())
        .setTitle(getString(R.string.information_html))

    val content = buildString {
        append("<br>")
        append("<b>${getString(R.string.nombre_bar)}: </b> ${video.title}")
        append("<br><br>")
        append("<b>${getString(R.string.link_bar)}: </b> ${video.url}")
        append("<br><br>")
        append("<b>${getString(R.string.duracion)}: </b> ${formatDuration(video.duration)}")
        append("<br><br>")
        append("<b>${getString(R.string.servidor)}: </b> ${video.server}")
        append("<br>")
    }

    // The flags overload of Html.fromHtml exists only from API 24 (N).
    val htmlSpanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(content)
    }

    alertDialog.setMessage(htmlSpanned)
    alertDialog.show()
}

// ==================== UTILIDADES DE FORMATEO ====================

/**
 * Formatea una duración en milisegundos a un formato de tiempo legible (HH:MM:SS o MM:SS).
 * @param duration Duración en milisegundos
 * @return Cadena formateada con la duración
 */
fun formatDuration(duration: Long): String {
    // Values above Int.MAX_VALUE are clamped. 2147483647 ms shows as "596:31:23".
    val totalMillis = (if (duration > Integer.MAX_VALUE) Integer.MAX_VALUE.toLong() else duration).toInt()
    val totalSeconds = totalMillis / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60

    // 3725000 ms gives 3725 s, shown as "01:02:05". 65000 ms gives 0 hours, shown as "01:05".
    return if (hours > 0) {
        // Locale.US keeps ASCII digits whatever the device locale is.
        String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}

// ==================== UTILIDADES DE INTENTS ====================

/**
 * Construye la Uri para abrir la aplicación Telvofen con los datos del video.
 * @param id ID del video
 * @param title Título del video
 * @param url URL del video
 * @param img URL de la imagen
 * @return Uri con los datos del video
 */
fun openTelvofen(id: String, title: String, url: String, img: String): Uri {
    // Each value is percent-encoded, so a title such as "A & B" becomes "A%20%26%20B" and cannot
    // split the query.
    return Uri.parse(
        "telvofen://apps?id=${Uri.encode(id)}&episode_name=${Uri.encode(title)}&url=${Uri.encode(url)}" +
            "&origin=velnetec&image_url=${Uri.encode(img)}"
    )
}
