package com.dravono.apps.android.ui.notification.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseFragment
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.ColoringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RateSessionState(val saved: Boolean = false, override val isLoading: Boolean = false, override val error: Throwable? = null) : ViewState

/** Saves my rating of a session and feedback on it to the backend. */
class RateSessionViewModel(private val api: EventApi) : BaseViewModel() {

    private var saving: Disposable? = null

    fun save(sessionId: String, rating: Float, feedback: String?) {
        setState(RateSessionState(isLoading = true))
        saving = api.rateProgram(sessionId, mapOf("rating" to rating, "feedback" to feedback))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setState(RateSessionState(saved = true)) }, { setState(RateSessionState(error = it)) })
    }

    override fun onCleared() {
        saving?.dispose()
    }
}

/** Rates a session (arguments of NotificationDirections.toRateSession): stars and feedback, saved, then back. */
class RateSessionFragment : BaseFragment<RateSessionState, RateSessionViewModel>() {

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(RateSessionViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rate_session, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val rating = view.findViewById<RatingBar>(R.id.rating)
        val feedback = view.findViewById<EditText>(R.id.editText)
        view.findViewById<TextView>(R.id.title).text = args.getString("sessionName")
        rating.rating = args.getFloat("rate")
        feedback.setText(args.getString("feedback"))
        view.findViewById<Button>(R.id.saveButton).setOnClickListener {
            viewModel.save(args.getString("sessionId")!!, rating.rating, feedback.text.toString().ifBlank { null })
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun applyColoring(coloring: Coloring) {
        ColoringUtils.applyColoring(requireView().findViewById<RatingBar>(R.id.rating), coloring)
        requireView().findViewById<Button>(R.id.saveButton).setTextColor(coloring.primaryColor)
    }

    override fun renderState(state: RateSessionState) {
        requireView().findViewById<Button>(R.id.saveButton).isEnabled = !state.isLoading
        if (state.saved) findNavController().navigateUp()
    }
}
