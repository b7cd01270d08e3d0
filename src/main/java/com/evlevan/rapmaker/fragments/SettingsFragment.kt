/*
 * Hosts the vocal-effects settings screen: a row of ten tab buttons, one for the mic and nine for
 * effects, above a container that shows one child fragment per tab. onViewCreated gives each
 * button its index as a tag and a shared click listener, and registers each effect tab with the
 * engine against that effect's enable parameter. A tab click or onStart calls
 * updateCurrentTabFragment, which builds or reuses a cached child fragment, swaps it into the
 * container with a slide direction taken from the old and new index, marks the matching button
 * selected and, after the commit, scrolls that button to the centre. The fragment cache and
 * currentTabIndex live on the fragment, not the view, and onViewStateRestored refills the cache
 * from child fragments the framework recreated, reading each index back out of its tag.
 */
package com.evlevan.rapmaker.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.databinding.FragmentSettingsBinding
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.widgets.FxDisplayValuePresentation
import com.evlevan.rapmaker.widgets.FxTabButton

/**
 * Only the tab index, the child fragment cache and the view binding are held here; parameter
 * values live in NativeEngine and in the child fragments.
 */
class SettingsFragment : Fragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView, where it is set back to null
     * so the destroyed view hierarchy is not kept alive.
     */
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Non-null view of the binding; reading it before onCreateView or after onDestroyView throws,
     * so it is only used from view callbacks and from the post-commit scroll.
     */
    private val binding get() = _binding!!

    /**
     * Cache of child fragments indexed by tab position, filled lazily by updateCurrentTabFragment
     * or from restored child fragments; its ten slots match the ten tab buttons.
     */
    val fragments: Array<Fragment?> = arrayOfNulls(10)
    /**
     * Set in onViewCreated and emptied in onDestroyView, so it is only valid while the view
     * exists.
     */
    lateinit var tabBtns: Array<FxTabButton>
    /**
     * Kept across view destruction, so coming back to this screen reopens the last tab chosen
     * instead of the mic tab.
     */
    var currentTabIndex = 0 // mic tab selected

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root itself.
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One colour state list tints the drawables of every tab button, so selected and activated
        // states change the icon colour along with the button.
        val tabButtonsColor = ResourcesCompat.getColorStateList(
            resources,
            R.color.mic_settings_tab_color,
            null
        )
        // Array order defines the tab indices used everywhere else: 0 is mic, 1 tune, 2
        // compressor, 3 vocoder, and so on up to 9 for reverb, and createFxFragment must build its
        // cases in the same order.
        tabBtns = arrayOf(
            binding.micMonitorBtn,
            binding.tuneBtn,
            binding.compBtn,
            binding.vocoderBtn,
            binding.chorusBtn,
            binding.phaserBtn,
            binding.distortionBtn,
            binding.eqBtn,
            binding.delayBtn,
            binding.reverbBtn
        )
        // One engine key per effect tab, shifted by one against tabBtns: tab 1 (tuneBtn) uses
        // enableAutotune at position 0 and tab 9 (reverbBtn) uses enableReverb at position 8.
        val enableStrings = arrayOf(
            "ChannelVoice.enableAutotune",
            "ChannelVoice.enableCompressor",
            "ChannelVoice.enableTalVocoder",
            "ChannelVoice.enableChorus",
            "ChannelVoice.enablePhaser",
            "ChannelVoice.enableWaveShaper",
            "ChannelVoice.enableEq",
            "ChannelVoice.enableDelay",
            "ChannelVoice.enableReverb"
        )
        // The mic tab is activated up front because no enable parameter ever drives its state.
        tabBtns[0].isActivated = true
        for (i in tabBtns.indices) {
            val tabBtn = tabBtns[i]
            // The Int tag is what the click listener casts back to a tab index and what
            // updateCurrentTabFragment compares when choosing the selected button.
            tabBtn.tag = i
            // All buttons share one listener; the index comes from the tag, not from which button
            // was clicked.
            tabBtn.setOnClickListener(onTabClickListener)
            if (i > 0) {
                // Fx tabs follow the enable state of their effect
                NativeEngine.registerListener(
                    enableStrings[i - 1], // the mic tab has no enable parameter
                    tabBtn,
                    "onFxEnabled"
                )
            }
            // Applied after the listener setup so every button, including the mic tab, gets the
            // same tint.
            TextViewCompat.setCompoundDrawableTintList(tabBtn, tabButtonsColor)
        }
    }

    override fun onDestroyView() {
        // Unregisters every tab button from the engine before the binding is dropped, so engine
        // callbacks stop reaching buttons of a view that no longer exists.
        tabBtns.forEach(NativeEngine::unRegisterListener)
        super.onDestroyView()
        // Cleared after super.onDestroyView so nothing in this fragment reaches the old view
        // through binding afterwards.
        _binding = null
        // An empty array makes any later loop over tabBtns do nothing until onViewCreated fills it
        // again.
        tabBtns = arrayOf()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Child fragments recreated by the framework are new instances, so the cache is rebuilt
        // from them here; otherwise updateCurrentTabFragment would build duplicates instead of
        // reusing them.
        childFragmentManager.fragments.forEach {
            // Only fragments added through updateCurrentTabFragment carry this tag prefix; a null
            // or empty tag is skipped before the non-null assertions below run.
            if (!TextUtils.isEmpty(it.tag) && it.tag!!.contains("mic_settings_fragment_")) {
                // Only the tag's final character is parsed, e.g. "mic_settings_fragment_7" gives
                // cache slot 7, which covers single-digit indices 0 through 9.
                fragments[it.tag!!.last().toString().toInt()] = it
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Logs an analytics event each time the screen is started, including when it returns from
        // the background.
        FirebaseAnalytics.getInstance(requireActivity())
            .logEvent("openMicSettings", null)
        // Passing the current index means previousTab equals the new index inside
        // updateCurrentTabFragment, so the fragment is shown with no slide animation.
        updateCurrentTabFragment(currentTabIndex)
    }

    override fun onStop() {
        // Drops any engine listener registered under this fragment itself when it stops; the tab
        // buttons' registrations are removed separately in onDestroyView.
        NativeEngine.unRegisterListener(this)
        super.onStop()
    }

    private fun updateCurrentTabFragment(index: Int) {
        // Read before currentTabIndex is overwritten, since the slide direction is chosen by
        // comparing the old and new index.
        val previousTab = currentTabIndex
        currentTabIndex = index
        // Reuses a cached fragment when one exists so each tab keeps a single instance for the
        // life of this fragment.
        var fxFragment = fragments[index]
        if (fxFragment == null) {
            fxFragment = createFxFragment(index)
            fragments[index] = fxFragment
        }
        // Each call builds and commits its own transaction; replace removes whatever fragment the
        // container held before.
        val transaction = childFragmentManager.beginTransaction()
        // Moving to a higher index slides the new panel in from the right, e.g. tab 2 to tab 5; a
        // lower index slides it in from the left; the same index sets no custom animation.
        if (previousTab < currentTabIndex) {
            transaction.setCustomAnimations(
                R.anim.slide_in_right_fast,
                R.anim.slide_out_left_fast
            )
        } else if (previousTab > currentTabIndex) {
            transaction.setCustomAnimations(
                R.anim.slide_in_left_fast,
                R.anim.slide_out_right_fast
            )
        }
        // The tag "mic_settings_fragment_" plus the index is the format onViewStateRestored parses
        // to put restored fragments back in the cache.
        transaction.replace(
            R.id.mic_settings_tab_container,
            fxFragment,
            "mic_settings_fragment_$index"
        ).commit()
        // Found during the selection loop so the post-commit scroll knows which button to centre.
        var tabToScroll: FxTabButton? = null
        for (tabBtn in tabBtns) {
            // Each button's tag is a boxed Int, so this equality holds for exactly the button
            // whose index matches, leaving one selected and the rest cleared.
            tabBtn.isSelected = tabBtn.tag == index
            if (tabBtn.isSelected) {
                tabToScroll = tabBtn
            }
        }
        // The scroll waits for the commit so it runs after the fragment swap instead of racing it;
        // it returns early if no button matched the index.
        transaction.runOnCommit {
            if (tabToScroll == null) return@runOnCommit
            // Horizontal centre of the target button inside the scroll content, e.g. left 600 and
            // width 200 give 700.
            val btnCenterX: Int = tabToScroll.left + tabToScroll.width / 2
            // Horizontal centre of the visible window in the same coordinates, e.g. scrollX 100
            // and width 800 give 500.
            val widthCenterX: Int = binding.fxTabsScrollView.scrollX + binding.fxTabsScrollView.width / 2
            // Scrolls by the gap between the two centres, 700 - 500 = 200 in the example, which
            // puts the button in the middle of the strip.
            binding.fxTabsScrollView.smoothScrollBy(btnCenterX - widthCenterX, 0)
        }
    }

    /**
     * Maps a tab index to a new child fragment; index 0 is the mic panel and indices 1 to 9 each
     * build an FxParametersFragment described by its bundle.
     */
    private fun createFxFragment(index: Int): Fragment {
        return when (index) {
            // The mic tab uses a separate fragment type with no arguments.
            0 -> {
                MicSettingsFragment()
            }
            1 -> {
                // Each FxParameter pairs an engine parameter key with a label resource and a
                // format resource, followed by a float and, for most entries, a display
                // presentation; "fx_name" names the effect and "title_key" carries the localized
                // title.
                FxParametersFragment().apply {
                    // getString is called on this@SettingsFragment because inside apply the
                    // receiver is the new child fragment, whose resources are not reachable before
                    // it is attached.
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.autoTuneDryWet",
                                R.string.mix,
                                R.string.presentable_percent,
                                1f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.autoTuneGlide",
                                R.string.glide,
                                R.string.ms_display,
                                0f
                            ),
                            FxParameter(
                                "ChannelVoice.autoTunePitch",
                                R.string.pitch,
                                R.string.pitch_display,
                                0.5f
                            ),
                            FxParameter(
                                "ChannelVoice.autoTuneAmount",
                                R.string.correction_amount,
                                R.string.presentable_percent,
                                0f,
                                FxDisplayValuePresentation.INT
                            )
                        ),
                        "fx_name" to "Autotune",
                        "title_key" to this@SettingsFragment.getString(R.string.vocal_tune)
                    )
                }
            }
            // Tab 2 matches compBtn and the enableCompressor key; its three controls all display
            // with one decimal place.
            2 -> {
                FxParametersFragment().apply {
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.compressorGain",
                                R.string.gain,
                                R.string.db_display,
                                0.159f,
                                FxDisplayValuePresentation.ONE_DECIMAL
                            ),
                            FxParameter(
                                "ChannelVoice.compressorThreshold",
                                R.string.threshold,
                                R.string.db_display,
                                0.45f,
                                FxDisplayValuePresentation.ONE_DECIMAL
                            ),
                            FxParameter(
                                "ChannelVoice.compressorRatio",
                                R.string.ratio,
                                R.string.comp_ratio,
                                0.159f,
                                FxDisplayValuePresentation.ONE_DECIMAL
                            )
                        ),
                        "fx_name" to "Compressor",
                        "title_key" to this@SettingsFragment.getString(R.string.compressor)
                    )
                }
            }
            // Tab 3 matches vocoderBtn and the enableTalVocoder key, with six controls, the most
            // of any panel.
            3 -> {
                FxParametersFragment().apply {
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.talVocoderVolume",
                                R.string.mix,
                                R.string.presentable_percent,
                                1f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.talVocoderOsctranspose",
                                R.string.octave,
                                R.string.octave_display,
                                0.2147f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.talVocoderPulseSawfinetune",
                                R.string.detune,
                                R.string.presentable_percent,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.talVocoderSuboscvolume",
                                R.string.sub,
                                R.string.presentable_percent,
                                1f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.talVocoderNoisevolume",
                                R.string.noise,
                                R.string.presentable_percent,
                                0.0997f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.talVocoderHarmonics",
                                R.string.enrich,
                                R.string.presentable_percent,
                                0.77921873f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            )
                        ),
                        "fx_name" to "TalVocoder",
                        "title_key" to this@SettingsFragment.getString(R.string.vocoder)
                    )
                }
            }
            // Tab 4 matches chorusBtn and the enableChorus key.
            4 -> {
                FxParametersFragment().apply {
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.chorusMixProportion",
                                R.string.mix,
                                R.string.presentable_percent,
                                0.7f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.chorusDepth",
                                R.string.depth,
                                R.string.ms_display,
                                0.3f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.chorusWidth",
                                R.string.width,
                                R.string.presentable_percent,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.chorusSpeed",
                                R.string.speed_dot,
                                R.string.hz_display,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            )
                        ),
                        "fx_name" to "Chorus",
                        "title_key" to this@SettingsFragment.getString(R.string.chorus)
                    )
                }
            }
            // Tab 5 matches phaserBtn and the enablePhaser key.
            5 -> {
                FxParametersFragment().apply {
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.phaserDryWet",
                                R.string.mix,
                                R.string.presentable_percent,
                                1f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.phaserDepth",
                                R.string.depth,
                                R.string.ms_display,
                                0f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.phaserRate",
                                R.string.rate,
                                R.string.hz_display,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.phaserFeedbackGain",
                                R.string.feedback,
                                R.string.presentable_percent,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            )
                        ),
                        "fx_name" to "Phaser",
                        "title_key" to this@SettingsFragment.getString(R.string.phaser)
                    )
                }
            }
            // Tab 6 is distortionBtn, which is backed by the WaveShaper effect and the
            // enableWaveShaper key, with only mix and drive controls.
            6 -> {
                FxParametersFragment().apply {
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.waveShaperDryWet",
                                R.string.mix,
                                R.string.presentable_percent,
                                1f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.waveShaperDrive",
                                R.string.drive,
                                R.string.x_display,
                                0f,
                                FxDisplayValuePresentation.INT
                            )
                        ),
                        "fx_name" to "WaveShaper",
                        "title_key" to this@SettingsFragment.getString(R.string.distortion)
                    )
                }
            }
            // Tab 7 matches eqBtn and the enableEq key; all three bands use the dB format with one
            // decimal place.
            7 -> {
                FxParametersFragment().apply {
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.eqHigh",
                                R.string.high,
                                R.string.db_display,
                                0.5f,
                                FxDisplayValuePresentation.ONE_DECIMAL
                            ),
                            FxParameter(
                                "ChannelVoice.eqMid",
                                R.string.mid,
                                R.string.db_display,
                                0.5f,
                                FxDisplayValuePresentation.ONE_DECIMAL
                            ),
                            FxParameter(
                                "ChannelVoice.eqBass",
                                R.string.bass,
                                R.string.db_display,
                                0.5f,
                                FxDisplayValuePresentation.ONE_DECIMAL
                            )
                        ),
                        "fx_name" to "Eq",
                        "title_key" to this@SettingsFragment.getString(R.string.equalizer)
                    )
                }
            }
            // Tab 8 matches delayBtn and the enableDelay key.
            8 -> {
                FxParametersFragment().apply {
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.delayMix",
                                R.string.mix,
                                R.string.presentable_percent,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.delayTime",
                                R.string.time,
                                R.string.ms_display,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.delayFeedback",
                                R.string.feedback,
                                R.string.presentable_percent,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.delayStereoOffset",
                                R.string.stereo_offset,
                                R.string.presentable_percent,
                                0.6f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            )
                        ),
                        "fx_name" to "Delay",
                        "title_key" to this@SettingsFragment.getString(R.string.delay)
                    )
                }
            }
            // Tab 9 matches reverbBtn and the enableReverb key, the last entry in both tabBtns and
            // enableStrings.
            9 -> {
                FxParametersFragment().apply {
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.reverbDryWet",
                                R.string.mix,
                                R.string.presentable_percent,
                                0.03f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.reverbSize",
                                R.string.size,
                                R.string.presentable_percent,
                                0.7f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.reverbDamping",
                                R.string.reverb_damp,
                                R.string.presentable_percent,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            )
                        ),
                        "fx_name" to "Reverb",
                        "title_key" to this@SettingsFragment.getString(R.string.reverb)
                    )
                }
            }
            10 -> {
                FxParametersFragment().apply {
                    arguments = bundleOf(
                        "fx_params" to arrayOf(
                            FxParameter(
                                "ChannelVoice.deEssDryWet",
                                R.string.wet,
                                R.string.presentable_percent,
                                0f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.deEssThresh",
                                R.string.threshold,
                                R.string.db_display,
                                0f,
                                FxDisplayValuePresentation.ONE_DECIMAL
                            ),
                            FxParameter(
                                "ChannelVoice.deEssFreq",
                                R.string.frequency,
                                R.string.hz_display,
                                0.5f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            ),
                            FxParameter(
                                "ChannelVoice.deEssDrive",
                                R.string.drive,
                                R.string.x_display,
                                0f,
                                FxDisplayValuePresentation.INT_ROUNDED
                            )
                        ),
                        "fx_name" to "DeEss",
                        "title_key" to this@SettingsFragment.getString(R.string.deess)
                    )
                }
            }
            else -> {
                // Indices outside the handled cases throw right away instead of leaving an empty
                // container.
                throw IllegalStateException("Index $index cannot be used to create a fragment.")
            }
        }
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onViewCreated
     * attaches it to the buttons; the cast assumes the Int tag set there and would throw for a
     * view without one.
     */
    val onTabClickListener: View.OnClickListener = View.OnClickListener { view ->
        val index = view.tag as Int
        updateCurrentTabFragment(index)
    }
}
