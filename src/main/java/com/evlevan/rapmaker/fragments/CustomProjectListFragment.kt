/*
 * Shows the user's custom type beats in a list, with a loading state until the first result and an
 * empty state afterwards. onCreateView builds the binding and adapter, and onActivityCreated then
 * attaches the view model's list to them, so the two must run in that order. The adapter reports
 * clicks back through the callback methods. Selecting or creating a project is open only to
 * premium users. Artwork changes go through an external gallery or camera activity, and
 * typebeatRequestingEditArtwork carries the chosen type beat from the launch to onActivityResult.
 */
package com.evlevan.rapmaker.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.app.CustomProjectEditActivity
import com.evlevan.rapmaker.app.LibraryActivity
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.binding.CustomTypebeatClickCallback
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.databinding.FragmentCustomProjectListBinding
import com.evlevan.rapmaker.utils.getAbsolutePathFor
import com.evlevan.rapmaker.utils.REQUEST_PICK_IMAGE
import com.evlevan.rapmaker.utils.REQUEST_TAKE_PICTURE
import com.evlevan.rapmaker.viewModels.CustomProjectListViewModel
import com.evlevan.rapmaker.widgets.VerticalMarginItemDecoration
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomProjectListFragment : Fragment(), CustomTypebeatClickCallback {

    /**
     * Fixed at 1, so the RecyclerView always gets a LinearLayoutManager and the grid branch is
     * never taken.
     */
    private val columnCount = 1
    private lateinit var binding: FragmentCustomProjectListBinding
    private lateinit var adapter: CustomProjectListAdapter
    private lateinit var viewModel: CustomProjectListViewModel
    /**
     * Set just before an image intent is launched, then read and cleared by the REQUEST_PICK_IMAGE
     * branch of onActivityResult.
     */
    private var typebeatRequestingEditArtwork: TypeBeatEntity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_project_list, container, false)

        // Turns a 2dp gap into pixels; at density 2.75 that is 5.5, which roundToInt makes 6 px.
        val density = resources.displayMetrics.density
        val verticalMargin = (2 * density).roundToInt()
        val marginDecoration = VerticalMarginItemDecoration(verticalMargin)

        adapter = CustomProjectListAdapter(this)

        binding.recyclerView.apply {
            addItemDecoration(marginDecoration)
            layoutManager = if (columnCount <= 1) {
                LinearLayoutManager(context)
            } else {
                GridLayoutManager(context, columnCount)
            }
            // Inside apply, a bare adapter would refer to the RecyclerView's own property, so the
            // qualified this is needed to assign the fragment's adapter.
            adapter = this@CustomProjectListFragment.adapter
        }
        // Loading stays true until the first emission reaches the observer in onActivityCreated.
        binding.isLoading = true

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so it survives configuration changes; the !!
        // throws if the fragment is not attached.
        viewModel = ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory(activity!!.application))
            .get(CustomProjectListViewModel::class.java)

        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, so
        // it never touches a stale binding.
        viewModel.customTypeBeats.observe(this.viewLifecycleOwner, { result ->
            binding.isLoading = false
            adapter.setCustomTypebeats(result)
            // The empty state is derived from the adapter's list (its count includes the footer).
            binding.isEmpty = adapter.getCustomTypebeats().isNullOrEmpty()
        })

        (activity as AppCompatActivity).supportActionBar?.setTitle(R.string.projects)
    }

    /**
     * Ignores clicks unless the fragment is at least STARTED, so a late click cannot finish the
     * activity.
     */
    override fun onTypebeatClick(typebeat: TypeBeatEntity) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        val activity = (activity ?: return)
        // A premium value of false or not yet loaded both count as non-premium; the cast assumes
        // the host is a LibraryActivity.
        if (BillingController.getInstance(activity.application).isPremium.value != true) {
            (activity as LibraryActivity).displayPremiumInterstitial()
            return
        }
        val intent = Intent().apply {
            putExtra("typebeat_id", typebeat.id)
            val defaultId = typebeat.defaultProjectId
            if (defaultId != null) {
                putExtra("project_id", defaultId)
            } else {
                // This return is non-local and leaves onTypebeatClick itself, so a type beat with
                // no default project neither sets a result nor finishes the activity.
                return
            }
        }
        // Hands typebeat_id and project_id back to whichever activity started the host for a
        // result.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun onTypebeatOptionsClick(itemMenu: View, typebeat: TypeBeatEntity) {
        // The !! throws if the popup is requested while detached.
        val popup = PopupMenu(activity!!, itemMenu, Gravity.CENTER)
        popup.menuInflater.inflate(R.menu.menu_custom_typebeat, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.action_edit -> {
                    val intent = Intent(activity, CustomProjectEditActivity::class.java).apply {
                        putExtra("typebeat_id", typebeat.id)
                    }
                    startActivity(intent)
                    return@setOnMenuItemClickListener true
                }
                R.id.action_delete -> {
                    viewModel.deleteCustomTypebeat(typebeat)
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }
        }
        popup.show()
    }

    override fun onAddTypebeatClick() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val activity = (activity ?: return)
        // Uses the same premium gate as onTypebeatClick, so non-premium users get the interstitial
        // instead of the name dialog.
        if (BillingController.getInstance(activity.application).isPremium.value != true) {
            (activity as LibraryActivity).displayPremiumInterstitial()
            return
        }
        val alertBuilder = AlertDialog.Builder(activity)
        // The dialog layout's root must be an EditText; any other root makes the cast throw.
        val editText = activity.layoutInflater
            .inflate(R.layout.dialog_create_project,
                null,
                false)
            as EditText? ?: return
        alertBuilder.setView(editText)
        alertBuilder.setTitle(R.string.create_custom_project)
        // An empty name creates nothing; any other text is passed to the view model as given.
        alertBuilder.setPositiveButton(R.string.create, { dialog, _ ->
            if (TextUtils.isEmpty(editText.text)) {
                return@setPositiveButton
            } else {
                val data = viewModel.addCustomTypebeat(editText.text.toString())
                // The view model answers through LiveData, so the editor opens only once the new
                // entity arrives.
                data.observe(viewLifecycleOwner, object : Observer<TypeBeatEntity> {
                    override fun onChanged(typebeat: TypeBeatEntity?) {
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            return
                        }

                        // Removing itself after the first handled value keeps the editor from
                        // opening again if the LiveData emits later.
                        data.removeObserver(this)

                        // A null entity means creation failed, which is shown as a long toast.
                        if (typebeat == null) {
                            Toast.makeText(activity,
                                getString(R.string.issue_create_new_project),
                                Toast.LENGTH_LONG).show()
                        } else {
                            val intent = Intent(activity, CustomProjectEditActivity::class.java).apply {
                                putExtra("typebeat_id", typebeat.id)
                            }
                            startActivity(intent)
                        }
                    }
                })
                // The dialog closes straight away; the observer is tied to the fragment's view,
                // not to the dialog, so the result is still handled.
                dialog.dismiss()
            }
        })

        alertBuilder.setNegativeButton(R.string.cancel, { dialog, _ ->
            dialog.dismiss()
        })
        alertBuilder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results stop here, so after a cancelled gallery pick
        // typebeatRequestingEditArtwork stays set.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_PICK_IMAGE -> {
                // Cleared before the copy starts, so a later result cannot reuse the same type
                // beat.
                var typebeatToEdit = typebeatRequestingEditArtwork ?: return
                typebeatRequestingEditArtwork = null

                val imageUri = data?.data ?: return
                viewModel.copyTypebeatArtwork(typebeatToEdit, imageUri)
                    .observe(this, {
                        // A null result is skipped, and only true triggers the refresh below.
                        it ?: return@observe
                        if (it == true) {
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                // The flag stays true for 200 ms, so the rebinding pass that
                                // notifyDataSetChanged schedules sees it; it is then reset on the
                                // main thread.
                                adapter.forceArtworkUpdate = true
                                adapter.notifyDataSetChanged()
                                CoroutineScope(Job() + Dispatchers.Main).launch {
                                    delay(200)
                                    adapter.forceArtworkUpdate = false
                                }
                            }
                        }
                    })
            }
            // The camera writes straight to the EXTRA_OUTPUT file, so there is no copy step here,
            // only the same timed adapter refresh.
            REQUEST_TAKE_PICTURE -> {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    adapter.forceArtworkUpdate = true
                    adapter.notifyDataSetChanged()
                    CoroutineScope(Job() + Dispatchers.Main).launch {
                        delay(200)
                        adapter.forceArtworkUpdate = false
                    }
                }
            }
        }
    }

    private fun launchImageIntentFor(typebeat: TypeBeatEntity) {
        // viewLifecycleOwner throws if the fragment has no view, so this must only be called while
        // the view exists.
        if (!(viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))) {
            return
        }

        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            putExtra("return-data", true)
        }

        val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val activity = activity ?: return
        val builder = android.app.AlertDialog.Builder(activity)
        builder.setTitle(R.string.select_action)
        // which is the index into R.array.imageChooserActions, so this mapping relies on gallery
        // being entry 0 and camera entry 1.
        builder.setItems(R.array.imageChooserActions) { _, which ->
            val actionIntent: Intent
            val requestCode: Int
            when (which) {
                0 -> { // Choose from gallery
                    actionIntent = pickIntent
                    requestCode = REQUEST_PICK_IMAGE
                }
                1 -> { // Take picture from camera
                    val authority = getString(R.string.file_provider_authority)
                    // When no artwork path can be resolved, the handler returns without launching
                    // anything or remembering the type beat.
                    val cameraFilePath = getAbsolutePathFor(activity, typebeat.locationPath, "artwork") ?: return@setItems
                    // FileProvider turns the file into a content URI under the configured
                    // authority, which must match a provider declared for the app, so the camera
                    // app can write the image there.
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(activity,
                            authority,
                            File(cameraFilePath)))

                    actionIntent = intentCamera
                    requestCode = REQUEST_TAKE_PICTURE
                }
                else -> {
                    return@setItems
                }
            }
            // This is remembered only when an intent is actually launched, because the
            // REQUEST_PICK_IMAGE result reads it in onActivityResult.
            typebeatRequestingEditArtwork = typebeat
            startActivityForResult(actionIntent, requestCode)
        }
        builder.show()
    }

}
