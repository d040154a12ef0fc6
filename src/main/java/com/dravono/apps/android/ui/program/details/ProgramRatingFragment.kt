package com.dravono.apps.android.ui.program.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.baseDependencies
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/** Rates a session: its title, the rating bar from the user's rate, and "save", which sends it to the backend. */
class ProgramRatingFragment : Fragment() {

    private var saving: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_program_rating, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val vm = ViewModelProviders.of(this, requireContext().baseDependencies.viewModelFactory)[ProgramRatingViewModel::class.java]
        view.findViewById<TextView>(R.id.title).text = args.getString("sessionName")
        val bar = view.findViewById<RatingBar>(R.id.rating)
        bar.rating = args.getFloat("rate")
        bar.setIsIndicator(!args.getBoolean("canRate"))
        view.findViewById<Button>(R.id.actionButton).setOnClickListener {
            saving = vm.rate(args.getString("sessionId")!!, bar.rating)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { it.printStackTrace() }, onComplete = { findNavController().navigateUp() })
        }
    }

    override fun onDestroyView() {
        saving?.dispose()
        super.onDestroyView()
    }
}

/** Saves the user's rate of a session. */
class ProgramRatingViewModel(private val api: EventApi) : BaseViewModel() {

    fun rate(programId: String, rating: Float): Completable = api.rateProgram(programId, mapOf("rating" to rating)).ignoreElement()
}
