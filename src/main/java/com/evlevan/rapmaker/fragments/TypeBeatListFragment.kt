/*
 * Shows a searchable list of type beats that merges the store catalogue with beats already
 * installed on the device, and returns the chosen beat to the calling activity. The store list
 * observer re-attaches the local list observer, and each local emission runs computeTypeBeats,
 * which merges both lists by product id, filters them and hands them to the adapter. Two
 * main-thread loops run beside it: one polls DownloadManager every 500 ms while pack downloads are
 * pending, and one refreshes preview progress every 200 ms while a preview plays. onStart and
 * onStop pair up listener registration and create or release the preview player. The view model is
 * only set in onActivityCreated, so computeTypeBeats and anything that touches
 * typeBeatListViewModel must run after it.
 */
package com.evlevan.rapmaker.fragments

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.app.LibraryActivity
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.app.RewardedAdActivityBase
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.binding.TypeBeatClickCallback
import com.evlevan.rapmaker.controllers.DownloadListener
import com.evlevan.rapmaker.controllers.DownloadPackManager
import com.evlevan.rapmaker.controllers.ImportPackManager
import com.evlevan.rapmaker.controllers.InstallListener
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.databinding.FragmentTypebeatListBinding
import com.evlevan.rapmaker.model.StoreTypeBeat
import com.evlevan.rapmaker.utils.absoluteResourceURL
import com.evlevan.rapmaker.utils.getApplicationDataDir
import com.evlevan.rapmaker.utils.RewardedAdUnlockListener
import com.evlevan.rapmaker.viewModels.TypeBeatListViewModel
import java.io.IOException
import java.io.Serializable
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Listens for download completion, rewarded-ad unlocks, preference changes and pack installs, and
 * turns each one into adapter or row updates.
 */
