/*
 * Runs a small state machine around decoding one embed link. The IxviRio extra is required;
 * without it the screen closes at once. The catalogue observers decide when decode can run, and
 * the decode state flow drives the loading, error and ready views through render. A success stores
 * the response in decoded and passes it to openPlayer, which builds referer and origin from the
 * page URL and ends this activity.
 */
package com.dordavex.velnetec.presentation.decoding_embed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.IxviRio
import app.ui.binding.MiniPlayerBinding
import app.velnetec.utils.loadImageWithFallback
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.decoding_embed.viewModel.DecodeResponseSuccess
import com.dordavex.velnetec.presentation.decoding_embed.viewModel.DecodeViewModel
import com.dordavex.velnetec.presentation.decoding_embed.viewModel.IxviRioState
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.online_fragment.viewModel.CatalogServersState
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import kotlinx.coroutines.launch

/**
 * Decodes the embed link of the "IxviRio" extra: finds the catalogue server that serves the
 * link's host (the catalogue is fetched first when none is stored), decodes the page and opens
 * the player with the video URL, or, while casting, hands the result back to MainActivity.
 */
class DecodingEmbed : AppCompatActivity() {

    /**
     * The lazy delegates defer creating the binding and the view model until onCreate first uses
     * them, when the activity's context and ViewModel store are ready.
     */
    private val binding by lazy { DecodingEmbedProvider(this, 0).invoke() as MiniPlayerBinding }
    private val viewModel by lazy { DecodingEmbedProvider(this, 1).invoke() as DecodeViewModel }
    private val videoViewModel by lazy { ViewModelProvider(this)[VideoViewModel::class.java] }

    /**
     * Set only after the extra check; when the extra is missing, onCreate returns before any
     * observer or listener that reads this field is registered.
     */
    private lateinit var ixviRio: IxviRio
    /**
     * Stays null until a decode succeeds, so the play button does nothing before then.
     */
    private var decoded: DecodeResponseSuccess? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // API 33 added the typed getParcelableExtra; older versions need the deprecated untyped
        // form.
        val extra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("IxviRio", IxviRio::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("IxviRio")
        }
        if (extra == null) {
            finish()
            return
        }
        ixviRio = extra

