/*
 * Asks the billing controller for the details of two subscription SKUs and hands the answer back
 * through a LiveData. Each call to loadSubsSku builds a fresh query and a fresh LiveData, so
 * callers observe the value it returns.
 */
package com.evlevan.rapmaker.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.controllers.DataRepository

class InterstitialViewModel(application: Application) : AndroidViewModel(application) {

    private val typeBeatsApp = getApplication<Application>() as RapMakerApp
    val repository: DataRepository = (getApplication<Application>() as RapMakerApp).repository

    fun loadSubsSku(): LiveData<List<SkuDetails>> {
        val data = MutableLiveData<List<SkuDetails>>()
        // apply configures the builder in place, and build() is called only when the query is
        // sent.
        val params = SkuDetailsParams.newBuilder().apply {
            setSkusList(listOf("com.evlevan.rapmaker.premium.monthly", "com.evlevan.rapmaker.premium.yearly"))
            setType("subs")
        }
        // billingResult is not checked, so whatever list the callback delivers is posted as is.
        // postValue lets the callback arrive on any thread.
        BillingController.getInstance(typeBeatsApp).querySkuDetail(params.build()) { billingResult, skuDetailsList ->
            data.postValue(skuDetailsList)
        }
        // Returned empty; it gets a value only when the billing callback fires.
        return data
    }
}
