/*
 * Shows an editable lyrics text seeded from currentLyrics and sends edits to mainFragment once
 * typing has paused for 500 ms. The close button asks mainFragment to close the lyrics.
 * currentLyrics and mainFragment are set from outside, and currentLyrics must be set before the
 * view is created to appear as the initial text. Each text change cancels the pending
 * updateLyricsJob and starts a new delayed one, so only the last edit in a burst is sent.
 */
package com.evlevan.rapmaker.fragments

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evlevan.rapmaker.databinding.FragmentLyricsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LyricsFragment : Fragment() {

    private var _binding: FragmentLyricsBinding? = null
    /**
     * Throws if used outside the window between onCreateView and onDestroyView, because _binding
     * is null there.
     */
    private val binding get() = _binding!!
    var mainFragment: MainFragment? = null
    var currentLyrics: String? = null
    var updateLyricsJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLyricsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.workaroundFocus.apply {
            setOnClickListener {
                // Tapping this view takes focus away from the lyrics editor.
                binding.lyricsEditView.clearFocus()
            }
        }

        binding.lyricsCloseBtn.setOnClickListener {
            mainFragment?.closeLyrics()
        }

        binding.lyricsEditView.apply {
            // A null currentLyrics shows as empty text.
            setText(SpannableStringBuilder(currentLyrics.orEmpty()))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Debounce: only push the lyrics once typing has paused
                    updateLyricsJob?.cancel()
                    // Runs on the main thread in a fresh scope with its own Job, so mainFragment
                    // is called on the UI thread.
                    updateLyricsJob = CoroutineScope(Job() + Dispatchers.Main).launch {
                        delay(500)
                        s.toString().let {
                            // Skips the update when the text returned to the last sent value; e.g.
                            // "ab" to "abc" to "ab" within 500 ms cancels the first two jobs, and
                            // the last one finds "ab" unchanged and sends nothing.
                            if (TextUtils.equals(it, currentLyrics)) return@let
                            currentLyrics = it
                            mainFragment?.updateLyrics(currentLyrics.orEmpty())
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }
    }
}
