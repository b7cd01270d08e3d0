/*
 * Hosts the library screens behind a bottom navigation bar and unlocks a type beat after the user
 * watches a rewarded ad. launchRewardedAdFor records the chosen beat before starting the ad. When
 * the reward is earned, its product id goes into the shared companion field, a toast is shown and
 * rewardedUnlockListener is notified, deferred until ON_START if the activity is not started. A
 * "product_id_to_focus" intent extra is read both at creation and in onNewIntent, and the latter
 * also switches to the type-beats destination.
 */
package com.evlevan.rapmaker.app

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.fragments.TypeBeatWrapper

class LibraryActivity : RewardedAdActivityBase() {
    /**
     * Taken from the "product_id_to_focus" extra; stays null when the extra is missing.
     */
    var typeBeatProductIdToFocus: String? = null

    /**
     * Set by launchRewardedAdFor just before the ad launches and read when the reward arrives.
     */
    var currentTypeBeatToUnLock : TypeBeatWrapper? = null


    override val userEarnedListener: OnUserEarnedRewardListener =
        OnUserEarnedRewardListener {
            // The reward is applied only when the beat, its name and its product id are all
            // non-null; otherwise nothing happens.
            currentTypeBeatToUnLock?.let { current ->
                current.name?.let { name ->
                    current.productId?.let { productId ->
                        with(Companion) {
                            CURRENT_PRODUCT_ID_UNLOCKED = productId
                        }
                        // While the activity is below STARTED, the toast and the listener call
                        // wait in a one-shot observer. It removes itself after its first ON_START
                        // so it runs once.
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            lifecycle.addObserver(object : LifecycleObserver {
                                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                                fun onStartingActivity() {

                                    Toast.makeText(
                                        this@LibraryActivity,
                                        "Access to $name is now unlocked!",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    rewardedUnlockListener?.onRewardedAdUnlockChanged()
                                    lifecycle.removeObserver(this)
                                }
                            })
                        } else {
                            Toast.makeText(
                                this,
                                "Access to $name is now unlocked!",
                                Toast.LENGTH_LONG
                            ).show()
                            rewardedUnlockListener?.onRewardedAdUnlockChanged()
                        }

                    }
                }

            }

        }

    override val fullScreenContentCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                // Loading state is cleared once the ad is on screen, and the next ad starts
                // loading right away.
                clearVideoLoadingState()
                loadRewardedAd()
                //load ad again
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                // The error toast appears only while the activity is at least started; the reload
                // happens either way.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    Toast.makeText(
                        this@LibraryActivity,
                        getString(R.string.error_ad_loading),
                        Toast.LENGTH_LONG
                    ).show()
                }
                clearVideoLoadingState()
                loadRewardedAd()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_library)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val navView: BottomNavigationView = findViewById(R.id.nav_view)

        if(intent.hasExtra("product_id_to_focus")) {
            typeBeatProductIdToFocus = intent.getStringExtra("product_id_to_focus")
        }

        val navController = findNavController(R.id.nav_host_fragment)
        NavigationUI.setupWithNavController(navView, navController)
    }

    /**
     * Returning true makes the inflated action bar menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        val inflater = menuInflater
        inflater.inflate(R.menu.library_action_bar, menu)
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent == null) return
        if(!intent.hasExtra("product_id_to_focus")) return
        // A null extra returns early, keeping the previous focus id and skipping navigation.
        typeBeatProductIdToFocus = intent.getStringExtra("product_id_to_focus") ?: return
        val navController = findNavController(R.id.nav_host_fragment)
        navController.navigate(R.id.navigation_typebeats)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // The about item starts AboutActivity and then still falls through to the superclass
        // result.
        if (item.itemId == R.id.action_about)
            startActivity(Intent(this, AboutActivity::class.java))

       return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true without navigating; the home button is handled in onOptionsItemSelected by
     * finishing.
     */
    override fun onSupportNavigateUp(): Boolean {
        return true
    }

    fun launchRewardedAdFor(typeBeatWrapper: TypeBeatWrapper){
        currentTypeBeatToUnLock = typeBeatWrapper
        launchRewardedAd()
    }

    companion object {

        /**
         * Companion state shared across instances and kept past this activity; holds the product
         * id of the last unlocked beat.
         */
        var CURRENT_PRODUCT_ID_UNLOCKED: String? = null
    }
}
