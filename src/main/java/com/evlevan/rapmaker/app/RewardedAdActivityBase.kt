/*
 * Runs rewarded video ads for screens that extend this base class. A ConnectivityManager callback
 * keeps isNetworkAvailable current, and while the user is not premium it starts a consent check
 * and, if preloadAds is set, an ad load. A tap on the choice dialog either shows a loaded ad at
 * once or shows a spinner and plays the ad when its load finishes. The load, show and dismiss
 * callbacks share rewardedAd, userIsWaitingForVideo, rewardEarned and adLoadingDialog. An earned
 * reward reaches rewardedUnlockListener once the ad closes. The dialog is held back until AdUtils
 * reports that consent has been fetched.
 */
package com.evlevan.rapmaker.app

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.utils.AdConsentValidationListener
import com.evlevan.rapmaker.utils.AdUtils
import com.evlevan.rapmaker.utils.RewardedAdUnlockListener
import com.squareup.picasso.Picasso

import java.net.URL
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Subclasses set rewardedUnlockListener to react to a reward and can clear preloadAds so that ads
 * load only on demand. While a choice dialog waits for consent, the activity registers itself with
 * AdUtils as the consent listener.
 */
abstract class RewardedAdActivityBase : RapMakerActivityBase(), AdConsentValidationListener {

