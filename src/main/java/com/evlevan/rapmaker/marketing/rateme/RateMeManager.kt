/*
 * Decides on each run() call whether to show a rating prompt, using launch counts and times kept
 * in a private SharedPreferences file. run() bumps counters, records the first-launch time and
 * opens the dialog once the initial thresholds are met, and after a prior prompt only once the
 * next-prompt thresholds are met too. The dialog's yes and no paths lead to alerts that open the
 * store page, offer a feedback mail or set a never-again flag that makes run() return at once.
 * forceShow() skips every check, and resetData() wipes all stored values.
 */
package com.evlevan.rapmaker.marketing.rateme

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.utils.sendEmail

class RateMeManager(private val mainActivity: Activity) {
    /**
     * All counters and flags live in this file, so clearing it also re-arms the prompt after a
     * never-again choice.
     */
    private val mPreferences: SharedPreferences = mainActivity.getSharedPreferences(PREF.NAME, Context.MODE_PRIVATE)

    // these are the launch and time thresholds for the first time the prompt is shown to the user
    private val mMinLaunchesUntilInitialPrompt = 3
    private val mMinDaysUntilInitialPrompt = 1
    // these are the launch and time thresholds for every following time the prompt is shown to the user (whenever the user has clicked "Later")
    private val mMinLaunchesUntilNextPrompt = 10
    private val mMinDaysUntilNextPrompt = 3
    // Whether to prompt even when the play store is not installed
    private var mRunWithoutPlayStore = false

    /**
     * After clearing, the next run() counts launch 1 and takes the current time as the first
     * launch.
     */
    fun resetData() {
        mPreferences.edit().clear().apply()
    }

    /**
     * Touching outside does not dismiss this dialog. Each button closes it before or after its own
     * handler.
     */
    private fun showDialog() {
        val dialog = Dialog(mainActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_rate_me)
        val textViewRateMe = dialog.findViewById<TextView>(R.id.textView1)
        textViewRateMe.text = mainActivity.getString(R.string.love_app, mainActivity.getString(R.string.app_name))
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val buttonYes = dialog.findViewById<Button>(R.id.like_btn)
        // Either answer in the follow-up alert sets the never-again flag. Only the positive one
        // also opens the store page.
        buttonYes.setOnClickListener {
            dialog.dismiss()
            val tellFriendsAlertBuilder = AlertDialog.Builder(mainActivity)
            tellFriendsAlertBuilder.setMessage(R.string.tell_world)
            tellFriendsAlertBuilder.setPositiveButton(mainActivity.getString(R.string.totally)) { _, _ -> handleNow() }
            tellFriendsAlertBuilder.setNegativeButton(mainActivity.getString(R.string.no_thanks)) { _, _ -> handleNever() }
            tellFriendsAlertBuilder.show()
        }

        val buttonNo = dialog.findViewById<Button>(R.id.not_like_btn)
        buttonNo.setOnClickListener {
            dialog.dismiss()
            val feedbackAlertBuilder = AlertDialog.Builder(mainActivity)
            feedbackAlertBuilder.setMessage(mainActivity.getString(R.string.send_feedback_message, mainActivity.getString(R.string.app_name)))
            // Feedback opens the mail form and also sets never-again, so the prompt stays off even
            // if the mail is then cancelled.
            feedbackAlertBuilder.setPositiveButton(R.string.send_feedback) { _, _ -> handleFeedback()
                handleNever()}
            feedbackAlertBuilder.setNegativeButton(mainActivity.getString(R.string.no_thanks)) { _, _ -> handleNever() }
            feedbackAlertBuilder.show()
        }

        val buttonLater = dialog.findViewById<Button>(R.id.later)
        // The flag stays unset here, so run() may prompt again once the next-prompt thresholds are
        // met.
        buttonLater.setOnClickListener {
            handleLater()
            dialog.dismiss()
        }
    }

    /**
     * Shows the dialog without reading or updating any stored counter or prompt time.
     */
    fun forceShow() {
        showDialog()
    }