class TypeBeatListFragment : Fragment(), DownloadListener, RewardedAdUnlockListener,
    SharedPreferences.OnSharedPreferenceChangeListener, InstallListener {
    /**
     * Non-null only between onCreateView and onDestroyView, so the binding getter throws outside
     * that window.
     */
    private var _binding: FragmentTypebeatListBinding? = null
    private val binding get() = _binding!!
    private var libraryActivity: LibraryActivity? = null
    /**
     * Assigned in onCreateOptionsMenu, which only runs because onCreate calls
     * setHasOptionsMenu(true).
     */
    protected lateinit var searchItem: MenuItem
    protected var searchView: SearchView? = null
    /**
     * Null or empty means no filter is applied in computeTypeBeats.
     */
    internal var filterSearchText: String? = null
    private lateinit var typeBeatListViewModel: TypeBeatListViewModel
    private lateinit var adapter: TypeBeatAdapter
    /**
     * Holds the database lookup for the last beat the user tapped, so a new tap can replace it.
     */
    private var typeBeatToLoad: LiveData<TypeBeatEntity>? = null

    /**
     * The first emission ends the loading state and the swipe-refresh spinner, so a store reload
     * is shown as finished only once local data arrives again.
     */
    private val localTypeBeatObserver = Observer<List<TypeBeatEntity>?> { typebeats ->
        binding.isLoading = false
        binding.swipeToRefresh.isRefreshing = false
        currentLocalTypeBeatList = typebeats
        computeTypeBeats()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set to null in onStop and recreated in onStart, so every use goes through a null-safe call.
     */
    private var previewPlayer: MediaPlayer? = MediaPlayer()

    /**
     * Reschedules itself only while playback continues, so the loop ends by itself after pause,
     * stop or completion.
     */
    private val updatePreviewProgressRunnable = object : Runnable {
        override fun run() {
            updatePreviewProgress()

            if (previewPlayer?.isPlaying == true) {
                mainHandler.postDelayed(this, 200)
            }
        }
    }

    private var currentStoreTypeBeatList: List<StoreTypeBeat>? = null
    private var currentLocalTypeBeatList: List<TypeBeatEntity>? = null

    /**
     * Gives playback position as a whole percentage, for example 15000 ms of 60000 ms gives 25.
     * With no player, or a duration of zero or less, it returns 0 and never divides.
     */
    fun getPreviewingProgressFormula(): Int {
        if ((previewPlayer?.duration ?: -1) <= 0) return 0
        previewPlayer?.let {
            val progress = it.currentPosition.toFloat() / it.duration * 100
            return progress.roundToInt()
        }
        return 0
    }

    /**
     * Polling stops while the fragment is below STARTED, and onStart posts it again. It also stops
     * once copyPackDownloadsArray is empty, and handleTypeBeatDownload restarts it.
     */
    private val updateDownloadRunnable = Runnable {
        if (!lifecycle.currentState.isAtLeast(State.STARTED)) return@Runnable
        checkDownloadStatus()

        val app = activity?.application as RapMakerApp
        val downloadPackManager = DownloadPackManager.getInstance(app)
        if (downloadPackManager.getCopyPackDownloadsArray().size() > 0) rePostUpdateDownload()
    }

    private fun rePostUpdateDownload() {
        mainHandler.postDelayed(updateDownloadRunnable, 500)
    }

    /**
     * copyPackDownloadsArray maps system download ids (its keys) to product ids (its values). All
     * pending ids go into one DownloadManager query, and each row returned updates that product's
     * progress.
     */
    private fun checkDownloadStatus() {
        val query = DownloadManager.Query()
        val app = activity?.application as RapMakerApp
        val copyDownloads = DownloadPackManager.getInstance(app).getCopyPackDownloadsArray()
        val ids = LongArray(copyDownloads.size()) { copyDownloads.keyAt(it) }
        // With no pending downloads there is nothing to query, so the method returns before
        // building a filter.
        if (ids.isEmpty()) return
        query.setFilterById(*ids)
        val systemDownloadManager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val cursor = systemDownloadManager.query(query)

        cursor?.run {
            while (moveToNext()) {
                val id =
                    getLong(getColumnIndexOrThrow(DownloadManager.COLUMN_ID))
                val downloadBytesSoFar = getInt(
                    getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                )
                val downloadTotalSize = getInt(
                    getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                )
                // Bytes are turned into a percentage, for example 2,500,000 of 10,000,000 bytes
                // gives 25.
                val percentDownload =
                    (downloadBytesSoFar.toFloat() / downloadTotalSize.toFloat() * 100).toInt()
                val productId: String = copyDownloads.get(id) ?: continue

                //setProgressStarted = set progress to 0 and user see indeterminate progressbar
                // then if progress > 0 we switch to determinate progressbar with progress
                val setProgressStarted: Boolean
                // A positive percent is stored in adapter.downloadProgress. Zero removes the
                // entry, and the bar below stays indeterminate until bytes arrive.
                if (percentDownload > 0) {
                    adapter.downloadProgress[productId] = percentDownload
                    setProgressStarted = true
                } else {
                    adapter.downloadProgress.remove(productId)
                    setProgressStarted = false
                }
                // Rows that are not on screen have no holder, so continue skips them and only the
                // stored progress is updated.
                val itemIndex = adapter.itemIndexFromProducId(productId)
                val viewHolderForItemId = binding.typebeatRv.findViewHolderForItemId(itemIndex)
                    ?: continue
                val viewHolder = viewHolderForItemId as TypeBeatAdapter.TypeBeatViewHolder

                viewHolder.binding.packDownloadProgress.isIndeterminate = !setProgressStarted
                viewHolder.binding.packDownloadProgress.progress = percentDownload
            }
            // The cursor is closed after all rows are read, inside the same null-safe block that
            // opened it.
            close()
        }
    }

    /**
     * Row callbacks for the adapter, created once and passed to TypeBeatAdapter in onCreateView.
     */
    private val typeBeatClickCallback = object : TypeBeatClickCallback {
        override fun onTypeBeatclick(
            viewHolder: TypeBeatAdapter.TypeBeatViewHolder, typeBeatWrapper: TypeBeatWrapper
        ) {
            // Taps that arrive while the fragment is stopping are ignored.
            if (!lifecycle.currentState.isAtLeast(State.STARTED)) return

            // A premium beat opens the rewarded-ad choice instead of loading. The exceptions are a
            // subscribed user, or the beat whose product id matches
            // LibraryActivity.CURRENT_PRODUCT_ID_UNLOCKED.
            if (!adapter.hasUserSubscribed && typeBeatWrapper.isPremium && !TextUtils.equals(
                    LibraryActivity.CURRENT_PRODUCT_ID_UNLOCKED, typeBeatWrapper.productId
                )
            ) {
                launchRewardedChoiceDialog(typeBeatWrapper)
                return
            }

            FirebaseAnalytics.getInstance(activity!!).logEvent(
                "beatClick", bundleOf(
                    "beatName" to typeBeatWrapper.name,
                    "beatGenre" to typeBeatWrapper.genre,
                    "beatProductId" to typeBeatWrapper.productId
                )
            )

            // A beat that passes the gate is either returned to the caller or downloaded,
            // depending on whether it is stored locally.
            loadOrDownloadTypeBeat(typeBeatWrapper)
        }

        override fun onTypeBeatPreviewClick(
            viewHolder: TypeBeatAdapter.TypeBeatViewHolder, typeBeatWrapper: TypeBeatWrapper
        ) {
            // Any current preview is stopped first. This puts the player back in its idle state,
            // which setDataSource requires.
            stopAndResetPreviewPlayer()
            val previewUrl = typeBeatWrapper.previewUrl ?: return

            // Tapping the row that is already previewing acts as a stop toggle: playback was just
            // stopped, so only the marker is cleared.
            if (TextUtils.equals(typeBeatWrapper.productId, adapter.currentlyPlayingPackProductId)) {
                adapter.currentlyPlayingPackProductId = null
                return
            }

            adapter.currentlyPlayingPackProductId = typeBeatWrapper.productId

            // prepareAsync returns at once and playback starts in this listener. The activity
            // check skips starting if the fragment was detached while preparing.
            previewPlayer?.run {
                setOnPreparedListener {
                    if (activity == null) return@setOnPreparedListener
                    start()
                    mainHandler.postDelayed(updatePreviewProgressRunnable, 200)
                    // The first progress value is pushed right away so the row does not wait for
                    // the 200 ms tick.
                    if ((previewPlayer?.duration ?: -1) > 0) {
                        adapter.currentlyPreviewingProgress = getPreviewingProgressFormula()
                    }
                }
            }
            // On natural completion the player is reset for the next preview and the playing
            // marker is cleared. The progress loop stops because isPlaying becomes false.
            previewPlayer?.setOnCompletionListener {
                previewPlayer?.reset()
                adapter.currentlyPlayingPackProductId = null
            }
            // setDataSource can throw IOException for a bad source. The error is printed, and the
            // playing marker is cleared.
            try {
                previewPlayer?.setDataSource(absoluteResourceURL(previewUrl))
                previewPlayer?.prepareAsync()
            } catch (e: IOException) {
                e.printStackTrace()
                adapter.currentlyPlayingPackProductId = null
            }
        }
    }

    /**
     * Starts a pack download through DownloadPackManager. If the system download provider is
     * disabled, it offers a way to re-enable it instead.
     */
    fun handleTypeBeatDownload(storeTypeBeat: StoreTypeBeat) {
        val downloadProviderEnabledSetting = activity?.packageManager
            ?.getApplicationEnabledSetting("com.android.providers.downloads")
        // Any of the three disabled states counts. The snackbar action opens the provider's app
        // details page.
        if (downloadProviderEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || downloadProviderEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || downloadProviderEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {

            Snackbar.make(
                binding.root, R.string.issue_download_service, Snackbar.LENGTH_LONG
            ).setAction(getString(R.string.enable_it)) {
                try {
                    // Open the system settings page
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.parse("package:" + "com.android.providers.downloads")
                    })
                } catch (e: ActivityNotFoundException) {
                    // Fall back to the application list
                    startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
                }
            }.show()

        } else {
            val app = activity?.application as RapMakerApp
            val downloadPackManager = DownloadPackManager.getInstance(app)

            // A store beat without a download URL does nothing. Otherwise the download is keyed by
            // product id, and polling is posted at once so progress shows without waiting 500 ms.
            storeTypeBeat.downloadUrl?.let {
                downloadPackManager.startDownload(
                    it, storeTypeBeat.name, storeTypeBeat.productId
                )
                mainHandler.post(updateDownloadRunnable)
            }

        }
    }

    /**
     * Typing and submitting both go through manageTextChange, so the list filters live as the user
     * types.
     */
    internal var mOnQueryTextListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                return manageTextChange(newText)
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return manageTextChange(query)
            }
        }

    /**
     * Runs only because onCreate enabled the options menu, and it attaches the search listener to
     * the inflated search action.
     */
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_menu, menu)
        searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView?.setOnQueryTextListener(mOnQueryTextListener)
    }

    /**
     * Only a playing preview is stopped. A preview that is still preparing is left alone here, and
     * onStop releases the player later.
     */
    override fun onPause() {
        super.onPause()
        previewPlayer?.let {
            if (it.isPlaying) {
                stopAndResetPreviewPlayer()
                adapter.currentlyPlayingPackProductId = null
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Replaces the player released by the previous onStop.
        if (previewPlayer == null) previewPlayer = MediaPlayer()

        (activity?.application ?: return).run {
            DownloadPackManager.getInstance(this as RapMakerApp).registerDownloadListener(this@TypeBeatListFragment)
        }
        FirebaseAnalytics.getInstance(activity ?: return).logEvent("openColBeats", null)
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .registerOnSharedPreferenceChangeListener(this)

        // Restarts download polling, which stopped rescheduling itself when the fragment left
        // STARTED.
        mainHandler.post(updateDownloadRunnable)
        ImportPackManager.getInstance(requireActivity().application as RapMakerApp)
            .addListener(this)
    }

    /**
     * Undoes the registrations made in onStart, so no callback reaches a stopped fragment.
     */
    override fun onStop() {
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .unregisterOnSharedPreferenceChangeListener(this)

        (activity?.application ?: return).run {
            DownloadPackManager.getInstance(this as RapMakerApp).unregisterDownloadListener(this@TypeBeatListFragment)
            ImportPackManager.getInstance(this).removeListener(this@TypeBeatListFragment)
        }
        // Releasing frees the player's resources, and setting it to null makes later preview calls
        // do nothing until onStart.
        previewPlayer?.release()
        previewPlayer = null

        super.onStop()
    }

    /**
     * Ends network work, detaches the search and rewarded-unlock listeners that hold this
     * fragment, then drops the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        typeBeatListViewModel.stopNetworkRequest()
        searchView?.setOnQueryTextListener(null)
        libraryActivity?.rewardedUnlockListener = null
        _binding = null
    }

    /**
     * pause, stop and reset are called in that order, and reset leaves the player idle and ready
     * for a new data source.
     */
    private fun stopAndResetPreviewPlayer() {
        previewPlayer?.pause()
        previewPlayer?.stop()
        previewPlayer?.reset()
    }

    /**
     * Builds the list, its adapter and the swipe-to-refresh, and binds the subscription state.
     * Options menu callbacks and onActivityCreated rely on the adapter it creates.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_typebeat_list, container, false
        )

        adapter = TypeBeatAdapter(typeBeatClickCallback)
        binding.typebeatRv.adapter = adapter
        binding.typebeatRv.layoutManager = LinearLayoutManager(container?.context)
        (binding.typebeatRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // A refresh reloads the store, and the spinner is cleared by localTypeBeatObserver.
        binding.swipeToRefresh.setOnRefreshListener {
            typeBeatListViewModel.loadStore()
        }

        // Subscription status feeds the premium gate in onTypeBeatclick, and it is scoped to the
        // view lifecycle.
        BillingController.getInstance(requireActivity().application).isPremium
            .observe(viewLifecycleOwner) { adapter.hasUserSubscribed = it }
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The host must be a LibraryActivity, otherwise this cast throws.
        libraryActivity = activity as LibraryActivity
        libraryActivity?.rewardedUnlockListener = this

        typeBeatListViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(TypeBeatListViewModel::class.java)

        // Each store emission saves the list and then re-attaches the local observer. Removing it
        // first avoids a second registration, and the new registration gets the latest local
        // value, which runs computeTypeBeats with the fresh store list.
        typeBeatListViewModel.observableStoreTypeBeats.observe(viewLifecycleOwner) { storeTypeBeats ->
            currentStoreTypeBeatList = storeTypeBeats
            typeBeatListViewModel.observableLocalTypeBeats
                .removeObserver(localTypeBeatObserver)
            typeBeatListViewModel.observableLocalTypeBeats
                .observe(viewLifecycleOwner, localTypeBeatObserver)
        }

        // The loading state shows until the first local emission clears it.
        binding.isLoading = true
        binding.executePendingBindings()

        typeBeatListViewModel.connectToNetworkManager()

        // The loaded beat's id is read once here, and onSharedPreferenceChanged keeps it current
        // afterwards.
        adapter.loadedTypebeatProductId = (
            PreferenceManager.getDefaultSharedPreferences(requireActivity())
                .getString("typebeat_id_loaded", null)
        )
        (activity as AppCompatActivity).supportActionBar?.setTitle(R.string.store)
    }

    /**
     * Rebuilds the adapter list. Store beats are keyed by product id, and local beats either
     * attach to the matching store entry or are added on their own. For example, store A and B
     * with local B and C gives A (store), B (store and local) and C (local only), in that
     * insertion order.
     */
    private fun computeTypeBeats() {
        if (!lifecycle.currentState.isAtLeast(State.STARTED)) return

        val baseDir = getApplicationDataDir(context)?.toString() ?: return
        var typeBeats = mutableMapOf<String, TypeBeatWrapper>()
        currentStoreTypeBeatList?.forEach { storeTypeBeat ->
            typeBeats[storeTypeBeat.productId] = TypeBeatWrapper(baseDir, storeTypeBeat, null)
        }
        currentLocalTypeBeatList?.forEach { localTypeBeat ->
            if (typeBeats.containsKey(localTypeBeat.productId)) {
                val typeBeatWrapper = typeBeats[localTypeBeat.productId]!!
                typeBeatWrapper.localTypeBeat = localTypeBeat
                // The store and local versions of the same product are compared here, so the view
                // model can update the local record.
                typeBeatListViewModel.updateLocalTypeBeatIfNeeded(
                    typeBeatWrapper.storeTypeBeat!!, localTypeBeat
                )
            } else {
                typeBeats[localTypeBeat.productId] = TypeBeatWrapper(baseDir, null, localTypeBeat)
            }
        }
        // Filtering runs after merging, so both store-only and local-only beats can match.
        if (!TextUtils.isEmpty(filterSearchText)) {
            val filteredMap = mutableMapOf<String, TypeBeatWrapper>()
            for (entry in typeBeats.entries)
                if (containsSearchText(entry.value, filterSearchText!!)) {
                    filteredMap[entry.key] = entry.value
                }

            typeBeats = filteredMap
        }
        adapter.typeBeats = typeBeats.values.toList()

        // A focus request from the activity is used once: it is cleared here, the row is
        // highlighted at once, and it is scrolled to the top after 500 ms.
        libraryActivity?.typeBeatProductIdToFocus?.let { productIdToFocus ->
            libraryActivity?.typeBeatProductIdToFocus = null
            CoroutineScope(Job() + Dispatchers.Main).launch {
                delay(500)
                // The delay can outlive the fragment, so the state is checked again before
                // touching the binding.
                if (!lifecycle.currentState.isAtLeast(State.STARTED)) return@launch
                val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(libraryActivity) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
                val index = adapter.itemIndexFromProducId(productIdToFocus)
                // A product that is missing from the current, possibly filtered, list gives a
                // negative index, and no scroll happens.
                if (index >= 0) {
                    smoothScroller.targetPosition = index.toInt()
                    binding.typebeatRv.layoutManager?.startSmoothScroll(smoothScroller)
                }
            }
            adapter.typeBeatProductIdHighlighted = productIdToFocus
        }
    }

    /**
     * Clears progress for the finished download whether it succeeded or not, and resets a visible
     * bar to an empty bar that is not spinning.
     */
    override fun onDownloadDone(dowloadId: Long, sku: String, success: Boolean) {
        val index = adapter.itemIndexFromProducId(sku)

        if (index < 0L) return

        adapter.downloadProgress.remove(sku)

        val viewHolder = binding.typebeatRv.findViewHolderForItemId(index) ?: return
        val typeBeatHolder = viewHolder as TypeBeatAdapter.TypeBeatViewHolder
        typeBeatHolder.binding.packDownloadProgress.progress = 0
        typeBeatHolder.binding.packDownloadProgress.isIndeterminate = false
    }

    /**
     * Called by the 200 ms loop. It does nothing while the fragment is stopped or the duration is
     * unknown.
     */
    private fun updatePreviewProgress() {
        if (!lifecycle.currentState.isAtLeast(State.STARTED)) return
        if ((previewPlayer?.duration ?: -1) <= 0) return
        adapter.currentlyPreviewingProgress = getPreviewingProgressFormula()
    }

    /**
     * Recomputes only on a real change, and null and empty count as the same. For example, a
     * filter of null with a query of "" returns false, while a filter of "tr" with a query of
     * "tra" sets the filter, rebuilds the list and returns true.
     */
    private fun manageTextChange(query: String?): Boolean {
        if (!lifecycle.currentState.isAtLeast(State.STARTED)) return false
        if (!TextUtils.equals(query, filterSearchText) && !(TextUtils.isEmpty(filterSearchText) && TextUtils.isEmpty(
                query
            ))
        ) {
            filterSearchText = query
            computeTypeBeats()
            return true
        }
        return false
    }

    /**
     * Matches a substring in name, subtitle, genre or tags, ignoring case, for example "DRILL"
     * matches the genre "drill". Null fields never match.
     */
    private fun containsSearchText(typeBeatWrapper: TypeBeatWrapper, searchText: String): Boolean {
        val toSearchStrings = mutableListOf<String?>()
        toSearchStrings.run {
            add(typeBeatWrapper.name)
            add(typeBeatWrapper.subtitle)
            add(typeBeatWrapper.genre)
            add(typeBeatWrapper.tags)
        }

        return toSearchStrings.any { it?.contains(searchText, true) == true }
    }

    /**
     * Looks up the local entity for the product. If one exists, its id and default project id go
     * back to the caller and the activity finishes. Otherwise a download starts, unless the pack
     * is already installing.
     */
    private fun loadOrDownloadTypeBeat(typeBeatWrapper: TypeBeatWrapper) {
        val productId = typeBeatWrapper.productId ?: return
        typeBeatToLoad?.removeObservers(viewLifecycleOwner)
        typeBeatToLoad = typeBeatListViewModel.findTypeBeatEntityFor(productId)
        typeBeatToLoad?.observe(
            viewLifecycleOwner,
            object : Observer<TypeBeatEntity?> {
                override fun onChanged(localTypeBeat: TypeBeatEntity?) {
                    if (localTypeBeat != null) {
                        val resultIntent = Intent()
                        resultIntent.putExtra(
                            "typebeat_id", localTypeBeat.id as Serializable
                        )
                        resultIntent.putExtra(
                            "project_id",
                            localTypeBeat.defaultProjectId ?: return
                        )
                        activity?.setResult(Activity.RESULT_OK, resultIntent)
                        activity?.finish()
                    } else {
                        val app = (activity?.application ?: return) as RapMakerApp
                        // A pack that is already installing is not downloaded a second time.
                        if (ImportPackManager.getInstance(app).isInstallingPack(productId)) return

                        FirebaseAnalytics.getInstance(activity!!).logEvent(
                            "beatDownload", bundleOf(
                                "beatName" to typeBeatWrapper.name,
                                "beatGenre" to typeBeatWrapper.genre,
                                "beatProductId" to typeBeatWrapper.productId
                            )
                        )

                        // Only store beats can be downloaded, so a local-only wrapper with no
                        // entity stops here.
                        val storeTypeBeat: StoreTypeBeat = typeBeatWrapper.storeTypeBeat ?: return
                        handleTypeBeatDownload(storeTypeBeat)

                        val itemIndex = adapter.itemIndexFromProducId(productId)
                        val viewHolderForItemId =
                            binding.typebeatRv.findViewHolderForItemId(itemIndex) ?: return
                        val viewHolder =
                            viewHolderForItemId as TypeBeatAdapter.TypeBeatViewHolder
                        // The row shows an indeterminate bar until checkDownloadStatus reports
                        // bytes.
                        viewHolder.binding.packDownloadProgress.isIndeterminate = true
                    }
                }
            })
    }

    /**
     * Resumes the tap that the premium gate blocked: the first list entry with the unlocked
     * product id goes on to load or download, and the gate no longer applies because the ids now
     * match.
     */
    override fun onRewardedAdUnlockChanged() {
        val productIdUnlocked = LibraryActivity.CURRENT_PRODUCT_ID_UNLOCKED ?: return
        adapter.typeBeats?.forEach { typeBeatWrapper ->
            if (typeBeatWrapper.productId != null && typeBeatWrapper.productId == productIdUnlocked) {
                loadOrDownloadTypeBeat(typeBeatWrapper)
                return
            }
        }
    }

    /**
     * Only "typebeat_id_loaded" is handled. The whole list is redrawn because the previously
     * loaded row and the new one both change.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == null) return
        when (key) {
            "typebeat_id_loaded" -> {
                adapter.loadedTypebeatProductId = (
                    sharedPreferences?.getString(
                        "typebeat_id_loaded", null
                    )
                )
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Refreshes the rows of packs that started installing, one by one for up to five ids and with
     * a full refresh above that.
     */
    override fun onInstallBegin(vararg productId: String) {
        fun changesOnItem(itemProductId: String) {
            val itemIndex = adapter.itemIndexFromProducId(itemProductId)
            adapter.notifyItemChanged(itemIndex.toInt())
        }

        // More than five items: refresh the whole list at once
        if (productId.size > 5) adapter.notifyDataSetChanged()
        else
            productId.forEach { changesOnItem(it) }
    }

    /**
     * Mirrors onInstallBegin when installation ends, whether or not it succeeded.
     */
    override fun onInstallDone(
        productId: Array<String>, hasSucceeded: Boolean
    ) {
        fun changesOnItem(itemProductId: String) {
            val itemIndex = adapter.itemIndexFromProducId(itemProductId)
            adapter.notifyItemChanged(itemIndex.toInt())
        }

        if (productId.size > 5) adapter.notifyDataSetChanged()
        else productId.forEach { changesOnItem(it) }
    }

    /**
     * Offers the rewarded-ad or premium choice for a locked beat. Its callback starts the ad, and
     * the fragment is registered as the activity's rewarded unlock listener, so an unlock it
     * reports arrives in onRewardedAdUnlockChanged.
     */
    private fun launchRewardedChoiceDialog(typeBeatWrapper: TypeBeatWrapper) {
        if (!lifecycle.currentState.isAtLeast(State.STARTED)) return
        val rewardedActivity = activity as RewardedAdActivityBase? ?: return

        // Uses the square artwork if it is set, then the cell artwork, then an empty string.
        val imageURL =
            if (TextUtils.isEmpty(typeBeatWrapper.squareArtworkUrl)) typeBeatWrapper.cellArtworkUrl
                ?: "" else typeBeatWrapper.squareArtworkUrl!!
        rewardedActivity.displayAdChoiceDialog(absoluteResourceURL(imageURL),
            typeBeatWrapper.name ?: "",
            arrayOf(R.string.get_typebeat, R.string.watch_video),
            arrayOf(R.string.get_all_content, R.string.go_premium)
        ) {
            libraryActivity?.launchRewardedAdFor(typeBeatWrapper)
        }
    }
}
