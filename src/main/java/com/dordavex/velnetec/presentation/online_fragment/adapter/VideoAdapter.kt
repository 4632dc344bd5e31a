package com.dordavex.velnetec.presentation.online_fragment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import app.ui.binding.ItemCheckBinding
import app.velnetec.utils.formatDuration
import app.velnetec.utils.loadImageWithFallback

/**
 * Adaptador de los videos online.
 */
@Suppress("NotifyDataSetChanged")
class VideoAdapter(
    private var videoOnlineEntity: MutableList<VideoOnline>,
    private var listener: OnClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onCreateViewHolder and read by the popup menu, so holders must come from this
     * adapter's onCreateViewHolder.
     */
    private lateinit var mContext: Context

    override fun getItemCount(): Int = videoOnlineEntity.size

    val totalVideoEntity: Int
        get() = videoOnlineEntity.size

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Resolvemos el elemento y delegamos la configuración de la vista
        // a setListener y al holder concreto.
        val videoEntity = videoOnlineEntity[position]
        // The adapter only ever creates VideoHolder, so this cast holds.
        val holder = viewHolder as VideoHolder
        holder.setListener(videoEntity)
        holder.mBinding.videoTitle.text = videoEntity.title
        holder.mBinding.videoDuration.text = formatDuration(videoEntity.duration)
        holder.mBinding.videoServer.text = videoEntity.server
        holder.mBinding.checkBox.isChecked = videoEntity.isFavorite
        holder.mBinding.timeBar.setDuration(videoEntity.duration)
        holder.mBinding.timeBar.setPosition(videoEntity.position.toLong())
        loadImageWithFallback(holder.mBinding.thumbnail, videoEntity.img)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater
        mContext = viewGroup.context
        inflater = LayoutInflater.from(mContext)
        return VideoHolder(inflater.inflate(R.layout.item_check, viewGroup, false))
    }

    /**
     * Inserta un nuevo [VideoOnline] en la lista y notifica al RecyclerView.
     */
    fun add(_videoOnlineEntity: VideoOnline) {
        // Items with id 0, or already present by equals, are ignored; new items always go at the
        // end.
        if (_videoOnlineEntity.id != 0L && !this.videoOnlineEntity.contains(_videoOnlineEntity)) {
            this.videoOnlineEntity.add(_videoOnlineEntity)
            notifyItemInserted(this.videoOnlineEntity.size - 1)
        }
    }

    /**
     * Reemplaza localmente un [VideoOnline] existente e indica al RecyclerView
     * que solo ese elemento cambió.
     */
    fun update(_videoOnlineEntity: VideoOnline) {
        // Matched by id, not equality; the first match is replaced and an unknown id adds nothing.
        val index = this.videoOnlineEntity.indexOfFirst { it.id == _videoOnlineEntity.id }
        if (index != -1) {
            this.videoOnlineEntity[index] = _videoOnlineEntity
            notifyItemChanged(index)
        }
    }

    /**
     * Remueve un [VideoOnline] de la lista si existe, informando el cambio
     * visual en la posición eliminada.
     */
    fun deleteOnline(_favorite: VideoOnline) {
        // Matched with equals rather than by id; an item not in the list is ignored.
        val index = videoOnlineEntity.indexOf(_favorite)
        if (index != -1) {
            videoOnlineEntity.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateData(newData: List<VideoOnline>) {
        // Reemplaza completamente la información mostrada y redibuja
        // toda la lista con los nuevos elementos.
        videoOnlineEntity.clear()
        videoOnlineEntity.addAll(newData)
        // Every position may change, so the whole list is redrawn instead of per-item
        // notifications.
        notifyDataSetChanged()
    }

    inner class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Se ocupa de mapear las vistas del item con el binding generado.
        val mBinding: ItemCheckBinding = ItemCheckBinding.bind(view)

        /**
         * Listeners capture the item bound at this moment; each rebind replaces them with the item
         * at the new position.
         */
        fun setListener(videoOnlineEntity: VideoOnline) {
            // Un toque sobre el item reproduce el video
            mBinding.root.setOnClickListener {
                listener.onPlayVideo(videoOnlineEntity)
            }
            // El botón de menú abre el menú contextual del video
            mBinding.menuButton.setOnClickListener {
                val popupMenu = PopupMenu(mContext, mBinding.menuButton)
                popupMenu.inflate(R.menu.menu_video)
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    // Traduce cada acción del menú contextual en la respectiva
                    // referencia del callback definido.
                    when (menuItem.itemId) {
                        R.id.action_delete -> { listener.onDeleteVideo(videoOnlineEntity); true }
                        R.id.action_convert -> { listener.onInfoVideo(videoOnlineEntity); true }
                        R.id.action_open -> { listener.onPlayVideo(videoOnlineEntity); true }
                        R.id.action_watch_tv -> { listener.onWatchTV(videoOnlineEntity); true }
                        else -> false
                    }
                }
                popupMenu.show()
                // Obliga a mostrar íconos en el popup clásico.
                val declaredField = PopupMenu::class.java.getDeclaredField("mPopup")
                declaredField.isAccessible = true
                val menuPopupHelper = declaredField[popupMenu]
                menuPopupHelper.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    .invoke(menuPopupHelper, true)
            }
            mBinding.checkBox.setOnClickListener {
                // The checkbox has already toggled when this runs, so isChecked carries the new
                // favorite state.
                listener.onFavoriteVideo(videoOnlineEntity, mBinding.checkBox.isChecked)
            }
        }
    }
}
