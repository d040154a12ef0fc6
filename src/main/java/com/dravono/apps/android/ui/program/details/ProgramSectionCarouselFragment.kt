/*
 * Loads the sessions related to the programId argument and fills the inherited carousel from page
 * 0. It overrides onViewCreated without calling the parent's, so ProgramCarouselFragmentArgs is
 * never read. The load is disposed together with the view.
 */
package com.dravono.apps.android.ui.program.details

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.data.model.program.toProgram
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.baseDependencies
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/** The carousel of the sessions a session's section lists (its track's other sessions), from the first. */
class ProgramSectionCarouselFragment : ProgramCarouselFragment() {

    private var loading: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProviders.of(this, requireContext().baseDependencies.viewModelFactory)[ProgramSectionViewModel::class.java]
        // The !! throws when programId is missing. On error only the stack trace is printed, and
        // the pager stays empty.
        loading = vm.load(requireArguments().getString("programId")!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { it.printStackTrace() }, onSuccess = { show(ProgramFragmentFactory(it, 0), 0) })
    }

    override fun onDestroyView() {
        // Disposing here keeps onSuccess from calling show, which needs the view, after the view
        // is gone.
        loading?.dispose()
        super.onDestroyView()
    }
}

/** Loads the sessions of a session's section. */
class ProgramSectionViewModel(private val api: EventApi) : BaseViewModel() {

    /**
     * Asks for up to 500 related sessions in one call and maps each one to the serializable
     * ProgramSummary that the factory carries.
     */
    fun load(programId: String): Single<List<ProgramSummary>> = api.relatedPrograms(programId, 500).map { page ->
        page.items.map { it.toProgram() }.map { ProgramSummary(it.id, it.title, it.startDate, it.endDate, it.format, it.place) }
    }
}
