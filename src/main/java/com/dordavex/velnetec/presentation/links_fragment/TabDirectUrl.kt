/*
 * Reads a URL typed into the direct tab and, if it passes two checks, opens VideoPlayerActivity
 * for it. A tap on the title text runs onSubmitClick, which rejects an empty or non-https entry
 * with a toast. Otherwise it makes a random id and name, writes them with the URL into
 * MainActivity's shared fields, and sends the same values as intent extras. The click path reads
 * the binding, so it works only while the view exists.
 */
package com.dordavex.velnetec.presentation.links_fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import app.ui.binding.SearchInputBinding
import kotlin.random.Random
import kotlin.random.nextInt

class TabDirectUrl : Fragment() {

    private var _binding: SearchInputBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = SearchInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.setOnClickListener { onSubmitClick(this, it) }
    }

    companion object {
        private fun onSubmitClick(fragment: TabDirectUrl, view: View) {
            // The flag is set before validation, so it is already true even when the entry is then
            // rejected.
            ContextApp.instance.setIsDirectVideo(true)

            // Trimmed, so surrounding spaces do not stay in the URL passed on.
            val tempUrl = fragment.binding.inputField.text.toString().trim()

            // Empty also covers input that held only spaces, because the text was trimmed first.
            if (tempUrl.isEmpty()) {
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.no_url), Toast.LENGTH_SHORT).show()
                return
            }
            if (!tempUrl.startsWith("https://")) {
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.invalid_url), Toast.LENGTH_LONG).show()
                return
            }

            // The id is drawn from 0 to 9999 inclusive, so 42 gives the name directVideo-42.
            // Nothing checks for uniqueness, so two videos can get the same id.
            val randomId = Random.nextInt(0..9999).toString()
            val randomName = "directVideo-$randomId"

            val intent = Intent(fragment.requireContext(), VideoPlayerActivity::class.java).apply {
                MainActivity.current_name = randomName
                MainActivity.current_url = tempUrl
                MainActivity.current_image = "directDirect"
                MainActivity.current_id = randomId

                // The URL goes out under both url and video_embebed, while position and isPremium
                // are sent as strings rather than numbers.
                putExtra("mode", 0)
                putExtra("url", tempUrl)
                putExtra("name", randomName)
                putExtra("video_id", randomId)
                putExtra("video_embebed", tempUrl)
                putExtra("video_image", "directVideo")
                putExtra("video_server", "directVideo")
                putExtra("server", "directVideo")
                putExtra("position", "0")
                putExtra("isPremium", "false")
            }
            fragment.requireActivity().startActivity(intent)
        }
    }
}
