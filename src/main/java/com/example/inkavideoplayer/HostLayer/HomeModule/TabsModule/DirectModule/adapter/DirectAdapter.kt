/*
 * Shows a list of VideoOnlineEntity items as video_item rows and forwards row taps and popup-menu
 * choices to an OnListenerDirect. onCreateViewHolder inflates each row and keeps the parent's
 * context, which onBindViewHolder and each row's popup menu then use. The MutableList passed in is
 * the backing data: updateDirectList replaces it wholesale and deleteDirect removes one entry,
 * each followed by the matching RecyclerView notification.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DirectModule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.VideoItemBinding

class DirectAdapter(private val directVideo: MutableList<VideoOnlineEntity>, private val listener: OnListenerDirect,
) : RecyclerView.Adapter<DirectAdapter.ViewHolder>() {
        
        /**
         * Set in onCreateViewHolder; binding and menu clicks only happen on holders created there,
         * so it is assigned before they read it.
         */
        private lateinit var mContext: Context

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
        {
            val mBinding = VideoItemBinding.bind(view)

            /**
             * Runs on every bind, so a recycled holder's click listeners are replaced with ones
             * for its new item.
             */
            fun setListener(directVideo: VideoOnlineEntity) {
                mBinding.root.setOnClickListener { listener.onClickDirect(directVideo) }
                mBinding.videoOptions.setOnClickListener {
                    val popupMenu = PopupMenu(mContext,mBinding.videoOptions)
                    popupMenu.inflate(R.menu.menu_video_item_bd)
                    popupMenu.setOnMenuItemClickListener { menuItem ->
                        when(menuItem.itemId){
                            R.id.play_video-> {
                                listener.onClickDirect(directVideo)
                                true
                            }
                            R.id.delete_video -> {
                                listener.onDeleteDirect(directVideo)
                                true
                            }
                            R.id.propiedades-> {
                                listener.onInfoDirect(directVideo)
                                true
                            }
                            else -> false
                        }
                    }
                    popupMenu.show()
                    // Force the popup to show the menu item icons
                    val popup = PopupMenu::class.java.getDeclaredField("mPopup")
                    popup.isAccessible = true
                    val menu = popup.get(popupMenu)
                    menu.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.java).invoke(menu, true)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            mContext=parent.context
            val view = LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val template = directVideo[position]
            holder.mBinding.videoTitle.text = template.title
            holder.mBinding.videoDuration.text= ConvertirTiempo(template.duration)
            holder.mBinding.videoServer.text=template.url
            holder.mBinding.icFav.isVisible=false

            val options = RequestOptions()
            options.error(R.drawable.img)
            // Always loads the bundled img drawable, with the same drawable as the error fallback,
            // so the entity's data never chooses the thumbnail.
            Glide.with(mContext)
                .setDefaultRequestOptions(options)
                .load(R.drawable.img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.mBinding.videoImg)


            holder.setListener(template)
        }

    /**
     * Formats milliseconds as HH:MM:SS, or MM:SS under one hour; e.g. 3,725,000 gives 1 h,
     * (3725000/60000)%60 = 2 min and (3725000%60000)/1000 = 5 s, so "01:02:05", while 125,000
     * gives "02:05".
     */
    fun ConvertirTiempo(value: Long) : String
    {
        val milisegundos = value.toInt()
        val horas = (milisegundos / 3600000)
        val minutos = ((milisegundos / 60000) % 60)
        val segundos = ((milisegundos % 60000) / 1000)
        var temp = if (horas > 0) {
            String.format("%02d:%02d:%02d", horas, minutos, segundos)
        }else{
            String.format("%02d:%02d", minutos, segundos)
        }
        return temp
    }

    /**
     * Empties the backing list, copies in the new entries and rebinds every row.
     */
    fun updateDirectList(newTemplateList: List<VideoOnlineEntity>) {
        directVideo.clear()
        directVideo.addAll(newTemplateList)
        notifyDataSetChanged()
    }

    /**
     * Removes only the first entry equal to the argument and animates its removal; an entry not in
     * the list is ignored.
     */
    fun deleteDirect(_favorite: VideoOnlineEntity) {
        val position = this.directVideo.indexOf(_favorite)
        if (position != -1) {
            this.directVideo.removeAt(position)
            notifyItemRemoved(position)
        }
    }


    override fun getItemCount(): Int = directVideo.size
}
