/*
 * Builds an about screen that shows the app name with its version name and version code, and shows
 * or hides a personalised-ads row and a go-premium button from the ad consent state in AdUtils and
 * the premium flag in BillingController. The public methods that take a View open a support mail
 * dialog, open pages in an external viewer, or hand off to the base class's consent form and
 * premium interstitial. preloadAds is set before super.onCreate, so the flag already holds false
 * when the base class's onCreate runs.
 */
package com.evlevan.rapmaker.app

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.databinding.ActivityAboutBinding
import com.evlevan.rapmaker.utils.AdUtils
import com.evlevan.rapmaker.utils.sendEmail

class AboutActivity : RewardedAdActivityBase() {
    private lateinit var binding: ActivityAboutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        preloadAds = false
        super.onCreate(savedInstanceState)

        binding = ActivityAboutBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        setSupportActionBar(findViewById(R.id.toolbar))

        collapsingToolbar.isTitleEnabled = false
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Builds "name versionName versionCode", for example "App 1.2 12". If getPackageInfo
        // throws on the first call, the text stays as the name followed by a space.
        var text = getString(R.string.app_name) + " "
        try {
            text += this.packageManager.getPackageInfo(packageName, 0).versionName
            text += " "
            text += this.packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        binding.aboutDescription.text = text
        // The personalised-ads row is shown only when the ad status is not CONSENT_NOT_FETCHED,
        // the RGPD restriction applies and premium is not confirmed. A null premium value counts
        // as not premium.
        if(AdUtils.currentStatus != AdUtils.CONSENT_NOT_FETCHED && AdUtils.isInRgpdRestriction && BillingController.getInstance(application).isPremium.value != true) {
            binding.personalizedAd.visibility = View.VISIBLE
        } else {
            binding.personalizedAd.visibility = View.GONE
        }

        // Only a premium value of exactly true hides the button, so a null value from isPremium
        // leaves it visible.
        binding.goPremiumBtn.visibility = if (BillingController.getInstance(application).isPremium.value == true) View.GONE else View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens a dialog that touching outside cannot close, so only its two buttons close it. Send
     * passes the typed text to sendEmail and then dismisses the dialog, and Cancel only cancels
     * it.
     */
    fun onContactSupportClick(v: View) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_write_mail)
        dialog.setTitle(R.string.contact_support)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val mailtext = dialog.findViewById<EditText>(R.id.mailtext)
        // if button cancel is clicked, close the custom dialog
        dialog.findViewById<Button>(R.id.buttonCancelMail).setOnClickListener { dialog.cancel() }
        dialog.findViewById<Button>(R.id.buttonSendMail).setOnClickListener {
            sendEmail(this, mailtext.text.toString())
            dialog.dismiss()
        }
    }

    fun onFAQClick(v: View) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://resources.company.example/app/faq/faq_app_android.php")
        )
        // Checking resolveActivity first avoids the exception startActivity would throw when no
        // app can handle ACTION_VIEW, and a toast is shown instead.
        if (intent.resolveActivity(this.packageManager) != null) {
            this.startActivity(intent)
        } else {
            Toast.makeText(this, this.getString(R.string.issue_link_browser), Toast.LENGTH_LONG)
                .show()
        }
    }

    fun onTermsClick(v: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/terms"))
        // Uses the same resolve-or-toast pattern as onFAQClick.
        if (intent.resolveActivity(this.packageManager) != null) {
            this.startActivity(intent)
        } else {
            Toast.makeText(this, this.getString(R.string.issue_link_browser), Toast.LENGTH_LONG)
                .show()
        }
    }

    fun onPrivacyClick(v: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/privacy"))
        // Uses the same resolve-or-toast pattern as onFAQClick.
        if (intent.resolveActivity(this.packageManager) != null) {
            this.startActivity(intent)
        } else {
            Toast.makeText(this, this.getString(R.string.issue_link_browser), Toast.LENGTH_LONG)
                .show()
        }
    }

    fun onPersonalizeClick(v: View) {
        displayConsentForm()
    }

    fun onGoPremiumClick(v: View) {
        displayPremiumInterstitial()
    }
}
