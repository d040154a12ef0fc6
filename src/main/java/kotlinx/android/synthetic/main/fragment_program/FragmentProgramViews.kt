/*
 * Extension properties that find each view of fragment_program in the fragment's view by id;
 * nothing is cached, so each access searches the view tree again.
 */
package kotlinx.android.synthetic.main.fragment_program

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.android.najahconnect.R

/* The views of fragment_program that ProgramDetailsFragment uses, by id. */

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
/**
 * Every getter calls requireView, so these may be read only while the fragment has a view.
 */
val Fragment.scrollView: NestedScrollView get() = requireView().findViewById(R.id.scrollView)
val Fragment.hintCard: View get() = requireView().findViewById(R.id.hintCard)
val Fragment.refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.header: TextView get() = requireView().findViewById(R.id.header)
val Fragment.goButton: Button get() = requireView().findViewById(R.id.goButton)
val Fragment.topBar: View get() = requireView().findViewById(R.id.topBar)
val Fragment.space: View get() = requireView().findViewById(R.id.space)