    fun run() {
        // After a never-again choice, launches are no longer counted.
        if (mPreferences.getBoolean(PREF.DONT_SHOW_AGAIN, false)) {
            return
        }

        // skip if play store is not installed, unless running without it is allowed
        // - which is always false
        if (!isPlayStoreInstalled() && !mRunWithoutPlayStore) {
            // Returning here skips apply(), so launches without the store app are not counted.
            return
        }

        //Increment launch counter
        val prefsEditor = mPreferences.edit()
        // A missing count reads as 0, so the first counted launch stores 1.
        val launchCount = mPreferences.getInt(PREF.TOTAL_LAUNCH_COUNT, 0) + 1
        prefsEditor.putInt(PREF.TOTAL_LAUNCH_COUNT, launchCount)

        //get date of first launch
        val currentTimeMs = System.currentTimeMillis()
        var timeOfFirstLaunch = mPreferences.getLong(PREF.TIME_OF_ABSOLUTE_FIRST_LAUNCH, 0)
        // 0 marks an unset time, so the first counted launch stores its own time.
        if (timeOfFirstLaunch == 0L) {
            timeOfFirstLaunch = currentTimeMs
            prefsEditor.putLong(PREF.TIME_OF_ABSOLUTE_FIRST_LAUNCH, timeOfFirstLaunch)
        }

        // Wait at least n days before opening for the first time
        val timeOfLastPrompt = mPreferences.getLong(PREF.TIME_OF_LAST_PROMPT, 0)
        val launchesSinceLastPrompt = mPreferences.getInt(PREF.LAUNCHES_SINCE_LAST_PROMPT, 0) + 1
        prefsEditor.putInt(PREF.LAUNCHES_SINCE_LAST_PROMPT, launchesSinceLastPrompt)
        // Example: launches 1 and 2 never prompt. Launch 3 prompts only if it comes at least
        // 86,400,000 ms after the first launch. Otherwise the first later launch that passes this
        // check prompts.
        if (launchCount >= mMinLaunchesUntilInitialPrompt) {
            // DateUtils.DAY_IN_MILLIS is 86,400,000 ms and a Long, so the product is a Long.
            if (currentTimeMs - timeOfFirstLaunch >= mMinDaysUntilInitialPrompt * DateUtils.DAY_IN_MILLIS) {
                // && binds tighter than ||, so a first prompt needs nothing more. A later one
                // needs 10 launches and 259,200,000 ms (3 days) since the last prompt.
                if (timeOfLastPrompt == 0L || launchesSinceLastPrompt >= mMinLaunchesUntilNextPrompt && currentTimeMs - timeOfLastPrompt >= mMinDaysUntilNextPrompt * DateUtils.DAY_IN_MILLIS) {
                    // These writes happen before the dialog shows, so whatever the user picks, the
                    // next prompt must wait for the next-prompt thresholds.
                    prefsEditor.putLong(PREF.TIME_OF_LAST_PROMPT, currentTimeMs)
                    prefsEditor.putInt(PREF.LAUNCHES_SINCE_LAST_PROMPT, 0)
                    showDialog()
                }
            }
        }

        // One apply() writes every change made above together.
        prefsEditor.apply()
    }

    /**
     * Once this is set, run() returns at its first check on every later call.
     */
    private fun handleNever() {
        val editor = mPreferences.edit()
        editor.putBoolean(PREF.DONT_SHOW_AGAIN, true)
        editor.apply()
    }

    /**
     * The flag is stored before the store launch, so it stays set even when no app handles the
     * market URI and the exception is swallowed.
     */
    private fun handleNow() {
        val editor = mPreferences.edit()
        editor.putBoolean(PREF.DONT_SHOW_AGAIN, true)
        editor.apply()
        try {
            mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mainActivity.packageName)))
        } catch (ignored: ActivityNotFoundException) { }
    }

    private fun handleLater() {
        // Nothing to store; the next-prompt thresholds apply
    }

    /**
     * The text is read when Send is clicked, so it holds what the user typed. Cancel closes the
     * form without sending.
     */
    private fun handleFeedback() {
        val dialogFeedbackMail = Dialog(mainActivity)
        dialogFeedbackMail.setContentView(R.layout.dialog_write_mail)
        dialogFeedbackMail.setTitle(R.string.contact_support)
        dialogFeedbackMail.setCanceledOnTouchOutside(false)

        dialogFeedbackMail.show()

        val mailText = dialogFeedbackMail.findViewById<EditText>(R.id.mailtext)
        dialogFeedbackMail.findViewById<View>(R.id.buttonCancelMail).setOnClickListener { dialogFeedbackMail.cancel() }
        dialogFeedbackMail.findViewById<View>(R.id.buttonSendMail).setOnClickListener {
            sendEmail(mainActivity, mailText.text.toString())
            dialogFeedbackMail.dismiss()
        }
    }

    /**
     * A NameNotFoundException means the package lookup failed, and run() then skips its work.
     */
    private fun isPlayStoreInstalled(): Boolean {
        val pm = mainActivity.packageManager
        try {
            pm.getApplicationInfo("com.android.vending", 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    /**
     * Renaming any key here orphans values already stored under the old key.
     */
    private object PREF {
        internal val NAME = "rating"
        internal val DONT_SHOW_AGAIN = "PREF_DONT_SHOW_AGAIN"
        internal val TOTAL_LAUNCH_COUNT = "PREF_TOTAL_LAUNCH_COUNT"
        internal val TIME_OF_ABSOLUTE_FIRST_LAUNCH = "PREF_TIME_OF_ABSOLUTE_FIRST_LAUNCH"
        internal val LAUNCHES_SINCE_LAST_PROMPT = "PREF_LAUNCHES_SINCE_LAST_PROMPT"
        internal val TIME_OF_LAST_PROMPT = "PREF_TIME_OF_LAST_PROMPT"
    }
}
