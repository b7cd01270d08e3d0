/*
 * Tests the app's marketing paths end to end under Robolectric: notification opens, the rate-me
 * prompt, the paywall, purchase checks, the about screen and ad consent. Most tests start the app
 * through the base class, act on views or dialogs, and then check the intent the activity started
 * next, a toast, or a stored state. Notification tests pass the payload through the splash screen
 * to the main screen, and the activity that screen starts shows where the push led. Rate-me tests
 * seed the "rating" preferences before a start. Dialogs collect over a whole test, so a count that
 * stays at one means no new prompt appeared.
 */
package com.evlevan.rapmaker

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.evlevan.rapmaker.app.AboutActivity
import com.evlevan.rapmaker.app.IntersititalPremiumActivity
import com.evlevan.rapmaker.app.LibraryActivity
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.app.SplashScreenActivity
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.AdUtils
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.onesignal.OneSignal
import com.skyfishjy.library.RippleBackground
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Push opens, the rate-me prompt, the paywall, the about screen and the ad consent. */
class MarketingTest : AppTest() {

    /**
     * A product id that the stub store server in stubs/store-server/store must hold, because the
     * beat push test looks it up in the repository after the import.
     */
    private val beatProductId = "com.evlevan.typebeat.liltekkaloveforransom"

    /** The user opens a notification: the app's handler starts the splash screen, which opens the main screen. */
    private fun openPush(data: String): ActivityController<MainActivity> {
        // Granted first, so the launch is not stopped by a permission request on its way to the
        // main screen.
        grantRecordPermission()
        // The notification handler returns true once it has taken the payload, and that handling
        // starts the splash activity.
        assertTrue(OneSignal.deliverNotificationOpened(JSONObject(data), null))
        val splashIntent = shadowOf(app).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, splashIntent.component!!.className)
        // The splash activity is built with the very intent the handler started, so the payload
        // reaches the main screen through the splash screen.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, splashIntent).setup()
        // The splash screen finishes only after it has started the next activity, so main can be
        // fetched once isFinishing turns true.
        waitFor { splash.get().isFinishing }
        return startedActivity(splash.get(), MainActivity::class.java)
    }

    /**
     * Each call takes the next queued started intent from that activity, or null when none is
     * queued, so a second call sees only later starts.
     */
    private fun nextStarted(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /**
     * Rate-me dialogs are the ones holding a like button, taken from every dialog shown in the
     * test so far.
     */
    private fun rateMeDialogs() = ShadowDialog.getShownDialogs().filter { it.findViewById<View>(R.id.like_btn) != null }

    /**
     * Registers a Play Store package with the package manager. The rate-me prompt stays hidden and
     * the store link cannot open until this runs.
     */
    private fun installPlayStore() = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.android.vending"
        applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending" }
    })

    /**
     * Makes a browser resolve the terms link, so the about screen has an app to start for it.
     */
    private fun installBrowser() = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/terms")),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })

    /** Two earlier launches, the first [days] days ago. */
    private fun earlierLaunches(days: Int) = app.getSharedPreferences("rating", 0).edit()
        .putInt("PREF_TOTAL_LAUNCH_COUNT", 2)
        .putLong("PREF_TIME_OF_ABSOLUTE_FIRST_LAUNCH", System.currentTimeMillis() - days * 86_400_000L)
        .commit()

    /** A later start of the app, the bundled pack already imported. */
    private fun restartApp(): MainActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        waitFor { splash.get().isFinishing }
        return startedActivity(splash.get(), MainActivity::class.java).get()
    }

    /**
     * single() throws unless exactly one view shows the text, so a renamed or duplicated label
     * fails the test at this point.
     */
    private fun Activity.clickText(text: String) =
        ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single().performClick()

    /** The positive button of the alert in front (its click arrives through the main looper). */
    private fun clickPositive() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Fifty frames give the posted click time to run and start whatever it leads to.
        runFrames(50)
    }

    private fun consentForm(): AlertDialog {
        // The consent form comes up asynchronously, so the test waits until the latest alert
        // dialog is actually showing.
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun pushForTheSubscriptionPageOpensThePaywallThroughSplashAndMain() {
        // A payload with page Subscription must, once main is up, lead main to start the paywall.
        val main = openPush("{\"page\":\"Subscription\"}")
        val next = nextStarted(main.get())!!
        assertEquals(IntersititalPremiumActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun pushForABeatOpensTheLibraryFocusedOnThatBeat() {
        // Port 0 lets the server take any free port, and its url is then given to the app through
        // the rapmaker.resource_url property.
        val server = storeserver.StoreServer(File("stubs/store-server/store"), 0).apply { start() }
        try {
            System.setProperty("rapmaker.resource_url", server.url)
            startApp()
            val main = openPush("{\"page\":\"Beats\",\"productId\":\"$beatProductId\"}")
            val library = startedActivity(main.get(), LibraryActivity::class.java).get()
            // offMain runs the blocking repository lookup away from the main thread, and the
            // beat's name is then matched against the rows.
            val beatName = offMain { app.repository.findTypebeatSyncFor(beatProductId) }!!.name
            val rows = library.findViewById<RecyclerView>(R.id.typebeat_rv)
            // The library counts as focused on the beat once a row with that beat's name shows its
            // preview ripple running.
            waitFor {
                (0 until rows.childCount).map { rows.getChildAt(it) }.any {
                    it.findViewById<RippleBackground>(R.id.ripple_preview_play).isRippleAnimationRunning &&
                        it.findViewById<TextView>(R.id.typebeat_name).text.toString() == beatName
                }
            }
        } finally {
            // Stopping the server and clearing the property keeps later tests from fetching from a
            // closed server.
            server.stop()
            System.clearProperty("rapmaker.resource_url")
        }
    }

    @Test
    fun pushLinkOpensItAndAnUnknownPageOpensNothing() {
        // With no data and only a link, the handler opens the link itself as an ACTION_VIEW
        // intent.
        OneSignal.deliverNotificationOpened(null, "https://news.example/drop")
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://news.example/drop", view.dataString)
        // A page the app does not know wins over the link, so nothing at all starts, not even the
        // link.
        OneSignal.deliverNotificationOpened(JSONObject("{\"page\":\"Elsewhere\"}"), "https://news.example/drop")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun rateMeAfterThreeLaunchesAndADayLikeOpensTheStorePage() {
        installPlayStore()
        // Seeds 2 launches and a first launch 2 × 86,400,000 = 172,800,000 ms ago, so this start
        // is the third launch and more than a day has passed.
        earlierLaunches(2)
        val main = startApp().get()
        rateMeDialogs().single().findViewById<View>(R.id.like_btn).performClick()
        clickPositive()
        val store = nextStarted(main)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun rateMeNotLikedSendsFeedbackMailAndNeverAsksAgain() {
        installPlayStore()
        earlierLaunches(2)
        val main = startApp().get()
        rateMeDialogs().single().findViewById<View>(R.id.not_like_btn).performClick()
        // Confirming the dislike opens the feedback dialog, whose mail button sends an ACTION_SEND
        // wrapped in a chooser.
        clickPositive()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonSendMail).performClick()
        val chooser = nextStarted(main)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        // Ten days and a new launch would meet the prompt's conditions. The count staying at one
        // shows the dislike stopped any further prompt.
        earlierLaunches(10)
        restartApp()
        assertEquals(1, rateMeDialogs().size)
    }

    @Test
    fun rateMeWaitsForLaunchesDaysThePlayStoreAndAfterLater() {
        earlierLaunches(2)
        startApp()
        // Launches and days are met, so the Play Store is the only thing missing here.
        assertTrue(rateMeDialogs().isEmpty()) // no Play Store
        installPlayStore()
        // Resets the first launch to now while keeping 2 launches, so only the one-day condition
        // fails.
        earlierLaunches(0)
        restartApp()
        assertTrue(rateMeDialogs().isEmpty()) // not a day yet
        earlierLaunches(2)
        restartApp()
        rateMeDialogs().single().findViewById<View>(R.id.later).performClick()
        restartApp()
        assertEquals(1, rateMeDialogs().size) // later: 10 more launches and 3 days
    }

    @Test
    fun paywallWithoutPlayStoreShowsTheErrorAndCloses() {
        // With no Play Store installed, billing cannot connect, so the paywall shows the error
        // toast and finishes by itself.
        val paywall = Robolectric.buildActivity(IntersititalPremiumActivity::class.java).setup()
        waitFor { paywall.get().isFinishing }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.error_play_store_connection)))
        assertFalse(BillingController.getInstance(app).isPremium.value!!)
    }

    @Test
    fun aPurchaseThatCannotBeVerifiedGivesNoPremium() {
        val billing = BillingController.getInstance(app)
        // The purchase arrives with OK and is already acknowledged, but its signature does not
        // verify, so premium must stay false.
        val purchase = Purchase(
            "{\"productId\":\"com.evlevan.rapmaker.premium.monthly\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}",
            "c2lnbmF0dXJl"
        )
        billing.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(purchase)
        )
        // Five hundred frames leave time for the asynchronous check to settle before premium is
        // read.
        runFrames(500)
        assertFalse(billing.isPremium.value!!)
    }

    @Test
    fun aboutFromTheLibraryMenuShowsTheVersion() {
        val main = startApp().get()
        main.findViewById<View>(R.id.go_to_library_btn).performClick()
        val library = startedActivity(main, LibraryActivity::class.java).get()
        shadowOf(library).clickMenuItem(R.id.action_about)
        val about = startedActivity(library, AboutActivity::class.java).get()
        val text = about.findViewById<TextView>(R.id.about_description).text.toString()
        // The description joins the app name, the version name and the version code.
        assertEquals("${app.getString(R.string.app_name)} 2.0.4 34", text)
    }

    @Test
    fun aboutMailsSupportOpensLinksPersonalisesAdsAndGoesPremium() {
        startApp()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.clickText(app.getString(R.string.contact_support))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonSendMail).performClick()
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(about)!!.action)
        about.clickText("Terms of use")
        // With no browser to handle the link, nothing starts and the issue_link_browser toast is
        // shown.
        assertNull(nextStarted(about))
        assertEquals(app.getString(R.string.issue_link_browser), ShadowToast.getTextOfLatestToast())
        installBrowser()
        about.clickText("Terms of use")
        assertEquals("http://www.company.example/terms", nextStarted(about)!!.dataString)
        about.findViewById<View>(R.id.personalized_ad).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        // The first consent item stores PERSONALIZED in the consent library.
        shadowOf(consentForm()).clickOnItem(0)
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).consentStatus)
        about.findViewById<View>(R.id.go_premium_btn).performClick()
        assertEquals(IntersititalPremiumActivity::class.java.name, nextStarted(about)!!.component!!.className)
    }

    @Test
    fun aboutHidesAdsAndPremiumRowsFromPremiumUsers() {
        startApp()
        // Setting premium before the about screen is built lets it hide the ad and premium rows
        // from its first layout.
        BillingController.getInstance(app).isPremium.value = true
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(View.GONE, about.findViewById<View>(R.id.personalized_ad).visibility)
        assertEquals(View.GONE, about.findViewById<View>(R.id.go_premium_btn).visibility)
    }

    @Test
    fun adDialogConsentChoiceIsStoredAndAdFreeOpensThePaywall() {
        val main = startApp().get()
        // A listener object that the engine calls by method name. A length above zero shows the
        // beat has loaded.
        val length = object { var seconds = 0f; fun onLength(v: Float) { seconds = v } }
        NativeEngine.registerListener("Engine.lengthInSeconds", length, "onLength", true)
        waitFor { NativeSessionController.getInstance()?.projectEntity != null && length.seconds > 0 }
        // Removed right away, so the engine no longer calls an object the test is done with.
        NativeEngine.unRegisterListener(length)
        runFrames(100)
        // Consent has to be fetched before the ad dialog offers the terms row.
        assertEquals(AdUtils.CONSENT_FETCHED, AdUtils.currentStatus)
        main.findViewById<View>(R.id.share_track_btn).performClick()
        val adDialog = ShadowDialog.getLatestDialog()
        val restriction = adDialog.findViewById<View>(R.id.terms_restriction)
        assertEquals(View.VISIBLE, restriction.visibility)
        restriction.performClick()
        // The second item stores NON_PERSONALIZED both in the consent library and in AdUtils'
        // copy.
        shadowOf(consentForm()).clickOnItem(1)
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).consentStatus)
        assertEquals(ConsentStatus.NON_PERSONALIZED, AdUtils.currentConsentStatus)
        restriction.performClick()
        // The third item closes the ad dialog and opens the paywall from main.
        shadowOf(consentForm()).clickOnItem(2)
        assertFalse(adDialog.isShowing)
        assertEquals(IntersititalPremiumActivity::class.java.name, nextStarted(main)!!.component!!.className)
    }

    @Test
    fun theStoredConsentIsReadBackAtTheNextStart() {
        // Stored before the start, so only a read at startup can put it into AdUtils.
        ConsentInformation.getInstance(app).consentStatus = ConsentStatus.NON_PERSONALIZED
        startApp()
        waitFor { AdUtils.currentStatus == AdUtils.CONSENT_FETCHED }
        assertEquals(ConsentStatus.NON_PERSONALIZED, AdUtils.currentConsentStatus)
        // A non-personalized status read back at startup sets the restriction flag.
        assertTrue(AdUtils.isInRgpdRestriction)
    }
}