        binding.titleText.text = ixviRio.name
        loadImageWithFallback(binding.artwork, ixviRio.image, R.drawable.decode_artwork)
        binding.previousButton.setOnClickListener(DecodingEmbedOptionClickListener(this, 0))
        binding.actionButton.setOnClickListener(DecodingEmbedOptionClickListener(this, 1))
        binding.playButton.setOnClickListener(DecodingEmbedClickListener(binding, this))
        binding.nextButton.setOnClickListener(DecodingEmbedClickListener(this, binding))

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }

        // An empty catalogue is fetched first; the decode starts once servers are stored.
        videoViewModel.localCatalogServers.observe(this) { servers ->
            if (servers.isNullOrEmpty()) {
                videoViewModel.getCatalogServersOnline()
            } else {
                decode()
            }
        }
        videoViewModel.catalogServersState.observe(this) { state ->
            when (state) {
                is CatalogServersState.Success -> decode()
                is CatalogServersState.Error -> showError(getString(R.string.decode_catalog_error), true)
                is CatalogServersState.Loading -> showLoading()
            }
        }
        // The loading view is shown before the stored catalogue is read, so nothing else is
        // visible while it loads.
        showLoading()
        videoViewModel.getLocalCatalogServers()
    }

    private fun decode() {
        // Resets the panel to loading each time, so a retry after an error hides the error icon
        // and the action button.
        showLoading()
        viewModel.getSlugByEmbed(ixviRio.url, ixviRio.id)
    }

    private fun render(state: IxviRioState) {
        when (state) {
            is IxviRioState.Loading -> showLoading()
            is IxviRioState.Error -> showError(state.error.message, state.error.isNetworkError)
            is IxviRioState.Success -> {
                // decoded is stored before openPlayer so the play button can reopen the same
                // result.
                decoded = state.response
                binding.progress.visibility = View.GONE
                binding.icon.visibility = View.GONE
                binding.actionButton.visibility = View.GONE
                binding.playButton.visibility = View.VISIBLE
                binding.subtitleText.text = getString(R.string.decode_ready)
                openPlayer(state.response)
            }
        }
    }

    private fun showLoading() {
        binding.progress.visibility = View.VISIBLE
        binding.icon.visibility = View.GONE
        binding.playButton.visibility = View.GONE
        binding.actionButton.visibility = View.GONE
        binding.subtitleText.text = getString(R.string.decode_loading)
    }

    private fun showError(message: String, isNetworkError: Boolean) {
        binding.progress.visibility = View.GONE
        binding.playButton.visibility = View.GONE
        // A network error shows the no-connection image; any other error shows the general error
        // image.
        binding.icon.setImageResource(if (isNetworkError) R.drawable.decode_no_connection else R.drawable.decode_error)
        binding.icon.visibility = View.VISIBLE
        binding.actionButton.visibility = View.VISIBLE
        binding.subtitleText.text = message
    }

    /**
     * While casting, the result goes back to MainActivity, which sends it to the TV; otherwise
     * the player opens and this screen closes.
     */
    private fun openPlayer(response: DecodeResponseSuccess) {
        val page = Uri.parse(ixviRio.url)
        val origin = "${page.scheme ?: "https"}://${page.authority ?: response.domain}"
        val referer = "$origin/"
        // When casting, the two extras keys differ from the player branch ("video_ready" against
        // "url"), so each must match what its receiving activity reads.
        if (ContextApp.context.isPlayCast()) {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("activity_from", "decoding_activity")
                putExtra("video_id", ixviRio.id)
                putExtra("video_title", ixviRio.name)
                putExtra("video_server", response.slug)
                putExtra("video_ready", response.url)
                putExtra("video_embebed", ixviRio.url)
                putExtra("video_image", ixviRio.image)
                putExtra("video_referer", referer)
                putExtra("video_origin", origin)
                putExtra("position", ixviRio.position)
                putExtra("duration", ixviRio.duration)
            })
        } else {
            startActivity(Intent(this, VideoPlayerActivity::class.java).apply {
                putExtra("mode", 0)
                putExtra("url", response.url)
                putExtra("name", ixviRio.name)
                putExtra("video_id", ixviRio.id)
                putExtra("video_embebed", ixviRio.url)
                putExtra("video_image", ixviRio.image)
                putExtra("video_server", response.slug)
                putExtra("server", response.slug)
                putExtra("position", ixviRio.position)
                putExtra("qualities", response.qualities)
                putExtra("referer", referer)
                putExtra("origin", origin)
            })
        }
        // Both branches close this screen, so Back from the player or MainActivity does not return
        // here.
        finish()
    }

    companion object {
        @JvmStatic
        fun createBinding(embed: DecodingEmbed): MiniPlayerBinding = MiniPlayerBinding.inflate(embed.layoutInflater)

        @JvmStatic
        fun createViewModel(embed: DecodingEmbed): DecodeViewModel =
            ViewModelProvider(embed)[DecodeViewModel::class.java]

        /**
         * Opens the player again with the last decoded video.
         */
        @JvmStatic
        fun onMiniPlayerPlayClick(binding: MiniPlayerBinding, embed: DecodingEmbed, view: View) {
            // Does nothing until a decode has succeeded.
            embed.decoded?.let { embed.openPlayer(it) }
        }

        @JvmStatic
        fun onMiniPlayerCloseClick(binding: MiniPlayerBinding, embed: DecodingEmbed, view: View) {
            embed.finish()
        }

        @JvmStatic
        fun onBackClick(embed: DecodingEmbed, view: View) {
            embed.finish()
        }

        @JvmStatic
        fun onRetryClick(embed: DecodingEmbed, view: View) {
            // Retry repeats only the decode request; it does not fetch the server catalogue again.
            embed.decode()
        }
    }
}