    /**
     * Non-cancelable spinner shown while the user waits for an ad or for consent.
     * clearVideoLoadingState and onConsentFetched dismiss it.
     */
    private var adLoadingDialog: Dialog? = null
    /**
     * The loaded ad that is ready to show, or null. loadRewardedAd does nothing while this is
     * non-null, so it is cleared after each show, failure or network loss to let the next load
     * start.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * Set by userEarnedListener during playback, read when the ad is dismissed, and reset to false
     * after every show outcome so a reward is delivered once.
     */
    var rewardEarned = false
    /**
     * The choice dialog parked until consent is fetched. While it is non-null, onStart registers
     * for consent again.
     */
    var dialogInWaitForConsent: Dialog? = null
    var rewardedUnlockListener: RewardedAdUnlockListener? = null
    /**
     * True only from a tap that found no ready ad until the ad shows, fails or the loading state
     * is cleared. It decides whether load results show a toast and whether a loaded ad plays at
     * once.
     */
    internal var userIsWaitingForVideo = false
    /**
     * When true, a network becoming available or the consent form closing starts a background load
     * before the user asks.
     */
    protected var preloadAds = true
    /**
     * Set in onCreate and by the network callbacks. displayAdChoiceDialog refuses to open while it
     * is false.
     */
    internal var isNetworkAvailable = true
    /**
     * Backoff between failed loads. Failures in a row wait 1000, 2000, then 4000 ms, and
     * onAdLoaded resets it to 1000.
     */
    private var adLoadRetryDelayMs = 1000L

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance in the process. Once any
         * initialize callback has set it, later loads skip initialization.
         */
        var mobileAdsInitialized = false
    }

    /**
     * Each event is moved onto the main dispatcher so the flags, dialogs and toasts are handled on
     * the UI thread. A lost network also drops any loaded ad through clearVideoLoadingState.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            CoroutineScope(Job() + Dispatchers.Main).launch {
                isNetworkAvailable = true
                prepareNetworkAdSetupIfNeeded()
            }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            CoroutineScope(Job() + Dispatchers.Main).launch {
                isNetworkAvailable = false
                if (userIsWaitingForVideo){
                    displayErrorNoInternet()
                }
                clearVideoLoadingState()
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            CoroutineScope(Job() + Dispatchers.Main).launch {
                isNetworkAvailable = false
                if (userIsWaitingForVideo){
                    displayErrorNoInternet()
                }
                clearVideoLoadingState()
            }
        }

        // A change in capabilities counts as available or lost depending on the INTERNET
        // capability alone. A network that keeps its link but loses internet is therefore handled
        // like onLost.
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            CoroutineScope(Job() + Dispatchers.Main).launch {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    isNetworkAvailable = true
                    prepareNetworkAdSetupIfNeeded()
                } else {
                    isNetworkAvailable = false
                    if (userIsWaitingForVideo){
                        displayErrorNoInternet()
                    }
                    clearVideoLoadingState()
                }
            }
        }
    }

    /**
     * Shows the held ad right away. Otherwise it marks the user as waiting and shows the spinner,
     * and onAdLoaded later plays the ad because userIsWaitingForVideo is true.
     */
    protected fun launchRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd?.show(this, userEarnedListener)
        } else {
            userIsWaitingForVideo = true
            displayLoadingDialog()
            loadRewardedAd()
        }
    }

    protected fun loadRewardedAd() {
        if (rewardedAd != null) return

        // The initialize callback runs this method again once the SDK is ready. The flag is set
        // only in that callback, and no load starts before it.
        if (!mobileAdsInitialized) {
            MobileAds.initialize(this) {
                mobileAdsInitialized = true
                loadRewardedAd()
            }
            return
        }
        val extras = Bundle()
        // Request non-personalized ads when the user chose so
        if (AdUtils.currentConsentStatus == ConsentStatus.NON_PERSONALIZED) {
            extras.putString("npa", "1")
        }
        // Every load reports to the same rewardedAdLoadCallback, which stores the ad and retries
        // failures.
        RewardedAd.load(this,
                getString(R.string.adbmob_rewarded_ads_unit_id),
                AdRequest.Builder().let { builder ->
                    builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()
                },
                rewardedAdLoadCallback
        )
    }

    /**
     * Drops the spinner, the waiting flag and the held ad, so the next loadRewardedAd asks for a
     * fresh ad. This runs after shows, failures, network loss and consent outcomes.
     */
    protected fun clearVideoLoadingState() {
        adLoadingDialog?.dismiss()
        userIsWaitingForVideo = false
        rewardedAd = null
    }

    /**
     * Only records the reward. The unlock is sent when the ad is dismissed, so the user is not
     * interrupted mid-video. It is open so subclasses can replace it.
     */
    protected open val userEarnedListener =
            OnUserEarnedRewardListener {
                rewardEarned = true
            }

    private val rewardedAdLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // A toast appears only if the screen is started and the user tapped for a video.
            // Failures during background preloading stay silent.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (userIsWaitingForVideo) {
                    // A network error, a no-fill error and any other code each map to their own
                    // message; for example, no fill shows error_ad_no_fill.
                    val errorString = when (loadAdError.code) {
                        AdRequest.ERROR_CODE_NETWORK_ERROR -> getString(R.string.error_ad_no_internet)
                        AdRequest.ERROR_CODE_NO_FILL -> getString(R.string.error_ad_no_fill)
                        else -> getString(R.string.error_ad_loading)
                    }
                    Toast.makeText(this@RewardedAdActivityBase, errorString, Toast.LENGTH_LONG).show()
                }
            }
            // Dismisses the spinner so a waiting user is not left blocked behind the
            // non-cancelable dialog.
            clearVideoLoadingState()
            // Retries whatever the error code, after a delay that doubles on each failure in a
            // row, and not once the screen is destroyed.
            val delayMs = adLoadRetryDelayMs
            adLoadRetryDelayMs *= 2
            CoroutineScope(Job() + Dispatchers.Main).launch {
                delay(delayMs)
                if (!isDestroyed) loadRewardedAd()
            }
        }

        // A success resets the backoff. The ad plays at once only if the screen is started and the
        // user is waiting; otherwise it is kept, and onStart shows it if the user is still
        // waiting.
        override fun onAdLoaded(loadedAd: RewardedAd) {
            adLoadRetryDelayMs = 1000L
            rewardedAd = loadedAd
            // The callback is attached before any show so that the show, failure and dismiss
            // events reach fullScreenContentCallback.
            rewardedAd?.fullScreenContentCallback = fullScreenContentCallback
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (userIsWaitingForVideo) {
                    rewardedAd?.show(this@RewardedAdActivityBase, userEarnedListener)
                }
            }
        }
    }

    /**
     * Open so subclasses can replace it. onAdLoaded attaches it to each loaded ad.
     */
    protected open val fullScreenContentCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                // The shown ad is spent, so it is released and the next load starts while this one
                // plays. rewardEarned is reset before the user can earn during this showing.
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    clearVideoLoadingState()
                    rewardEarned = false
                    loadRewardedAd()
                }

                // The toast appears only for a user who is waiting on a started screen. The ad is
                // dropped and a new load starts, so the next tap can try again.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        if (userIsWaitingForVideo) {
                            Toast.makeText(this@RewardedAdActivityBase, getString(R.string.error_ad_loading), Toast.LENGTH_LONG).show()
                        }
                    }
                    clearVideoLoadingState()
                    loadRewardedAd()
                    rewardEarned = false
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    if (rewardEarned) {
                        // Deliver the unlock once the activity is started again
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            // This observer removes itself on the first ON_START, so the unlock is
                            // sent exactly once even if the activity starts several times.
                            lifecycle.addObserver(object : LifecycleObserver {
                                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                                fun onStartingActivity() {
                                    lifecycle.removeObserver(this)
                                    rewardedUnlockListener?.onRewardedAdUnlockChanged()
                                }
                            })
                        } else {
                            rewardedUnlockListener?.onRewardedAdUnlockChanged()
                        }
                    }
                    // Reset after every dismissal so a later dismissal without a reward cannot
                    // trigger an unlock.
                    rewardEarned = false
                }

            }

    /**
     * Registers networkCallback: on API 24 and above it follows the default network, and below
     * that it follows any cellular or Wi-Fi network with internet. onDestroy must unregister the
     * same callback object.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val builder = NetworkRequest.Builder()
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
        }

        // Sets the starting state, because the callback may not report a network that is already
        // up: a connected default network, whatever its radio's power state.
        if (connectivityManager.activeNetworkInfo?.isConnected == true) {
            isNetworkAvailable = true
            prepareNetworkAdSetupIfNeeded()
        } else {
            isNetworkAvailable = false
        }
    }


    /**
     * Unregistering here matches the registration in onCreate. A pending retry coroutine checks
     * isDestroyed, so it does not load after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardedAd = null
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    override fun onStart() {
        super.onStart()
        // An ad that loaded while the screen was stopped is shown now to the waiting user, and a
        // dialog still waiting for consent listens again (at once if consent came meanwhile).
        if (userIsWaitingForVideo) rewardedAd?.show(this, userEarnedListener)
        if (dialogInWaitForConsent != null) AdUtils.registerConsentValidationListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Once stopped, consent results are no longer delivered here; onStart listens again.
        AdUtils.unRegisterConsentValidationListener(this)
    }

    /**
     * isPremium counts as premium unless it is exactly false, so a null value also skips the
     * dialog, and the parked dialog is dropped without being shown. Otherwise the spinner is
     * swapped for the dialog, with its restriction link set first. Both paths clear
     * dialogInWaitForConsent.
     */
    override fun onConsentFetched() {
        if (BillingController.getInstance(application).isPremium.value != false) {
            dialogInWaitForConsent = null
            userIsWaitingForVideo = false
            clearVideoLoadingState()
            return
        }
        dialogInWaitForConsent?.let {
            hideOrShowPolicyRestriction(it)
            adLoadingDialog?.dismiss()
            userIsWaitingForVideo = false
            it.show()
        }
        dialogInWaitForConsent = null
    }

    /**
     * The policy link is visible only while AdUtils.isInRgpdRestriction is true. It must be set
     * before the dialog is shown.
     */
    private fun hideOrShowPolicyRestriction(dialog: Dialog) {
        dialog.findViewById<TextView>(R.id.terms_restriction).visibility =
                if (AdUtils.isInRgpdRestriction) View.VISIBLE
                else View.GONE
    }

    /**
     * Builds a form offering personalized ads, non-personalized ads and an ad-free option, then
     * loads it asynchronously. form is declared before it is built so that the listener can show
     * it once it has loaded, but only while the activity is at least CREATED.
     */
    protected fun displayConsentForm(dialogToDismiss: Dialog? = null) {
        val privacyUrl = URL("http://www.app-vendor.example/privacy/")
        var form: ConsentForm? = null
        form = ConsentForm.Builder(this, privacyUrl)
                .withListener(object : ConsentFormListener() {
                    override fun onConsentFormLoaded() {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            form?.show()
                        }
                    }

                    override fun onConsentFormOpened() {
                    }

                    // The chosen status is stored in both AdUtils and ConsentInformation. Ad-free
                    // closes the given dialog and opens the premium screen. UNKNOWN, or preloading
                    // turned off, only clears the loading state. Any other status loads an ad if
                    // none is held.
                    override fun onConsentFormClosed(consentStatus: ConsentStatus, userPrefersAdFree: Boolean) {
                        AdUtils.currentConsentStatus = consentStatus
                        ConsentInformation.getInstance(this@RewardedAdActivityBase).consentStatus = consentStatus
                        if (userPrefersAdFree) {
                            dialogToDismiss?.dismiss()
                            clearVideoLoadingState()
                            val premiumActivityIntent = Intent(this@RewardedAdActivityBase, IntersititalPremiumActivity::class.java)
                            startActivity(premiumActivityIntent)
                        } else if (consentStatus == ConsentStatus.UNKNOWN || !preloadAds) {
                            clearVideoLoadingState()
                        } else {
                            if (rewardedAd == null) {
                                loadRewardedAd()
                            }
                        }
                    }

                    // Only a toast is shown; the form is not loaded again.
                    override fun onConsentFormError(errorDescription: String) {
                        Toast.makeText(this@RewardedAdActivityBase, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build()
        form.load()
    }

    /**
     * watchAdRes and unlockAllRes each need at least two string ids: index 0 for the title and
     * index 1 for the subtitle. When offline, only a toast is shown and no dialog is built.
     */
    fun displayAdChoiceDialog(artworkUri: String, adTitle: String, watchAdRes: Array<Int>,
                              unlockAllRes: Array<Int>, rewardedAdClick: View.OnClickListener? = null) {
        if (!isNetworkAvailable) {
            displayErrorNoInternet()
            return
        }
        val adChoiceDialog = Dialog(this, R.style.RewardedDialog)
        adChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        adChoiceDialog.setCancelable(true)
        adChoiceDialog.setCanceledOnTouchOutside(true)
        adChoiceDialog.setContentView(R.layout.dialog_reward_unlock)

        adChoiceDialog.findViewById<ImageView>(R.id.export_artwork).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            Picasso.get().load(artworkUri).into(this)
        }
        adChoiceDialog.findViewById<TextView>(R.id.artwork_label).text = adTitle

        adChoiceDialog.findViewById<Button>(R.id.show_rewarded_ad_btn)
                .apply {
                    // The title is uppercased and bold, and the subtitle follows a newline in the
                    // small text size. For example, with a 5-character title and an 11-character
                    // subtitle that includes the newline, the small span covers 5 to 16 and the
                    // bold span covers 0 to 5.
                    val adBtnTitle = getString(watchAdRes[0]).uppercase(Locale.getDefault())
                    val adBtnSubtitle = "\n" + getString(watchAdRes[1])
                    text = SpannableString(adBtnTitle + adBtnSubtitle).apply {
                        setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.rewarded_dialog_small_text_size), false),
                                adBtnTitle.length,
                                adBtnTitle.length + adBtnSubtitle.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD), 0,
                                adBtnTitle.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    setOnClickListener {
                        adChoiceDialog.dismiss()
                        // A caller-supplied listener replaces the default launchRewardedAd. The
                        // dialog is dismissed first in both cases.
                        if (rewardedAdClick != null) {
                            rewardedAdClick.onClick(it)
                        } else {
                            launchRewardedAd()
                        }
                    }
                }

        adChoiceDialog.findViewById<Button>(R.id.subscribe_btn)
                .apply {
                    val subBtnTitle = getString(unlockAllRes[0]).uppercase(Locale.getDefault())
                    // Unlike the watch-ad button, the subtitle here is uppercased as well.
                    val subBtnSubtitle = ("\n" + getString(unlockAllRes[1])).uppercase(Locale.getDefault())
                    text = SpannableString(subBtnTitle + subBtnSubtitle).apply {
                        setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.rewarded_dialog_small_text_size), false),
                                subBtnTitle.length,
                                subBtnTitle.length + subBtnSubtitle.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD),
                                0,
                                subBtnTitle.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    setOnClickListener {
                        displayPremiumInterstitial()
                        adChoiceDialog.dismiss()
                    }
                }


        // The whole label is underlined. Tapping it opens the consent form and passes this dialog,
        // so choosing ad-free closes it.
        adChoiceDialog.findViewById<TextView>(R.id.terms_restriction).apply {
            text = SpannableString(getString(R.string.personalize_exp)).apply {
                setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            setOnClickListener {
                displayConsentForm(adChoiceDialog)
            }
        }

        // Only when AdUtils.currentStatus equals CONSENT_FETCHED is the dialog shown at once.
        // Otherwise it is parked in dialogInWaitForConsent behind a loading dialog until
        // onConsentFetched.
        if (AdUtils.currentStatus == AdUtils.CONSENT_FETCHED) {
            hideOrShowPolicyRestriction(adChoiceDialog)
            adChoiceDialog.show()
        } else {
            // Otherwise wait for the consent check before showing the dialog
            displayLoadingDialog()
            dialogInWaitForConsent = adChoiceDialog
            // The consent check is started before registering, and onStart registers again while
            // dialogInWaitForConsent is set, so onConsentFetched can still reach this activity
            // after a stop.
            AdUtils.checkConsent(this)
            AdUtils.registerConsentValidationListener(this)
        }


    }


    fun displayPremiumInterstitial() {
        startActivity(Intent(this, IntersititalPremiumActivity::class.java))
    }

    /**
     * Not cancelable, so only code can close it: clearVideoLoadingState or onConsentFetched.
     */
    private fun displayLoadingDialog() {
        adLoadingDialog = Dialog(this, R.style.AdLoadingDialog).apply {
            setContentView(R.layout.dialog_ad_loading)
            setCancelable(false)
            show()
        }
    }

    /**
     * The toast appears only while the lifecycle is at least CREATED, so nothing is shown after
     * the screen is destroyed.
     */
    internal fun displayErrorNoInternet() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            val adNoInternetToast = Toast.makeText(this, R.string.error_no_internet, Toast.LENGTH_SHORT)
            adNoInternetToast.show()
        }
    }

    /**
     * Called from onCreate and from every network-available event. Premium users, including those
     * whose isPremium value is null, skip it. Otherwise it starts a consent check and, if
     * preloadAds is set, a load that does nothing while an ad is already held.
     */
    internal fun prepareNetworkAdSetupIfNeeded() {
        val isPremium = BillingController.getInstance(application).isPremium.value != false
        if (isPremium) return
        AdUtils.checkConsent(this@RewardedAdActivityBase)
        if (preloadAds) {
            loadRewardedAd()
        }
    }
}
