/*
 * Lists the event's matchmaking options as checkboxes and saves each change on the backend. Every
 * answer, from the first fetch or from a save, goes to show, which rebuilds all rows from it, so
 * the rows follow the latest answer.
 */
package com.dravono.apps.android.ui.person.list.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.person.model.MatchmakingCriteria
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.vh.addRow
import com.dravono.apps.core.ui.base.BaseColoredFragment
import com.dravono.apps.core.ui.base.TitleHost
import com.dravono.apps.core.ui.utils.showToast
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/** The user's matchmaking criteria in the event "eventId": each option a checkbox, saved on the backend when ticked. */
class SearchCriteriaFragment : BaseColoredFragment() {

    /**
     * Must be set before the view is created, since onViewCreated calls it at once.
     */
    lateinit var api: EventApi

    private val eventId by lazy { requireArguments().getString("eventId")!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TitleHost)?.setToolbarTitle(getString(R.string.people_matchmaking_criteria))
        show(api.matchmakingCriteria(eventId))
    }

    private fun show(criteria: Single<MatchmakingCriteria>): Unit = addDisposable(criteria.observeOn(AndroidSchedulers.mainThread()).subscribe({ current ->
        val rows = requireView() as LinearLayout
        // Clearing first keeps a save's answer from adding its rows under the old ones.
        rows.removeAllViews()
        current.options.orEmpty().forEach { option ->
            rows.addRow(option, checked = option in current.lookingFor) { on ->
                val lookingFor = if (on) current.lookingFor + option else current.lookingFor - option
                // Options are sent as null; if the answer comes back with no options, orEmpty
                // leaves the screen with no rows.
                show(api.setMatchmakingCriteria(eventId, MatchmakingCriteria(null, lookingFor)))
            }
        }
    }, { showToast(requireContext(), getString(R.string.common_fetch_error)) }))
}
