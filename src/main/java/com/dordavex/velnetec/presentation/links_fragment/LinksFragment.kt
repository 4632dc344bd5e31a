/*
 * Hosts two tabs, TabEmbedUrl and TabDirectUrl, and swaps them into a child container when one of
 * two header texts is tapped. onViewCreated shows the embed tab first and wires both header
 * clicks. Each switch recolours the headers so the chosen one gets the principal colour. Both tab
 * objects are created once with this fragment and reused on every switch.
 */
package com.dordavex.velnetec.presentation.links_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.dordavex.velnetec.R
import app.ui.binding.ItemRowBinding

class LinksFragment : Fragment() {

    private val directa = TabDirectUrl()
    private val embed = TabEmbedUrl()
    private var _binding: ItemRowBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = ItemRowBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        /**
         * The embed header gets the principal colour and the direct header the secondary colour.
         */
        private fun showEmbedTab(fragment: LinksFragment, view: View) {
            fragment.binding.primaryText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrincipalText))
            fragment.binding.secondaryText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorSecondaryText))

            // The replace runs on this fragment's child manager, so R.id.container is the
            // container in this fragment's own layout.
            fragment.childFragmentManager.commit {
                setCustomAnimations(
                    R.anim.push_in_down, R.anim.push_out_up,
                    R.anim.swipe_in_up, R.anim.swipe_out_down
                )
                replace(R.id.container, fragment.embed)
            }
        }

        /**
         * This mirrors showEmbedTab: the direct header gets the principal colour and the container
         * gets the direct tab.
         */
        private fun showDirectTab(fragment: LinksFragment, view: View) {
            fragment.binding.primaryText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorSecondaryText))
            fragment.binding.secondaryText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrincipalText))

            fragment.childFragmentManager.commit {
                setCustomAnimations(
                    R.anim.swipe_out_down, R.anim.push_out_down,
                    R.anim.swipe_in_up, R.anim.push_out_down
                )
                replace(R.id.container, fragment.directa)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // savedInstanceState is not checked here, so the embed tab is put in place each time this
        // view is built.
        childFragmentManager.commit {
            replace(R.id.container, embed)
        }

        // Only the primary header is recoloured here, so the secondary header keeps its layout
        // colour until a tab is tapped.
        binding.primaryText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrincipalText))
        binding.primaryText.setOnClickListener { showEmbedTab(this, it) }
        binding.secondaryText.setOnClickListener { showDirectTab(this, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old view while the fragment object itself lives on.
        _binding = null
    }
}
