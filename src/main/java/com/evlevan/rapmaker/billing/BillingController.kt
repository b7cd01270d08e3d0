/*
 * Connects to Google Play Billing, keeps that connection alive, and turns owned or newly bought
 * subscriptions into a premium flag that observers can watch. Construction builds the client and
 * starts the connection. A successful setup queries existing subscriptions, and purchase updates
 * arrive through onPurchasesUpdated. Both paths feed processPurchases, which runs on an IO
 * coroutine, keeps purchased entries whose signature verifies, and passes them to the
 * acknowledgement step. That step posts true to isPremium for any acknowledged purchase that
 * contains a premium product id, acknowledging it first if needed. A single instance is shared
 * through getInstance.
 */
package com.evlevan.rapmaker.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.MediatorLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.evlevan.rapmaker.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BillingController(val application: Application) : PurchasesUpdatedListener, BillingClientStateListener {

    lateinit var playStoreBillingClient: BillingClient
    /**
     * Starts false in init and is only ever posted true by this class; postValue is used because
     * updates come from an IO coroutine and from billing callbacks.
     */
    var isPremium: MediatorLiveData<Boolean> = MediatorLiveData()

    init {
        isPremium.value = false
        // The flag is set before services start, so observers see false until a premium purchase
        // is confirmed.
        startBillingServices()
    }

    fun querySkuDetail(skuDetails: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        this.playStoreBillingClient.querySkuDetailsAsync(skuDetails, listener)
    }

    /**
     * Registers this object as the purchase listener, so every purchase update comes back to
     * onPurchasesUpdated.
     */
    private fun startBillingServices() {
        playStoreBillingClient = BillingClient.newBuilder(application.applicationContext)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        connectToPlayBillingService()
    }

    /**
     * Starts a connection only when the client is not ready, returning true when an attempt was
     * made and false when already connected; the outcome arrives in onBillingSetupFinished.
     */
    private fun connectToPlayBillingService(): Boolean {
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    fun isConnectedToPlayServices(): Boolean {
        return playStoreBillingClient.isReady
    }


    private fun queryPurchasesAsync() {
        // The set removes duplicate purchases; a null purchasesList leaves it empty, so nothing is
        // granted.
        val purchasesResult = HashSet<Purchase>()
        val result = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
        result.purchasesList?.apply { purchasesResult.addAll(this) }
        processPurchases(purchasesResult)
    }

    /**
     * Purchases coming from any source are filtered: those with a valid signature are passed on
     * to be acknowledged, pending ones are only logged.
     */
    private fun processPurchases(purchasesResult: Set<Purchase>) = CoroutineScope(Job() + Dispatchers.IO).launch {
        // Each call launches on a fresh scope with its own Job, so calls run independently.
        // Purchase states other than PURCHASED and PENDING fall through the when and are dropped.
        val validPurchases = HashSet<Purchase>(purchasesResult.size)
        for (purchase in purchasesResult) {
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    // Purchases that fail verification are dropped silently; the check uses the
                    // purchase's original JSON and its signature.
                    if (isSignatureValid(purchase)) {
                        validPurchases.add(purchase)
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    Log.i("TypeBeat", "Pending transaction...")
                }
            }
        }
        acknowledgeNonConsumablePurchasesAsync(validPurchases.toList())
    }

    //We acknowledge only non consumable payments
    private fun acknowledgeNonConsumablePurchasesAsync(nonConsumables: List<Purchase>) {
        commandLine@ for (purchase in nonConsumables) {
            // Already acknowledged purchases need no call and grant premium at once if any of
            // their skus is in premiumProductIds, for example the yearly subscription.
            if (purchase.isAcknowledged) {
                if (purchase.skus.any { premiumProductIds.contains(it) }) {
                    isPremium.postValue(true)
                }
                continue@commandLine
            }

            // Unacknowledged purchases are acknowledged by token, and premium is granted only when
            // the response is OK, so a failed acknowledgement leaves the flag unchanged.
            val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            playStoreBillingClient.acknowledgePurchase(params, object : AcknowledgePurchaseResponseListener {
                override fun onAcknowledgePurchaseResponse(result: BillingResult) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (purchase.skus.any { premiumProductIds.contains(it) }) {
                            isPremium.postValue(true)
                        }
                    }
                }
            })
        }
    }

    private fun isSignatureValid(purchase: Purchase): Boolean {
        return Security.verifyPurchase(Security.ENC_KEY, purchase.originalJson, purchase.signature)
    }


    //Update from any source
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // OK with a list processes the new purchases. ITEM_ALREADY_OWNED re-reads owned
        // subscriptions so the flag can still turn true. Other codes, such as a user cancellation,
        // are ignored.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    processPurchases(purchases.toSet())
                }
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                queryPurchasesAsync()
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            else -> {
            }
        }
    }

    /**
     * Retries the connection on each disconnect.
     */
    override fun onBillingServiceDisconnected() {
        connectToPlayBillingService()
    }


    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Response codes other than OK and BILLING_UNAVAILABLE are ignored, so no purchases are
        // queried for them.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The BillingClient is ready, query the existing purchases
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                // The application context is used because no activity is held here.
                Toast.makeText(application,
                        application.getString(R.string.issue_biling_unavailable),
                        Toast.LENGTH_LONG)
                        .show()
            }
        }
    }

    /**
     * The flow's result is not read here; its outcome arrives through onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()

        // Launch the billing flow
        playStoreBillingClient.launchBillingFlow(activity, flowParams)
    }

    companion object {
        @Volatile
        private var Instance: BillingController? = null

        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock, and the
         * second null check inside synchronized stops two threads from both constructing a
         * controller. Later calls ignore their application argument.
         */
        fun getInstance(application: Application): BillingController =
                Instance ?: synchronized(this) {
                    val playServiceBilling: BillingController = Instance ?: BillingController(application)
                    Instance = playServiceBilling
                    playServiceBilling
                }
    }
}
