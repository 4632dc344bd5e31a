/*
 * Validates a typed URL like the direct tab but hands it to DecodingEmbed instead of a player.
 * onValidateClick picks one of three outcomes. processValidUrl sets the direct-video flag, makes
 * an id, fills MainActivity's shared fields and builds an IxviRio. navigateToDecoding then starts
 * DecodingEmbed with that IxviRio and finishes the host activity. The click listener is set in
 * onViewCreated and reads the binding, which onDestroyView clears.
 */
package com.dordavex.velnetec.presentation.links_fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import app.ui.binding.FilterInputBinding
import app.ads.IxviRio
import kotlin.random.Random
import kotlin.random.nextInt

class TabEmbedUrl : Fragment() {

    private var _binding: FilterInputBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FilterInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        private fun onValidateClick(fragment: TabEmbedUrl, view: View) {
            val tempUrl = fragment.binding.inputField.text.toString().trim()

            when {
                tempUrl.isEmpty() -> {
                    fragment.showToast(R.string.no_url, Toast.LENGTH_SHORT)
                }
                !tempUrl.startsWith("https://") -> {
                    fragment.showToast(R.string.invalid_url, Toast.LENGTH_LONG)
                }
                else -> {
                    fragment.processValidUrl(tempUrl)
                }
            }
        }
    }

    private fun processValidUrl(tempUrl: String) {
        // Unlike the direct tab, this flag is set only after both checks have passed.
        ContextApp.instance.setIsDirectVideo(true)

        val randomId = generateRandomId()
        val randomName = "directVideo-$randomId"

        // These shared fields mirror the IxviRio values below; "directEmbed" tells them apart
        // from the direct tab's "directDirect".
        MainActivity.apply {
            current_name = randomName
            current_url = tempUrl
            current_image = "directEmbed"
            current_id = randomId
        }
        // The IxviRio travels as one intent extra, so it must be a type putExtra accepts, such as
        // Parcelable or Serializable.
        navigateToDecoding(
            IxviRio(
                url = tempUrl,
                name = randomName,
                image = "directEmbed",
                id = randomId,
                server = "direct",
                position = "0",
                duration = 0
            )
        )
    }

    private fun generateRandomId(): String {
        // Both ends of 0..9999 are inclusive, giving 10,000 possible ids.
        return Random.nextInt(0..9999).toString()
    }

    private fun navigateToDecoding(ixviRio: IxviRio) {
        // run makes the host activity the receiver, so this inside the block is the activity, not
        // the fragment.
        requireActivity().run {
            val intent = Intent(this, DecodingEmbed::class.java).putExtra("IxviRio", ixviRio)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle()
            startActivity(intent, options)
            // finish closes the host activity right after the launch, which also tears down this
            // tab and its parent fragment.
            finish()
        }
    }

    private fun showToast(messageResId: Int, duration: Int) {
        Toast.makeText(requireContext(), getString(messageResId), duration).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListener()
    }

    private fun setupClickListener() {
        binding.titleText.setOnClickListener { onValidateClick(this, it) }
    }
}
