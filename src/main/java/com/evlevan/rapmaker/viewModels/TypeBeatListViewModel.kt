/*
 * Backs a list of type beats drawn from two sources: an online store list and beats stored
 * locally, each mirrored into its own mediator. Network state drives the store side:
 * connectToNetworkManager registers a connectivity callback and checks the current connection,
 * then loads the store when online or clears it when not. The callback repeats that choice on
 * later changes, and onCleared unregisters it. A store beat and its local entity can also be
 * compared, and the local copy is written back only when its store fields differ.
 */
package com.evlevan.rapmaker.viewModels

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.controllers.DataRepository
import com.evlevan.rapmaker.database.entities.ProjectEntity
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.model.StoreTypeBeat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TypeBeatListViewModel(application: Application) : AndroidViewModel(application) {

    val repository: DataRepository = (application as RapMakerApp).repository
    /**
     * Follows the repository's store list, which loadStore fills and clearOnlineStore empties.
     */
    val observableStoreTypeBeats = MediatorLiveData<List<StoreTypeBeat>>()
    val observableLocalTypeBeats = MediatorLiveData<List<TypeBeatEntity>>()

    init {
        observableStoreTypeBeats.addSource(
            repository.storeTypeBeatList,
            observableStoreTypeBeats::setValue
        )
        observableLocalTypeBeats.addSource(
            repository.getLocalTypeBeats(),
            observableLocalTypeBeats::setValue
        )
    }

    /**
     * Unregisters the callback without checking it was registered, so connectToNetworkManager is
     * expected to have run first.
     */
    override fun onCleared() {
        getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE)
            .run {
                this as ConnectivityManager
                unregisterNetworkCallback(networkCallback)
            }

        super.onCleared()
    }

    fun loadStore() {
         repository.loadStoreTypeBeats()
    }

    fun stopNetworkRequest() {
        repository.stopNetworkRequest()
    }

    fun findTypeBeatEntityFor(productId: String): LiveData<TypeBeatEntity> {
        return repository.findLocalTypeBeatFor(productId)
    }

    fun createDefaultProjectFor(typeBeatEntity: TypeBeatEntity): LiveData<ProjectEntity> {
        return repository.createDefaultProjectFor(typeBeatEntity)
    }

    /**
     * Copies four store fields onto the local entity; the entity is changed in memory even when no
     * write follows.
     */
    fun updateLocalTypeBeatIfNeeded(storeTypeBeat: StoreTypeBeat, typeBeatEntity: TypeBeatEntity) {
        var needToUpdate = false

        if (typeBeatEntity.store_priceModel != storeTypeBeat.priceModel) {
            typeBeatEntity.store_priceModel = storeTypeBeat.priceModel
            needToUpdate = true
        }
        // TextUtils.equals counts two nulls as equal, so a missing subtitle on both sides does not
        // trigger a write.
        if (!TextUtils.equals(typeBeatEntity.store_subtitle, storeTypeBeat.subtitle)) {
            typeBeatEntity.store_subtitle = storeTypeBeat.subtitle
            needToUpdate = true
        }
        if (!TextUtils.equals(typeBeatEntity.store_tags, storeTypeBeat.tags)) {
            typeBeatEntity.store_tags = storeTypeBeat.tags
            needToUpdate = true
        }
        if (!TextUtils.equals(typeBeatEntity.store_genreName, storeTypeBeat.genre)) {
            typeBeatEntity.store_genreName = storeTypeBeat.genre
            needToUpdate = true
        }

        // For example, if only the genre differs, needToUpdate becomes true once and a single
        // write of the whole entity runs on a new IO-dispatcher scope, so this method returns
        // before the write finishes.
        if (needToUpdate) {
            CoroutineScope(Job() + Dispatchers.IO).launch {
                repository.updateTypeBeatSync(typeBeatEntity)
            }
        }
    }

    /**
     * Registers for changes and also acts on the state at call time, rather than waiting for the
     * first callback.
     */
    fun connectToNetworkManager() {
        getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE)
            .run {
                this as ConnectivityManager

                // From API 24 the callback tracks the default network; below that it listens to
                // any cellular or Wi-Fi network that offers internet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    registerDefaultNetworkCallback(networkCallback)
                } else {
                    val networkRequest = NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build()
                    registerNetworkCallback(networkRequest, networkCallback)
                }

                // A null activeNetworkInfo counts as offline and clears the store list.
                val isConnected = activeNetworkInfo?.isConnected == true
                if (isConnected) {
                    loadStore()
                } else {
                    repository.clearOnlineStore()
                }
            }
    }

    /**
     * Declared after the methods that use it, which is fine because only the init block runs
     * during construction and it never touches this field.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            loadStore()
        }

        override fun onUnavailable() {
            super.onUnavailable()
            repository.clearOnlineStore()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            repository.clearOnlineStore()
        }

        // Losing the internet capability on a network that stays connected empties the store list,
        // and regaining it loads the store again.
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                loadStore()
            } else {
                repository.clearOnlineStore()
            }
        }
    }
}
