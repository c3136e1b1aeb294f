/*
 * Hosts the sales poster screen: a toolbar whose back arrow closes it, and a single fragment
 * container whose content follows OmniMerSalesPosterHandler.stateFlow. Loading, SalesPoster and
 * Error each map to exactly one fragment, and Error also writes a warning log. The collector
 * starts in onCreate and keeps running until the activity is destroyed. Each onResume checks the
 * session and closes the screen for premium users.
 */
package se.soltavex.features.omnimer.salesposter

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.soltavex.R
import se.soltavex.databinding.ActivityOmniIpsumSalesPosterBinding
import se.soltavex.sdk.Omni
import oblera.com.logging.debug
import timber.log.Timber

class OmniMerSalesPosterActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other use; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: se.soltavex.databinding.ActivityOmniIpsumSalesPosterBinding

    /**
     * Used as the Timber tag for the error warning below.
     */
    val TAG = "se.soltavex.features.salesposter.OmniMerSalesPosterActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = se.soltavex.databinding.ActivityOmniIpsumSalesPosterBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        val toolbar = binding.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.title = getString(R.string.omni_mer_label)
        toolbar.setTitleTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_primary
            )
        )
        // None of the commits here add to the back stack, so this and the system back button both
        // leave the whole screen.
        toolbar.setNavigationOnClickListener { finish() }

        // Runs for the whole activity lifetime and is cancelled on destroy. collectLatest drops
        // handling of an older state once a newer one arrives, so the container always shows the
        // most recent state. A state may arrive while the screen is stopped, so the commits allow
        // state loss; a restored activity collects the current state again in onCreate.
        lifecycleScope.launch {
            OmniMerSalesPosterHandler.stateFlow.collectLatest {newState ->
                debug("handleState has state $newState")
                when (newState) {
                    OmniMerSalesPosterHandler.State.Loading -> {
                        with(supportFragmentManager){
                            commit(allowStateLoss = true) {
                                setReorderingAllowed(true)
                                // replace removes whatever fragment is in fragment_container_view,
                                // so only one of the three state fragments is attached at a time.
                                replace<OmniMerSalesPosterFragmentLoading>(R.id.fragment_container_view)
                            }
                        }
                    }
                    is OmniMerSalesPosterHandler.State.SalesPoster -> {
                        with(supportFragmentManager){
                            commit(allowStateLoss = true) {
                                setReorderingAllowed(true)
                                replace<OmniMerSalesPosterFragmentSalesPoster>(R.id.fragment_container_view)
                            }
                        }
                    }
                    is OmniMerSalesPosterHandler.State.Error -> {
                        // The message is logged both as text and inside a new Exception, so the
                        // warning carries a stack trace from this collector. The error fragment
                        // itself never receives the message.
                        Timber.tag(TAG)
                            .w(newState.message, Exception(newState.message))
                        with(supportFragmentManager){
                            commit(allowStateLoss = true) {
                                setReorderingAllowed(true)
                                replace<OmniMerSalesPosterFragmentError>(R.id.fragment_container_view)
                            }
                        }
                    }
                }


            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The sales poster is not shown to premium users.
        when (Omni.getInstance().session.isPremium) {
            true -> {

                finish()
            }
            else -> Unit
        }
    }

}
