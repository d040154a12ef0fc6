/*
 * Shows an event advertisement as a full-window dialog and, on a tap, opens either a web page or
 * the exhibitor screen, depending on the advertisement's subtype. The factory stores the
 * advertisement and event id in the arguments bundle, and lazy properties read them back once the
 * fragment exists. After the view is created, the image loads at once and both buttons appear a
 * second later. Every exit (learn more, image tap, skip or the five-second timeout) reports a view
 * time to the injected analytics before the dialog closes.
 */
package com.dravono.apps.android.ui.home.event

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.dravono.apps.android.ViewIds
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity
import com.dravono.apps.android.ui.home.event.model.EventAdvertisement
import com.dravono.apps.android.ui.home.event.model.ExhibitorAdvertisement
import com.dravono.apps.android.ui.home.event.model.WebAdvertisement
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.base.BaseDialogFragment
import com.dravono.apps.core.ui.utils.UrlNavigator
import com.dravono.apps.core.ui.utils.getColorCompat
import com.dravono.apps.core.ui.utils.loadImage
import com.dravono.apps.tracking.event.AdvertisementEventSource

import androidx.transition.Slide
import androidx.transition.TransitionManager

import javax.inject.Inject

import com.dravono.apps.tracking.AdvertisementAnalytics
import com.dravono.apps.core.ui.theme.coloring.Coloring

class AdvertisementDialogFragment : BaseDialogFragment() {

    companion object Factory {
        private const val KEY_ADVERTISEMENT = "key_advertisement"
        private const val KEY_EVENT_ID = "key_event_id"

        /**
         * Both values go into the arguments bundle, so they can be read back if the fragment is
         * recreated.
         */
        fun newInstance(advertisement: EventAdvertisement, eventId: String): AdvertisementDialogFragment {
            return AdvertisementDialogFragment().apply {
                arguments = bundleOf(KEY_ADVERTISEMENT to advertisement, KEY_EVENT_ID to eventId)
            }
        }
    }

    /**
     * Read lazily because arguments only exist after newInstance sets them. requireArguments
     * throws if they are missing, and the cast fails if the stored value is not an
     * EventAdvertisement.
     */
    private val advertisement by lazy { requireArguments().get(KEY_ADVERTISEMENT) as EventAdvertisement }
    /**
     * The !! throws if no String was stored under KEY_EVENT_ID.
     */
    private val eventId by lazy { requireArguments().getString(KEY_EVENT_ID)!! }
    @Inject lateinit var dravonoAnalytics: AdvertisementAnalytics

    /**
     * Opens the exhibitors screen on page 0 with a one-item list holding only this exhibitor's id,
     * and passes the current style's coloring.
     */
    private fun openExhibitors(context: Context, exhibitor: ExhibitorItem) {
        val exhibitors = listOf(exhibitor.id)
        startActivity(ExhibitorsActivity.newIntent(context, ExhibitorsActivity.createBundle(ExhibitorFragmentFactory.forExhibitorIds(eventId, exhibitors), 0), coloring.primaryColor))
    }

    /**
     * Does nothing while the fragment has no context. Otherwise it branches on the subtype and
     * then dismisses. Any other EventAdvertisement subtype falls through the when with no
     * navigation but is still dismissed.
     */
    private fun onAdvertisementClicked() {
        context?.let { context ->
            when (val ad = advertisement) {
                is WebAdvertisement -> UrlNavigator.openUrl(this, ad.url)
                is ExhibitorAdvertisement -> openExhibitors(context, ad.exhibitor)
            }
            dismiss()
        }
    }

    /**
     * Uses requireView, so this must only run while the view exists.
     */
    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        val learnMoreButton = requireView().findViewById<Button>(ViewIds.learnMoreButton)
        learnMoreButton.backgroundTintList = ColorStateList.valueOf(coloring.accentColor)
        learnMoreButton.backgroundTintMode = PorterDuff.Mode.SRC_OVER
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.dialog_advertisement, container, false)
        .also {
            // A null dialog or window silently skips setting the animation style.
            dialog?.window?.attributes?.windowAnimations = R.style.SlidingDialogAnimation
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val context = context
        if (context != null) {
            // Runs on every start. It fills the screen, ignores outside taps so only the buttons
            // or the timeout close the ad, and clears the fullscreen flag.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(context.getColorCompat(R.color.ad_background)))
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For a subtype other than these two, url is null and loadImage receives null.
        val url = (advertisement as? WebAdvertisement)?.imageUrl ?: (advertisement as? ExhibitorAdvertisement)?.imageUrl
        val image = requireView().findViewById<ImageView>(ViewIds.image)
        image.loadImage(url)

        val slide = Slide(Gravity.BOTTOM)
        slide.setDuration(600)
        val learnMoreButton = requireView().findViewById<Button>(ViewIds.learnMoreButton)
        slide.addTarget(learnMoreButton)
        val dismissButton = requireView().findViewById<Button>(ViewIds.dismissButton)
        slide.addTarget(dismissButton)
        // Reveals the buttons 1000 ms after creation. beginDelayedTransition is called on clRoot with slide
        // before the buttons are set visible.
        Handler().postDelayed({
            // The fragment's view may already be gone when this runs.
            val clRoot = this.view?.findViewById<ConstraintLayout>(ViewIds.clRoot)
            if (clRoot != null) {
                TransitionManager.beginDelayedTransition(clRoot, slide)
                this.view?.findViewById<Button>(ViewIds.learnMoreButton)?.visibility = View.VISIBLE
                this.view?.findViewById<Button>(ViewIds.dismissButton)?.visibility = View.VISIBLE
            }
        }, 1000)

        // Each handler subtracts this from its own click time. For example, a click at start +
        // 2300 ms reports 2300.
        val displayStartTime = System.currentTimeMillis()

        learnMoreButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                val viewEndTime = System.currentTimeMillis()
                // The click is tracked first, then the view with its elapsed time, both tagged
                // LEARN_MORE.
                dravonoAnalytics.trackAdvertisementClick(eventId, advertisement.id, AdvertisementEventSource.LEARN_MORE)
                dravonoAnalytics.trackAdvertisementView(eventId, advertisement.id, AdvertisementEventSource.LEARN_MORE, viewEndTime - displayStartTime)
                onAdvertisementClicked()
            }
        })
        image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val viewEndTime = System.currentTimeMillis()
                // Same sequence as the learn-more button, tagged IMAGE.
                dravonoAnalytics.trackAdvertisementClick(eventId, advertisement.id, AdvertisementEventSource.IMAGE)
                dravonoAnalytics.trackAdvertisementView(eventId, advertisement.id, AdvertisementEventSource.IMAGE, viewEndTime - displayStartTime)
                onAdvertisementClicked()
            }
        })
        dismissButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                val viewEndTime = System.currentTimeMillis()
                // Skip records only a view, no click, and closes without navigating.
                dravonoAnalytics.trackAdvertisementView(eventId, advertisement.id, AdvertisementEventSource.SKIP, viewEndTime - displayStartTime)
                dialog?.dismiss()
            }
        })
        Handler().postDelayed({
            // Fires only if the dialog is still showing after 5000 ms, so an ad already closed by
            // a click or skip is not also reported as EXPIRED. The reported time is the fixed
            // 5000, not a measured value.
            if (dialog?.isShowing == true) {
                dravonoAnalytics.trackAdvertisementView(eventId, advertisement.id, AdvertisementEventSource.EXPIRED, 5000)
                dialog?.dismiss()
            }
        }, 5000)
    }
}
