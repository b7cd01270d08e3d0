/*
 * Shows a full-screen subscription offer with monthly and yearly buttons, a terms link and a back
 * button. Subscription details come from the view model's LiveData and are kept in skuDetails,
 * which then drives both the button labels and launchPurchase. The monthly price is found first so
 * the yearly button can show its saving against it. The screen closes itself when the store
 * connection is missing, when the detail list arrives empty, or when BillingController reports the
 * user as premium.
 */
package com.evlevan.rapmaker.app

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.databinding.ActivityPremiumInterstitialBinding
import com.evlevan.rapmaker.viewModels.InterstitialViewModel
import java.util.regex.Pattern
import kotlin.math.roundToInt

class IntersititalPremiumActivity : RapMakerActivityBase() {

    /**
     * Created near the end of onCreate; only its loadSubsSku LiveData is used here.
     */
    lateinit var viewModel : InterstitialViewModel

    /**
     * Null until the first non-null list arrives, so taps on the subscribe buttons before then do
     * nothing.
     */
    var skuDetails: List<SkuDetails>? = null

    private lateinit var binding : ActivityPremiumInterstitialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        /** to have a full screen experience  */
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // requestWindowFeature and these flags come before super.onCreate and setContentView,
        // because window features cannot be requested once content is set.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumInterstitialBinding.inflate(layoutInflater)
        binding.monthSubsBtn.apply {
            setOnClickListener {
                // The product id passed here must equal a SkuDetails.sku in the loaded list, or
                // launchPurchase finds no match and launches nothing.
                launchPurchase("com.evlevan.rapmaker.premium.monthly")
            }
        }
        binding.yearSubsBtn.apply {
            setOnClickListener {
                launchPurchase("com.evlevan.rapmaker.premium.yearly")
            }
        }
        binding.backBtn.setOnClickListener {
            finish()
        }

        setContentView(binding.root)

        val prefix = getString(R.string.terms_apply) + " "
        val suffix = getString(R.string.learn_more)
        val termsApplyString = prefix + suffix
        val spannableString = SpannableString(termsApplyString)
        val span = object: ClickableSpan() {
            override fun onClick(widget: View) {
                onTermsClick(widget)
            }

        }
        // The span covers only the suffix, from prefix.length to the end of the string, so only
        // the learn-more words react to taps while the terms text before them stays plain.
        spannableString.setSpan(
            span,
            prefix.length,//start index to start clickable if index+prefixlength is the begining of suffix
            prefix.length + suffix.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // White colour and bold style use the same range, so the tappable part is also the only
        // highlighted part.
        spannableString.setSpan(
            ForegroundColorSpan(Color.WHITE),
            prefix.length,
            prefix.length + suffix.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            prefix.length,//start index
            prefix.length + suffix.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.termsApply.apply {

            // LinkMovementMethod is what passes touches on to the ClickableSpan; without it the
            // link would not respond.
            movementMethod = LinkMovementMethod.getInstance()
            text = spannableString
        }


        //get datas from application and init views with datas

        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
            .get(InterstitialViewModel::class.java)

        // A null emission is ignored. An empty list is treated as a failed store connection, so a
        // toast is shown and the screen closes before any parsing.
        viewModel.loadSubsSku().observe(this, Observer { skuList ->
            if (skuList == null) return@Observer
            skuDetails = skuList
            if (skuList!!.isEmpty()) {
                Toast.makeText(
                    application,
                    getString(R.string.error_play_store_connection),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
                return@Observer
            }
            parseSkuDetails(skuList)

        })

        val params = Bundle()
        params.putString("Context", "")
        val analytics = FirebaseAnalytics.getInstance(this)
        analytics.logEvent("subViewPage", null)


    // Finishes as soon as premium becomes true, which also closes the screen after a purchase
    // succeeds.
    BillingController.getInstance(application).isPremium.observe(this,
        Observer { isPremium ->
            if (isPremium == true) finish()
        })
    // Checked once at creation; when it fails the screen shows a toast and closes.
    if (!BillingController.getInstance(application).isConnectedToPlayServices()) {
        Toast.makeText(
            application,
            getString(R.string.error_play_store_connection),
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

}

    /**
     * Every SKU other than the monthly one is handled by the yearly branch, and each one writes
     * its labels into the same two buttons.
     */
    private fun parseSkuDetails(skuDetailsList: List<SkuDetails>) {
        // Stays 0 when no monthly SKU is in the list.
        var priceMonth = 0L
        // This first pass only finds the monthly price in micros, so the yearly branch has it
        // whatever order the list is in.
        for (skuDetails in skuDetailsList) {
            if (skuDetails.sku == "com.evlevan.rapmaker.premium.monthly") {
                priceMonth = skuDetails.priceAmountMicros
                break
            }
        }

        for (skuDetails in skuDetailsList) {
            if (skuDetails.sku == "com.evlevan.rapmaker.premium.monthly") {
                val freeTrialInfo =
                    skuDetails.freeTrialPeriod //get a string like P7D for 7 days

                val p = Pattern.compile("(^P)?(\\d+Y)?(\\d+M)?(\\d+)?W?(\\d+)?D?")
                val m = p.matcher(freeTrialInfo)
                var daysDelay = ""
                if (m.matches()) {
                    // Walks the capture groups from index 2, leaving out the leading P group, and
                    // stops at the first group that did not match.
                    for (i in 2..m.groupCount()) {
                        var group: String? = null
                        // stops at the first period part that is absent
                        if (m.group(i).also { group = it } == null) break
                        if (!TextUtils.isEmpty(group)) {
                            when (i) {
                                3 -> daysDelay = group + "-MONTH"
                                4 -> {
                                    // A week count becomes days, so a group of "2" gives
                                    // "14-DAYS".
                                    val days = group!!.toInt() * 7
                                    daysDelay = days.toString() + "-DAYS"
                                }
                                5 -> {
                                    // Singular or plural by value: "1" gives "1-DAY" and "3" gives
                                    // "3-DAYS".
                                    daysDelay = group + "-DAY"
                                    if (group!!.toInt() > 1) daysDelay += "S"
                                }

                                else -> {
                                }
                            }
                        }
                    }


                }


                // When no period was taken from the trial string, the label falls back to
                // "7-DAYS".
                val freeTrialButton =
                    (if(TextUtils.isEmpty(daysDelay)) "7-DAYS" else daysDelay) + " FREE TRIAL"

                val stringAfterTrial = "\n" + getString(
                    R.string.price_after_trial,
                    skuDetails.originalPrice
                )


                val spannableEnglish = SpannableString(freeTrialButton + stringAfterTrial)

                // Only the price line after the newline is shrunk to the small dimension; the
                // trial header keeps the button's own size.
                spannableEnglish.setSpan(
                    AbsoluteSizeSpan(
                        resources.getDimensionPixelSize(R.dimen.subscribe_text_small_size_button),
                        false
                    ),//we scale the second part of text and keep main bold header (choose some value to fit the layout)
                    freeTrialButton.length,//start index
                    freeTrialButton.length + stringAfterTrial.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.monthSubsBtn.text = spannableEnglish

            } else {
                val mainTextYear = getString(R.string.annual)
                val priceYearMonth = skuDetails.priceAmountMicros / 12.0f
                val priceMonthF = priceMonth.toFloat()
                // Saving in percent per month. For example, a monthly price of 5,000,000 micros
                // and a yearly price of 48,000,000 micros gives 4,000,000 per month, so (1,000,000
                // × 100) / 5,000,000 = 20.
                val promo = ((priceMonthF - priceYearMonth) * 100) / priceMonthF
                binding.promoCircle.text =
                    getString(R.string.promo_reduc, promo.roundToInt().toString())
                val priceDuYear = "\n" + getString(R.string.price_year, skuDetails.originalPrice)


                val spannableEnglish = SpannableString(mainTextYear + priceDuYear)

                spannableEnglish.setSpan(
                    AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.subscribe_text_small_size_button), false),//we scale the second part of text and keep main bold header (choose some value to fit the layout)
                    mainTextYear.length,//start index
                    mainTextYear.length + priceDuYear.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.yearSubsBtn.text = spannableEnglish
            }
        }

    }


    /**
     * Opens the terms page in whatever app handles ACTION_VIEW for the link.
     */
    fun onTermsClick(v: View) {
        val url = "http://www.appvendor.example/terms"
        val terms_intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // resolveActivity returns null when no app can open the link; a toast is shown then
        // instead of calling startActivity.
        if (terms_intent.resolveActivity(packageManager) != null) {
            startActivity(terms_intent)
        } else {
            Toast.makeText(
                this@IntersititalPremiumActivity,
                getString(R.string.issue_link_browser),
                Toast.LENGTH_LONG
            ).show()
        }
    }


    /** restore full screen when tool bar and menu bar are showing  */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Flags are applied again each time focus returns, for example after a dialog or the
        // system bars, and sticky immersive mode hides bars that the user swipes in.
        if (hasFocus) {
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }


    /**
     * Matches the requested product id against the loaded details and starts the billing flow for
     * the first match only.
     */
    fun launchPurchase(sku: String) {
        // Returns quietly when the details have not loaded yet.
        val skuDetailsList = skuDetails ?: return
        for (detail in skuDetailsList) {
            if (sku == detail.sku) {
                BillingController.getInstance(application).launchBillingFlow(this, detail)
                break
            }
        }
    }


}
