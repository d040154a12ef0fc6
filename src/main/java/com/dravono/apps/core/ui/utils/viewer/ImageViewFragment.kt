/*
 * Builds its layout in code: a padded title above a ViewPager2 whose pages each load one image
 * URI, starting at the position given in the arguments; newInstance puts the URIs, position and
 * title in the arguments, and onStart stretches the dialog's window to fill the screen.
 */
package com.dravono.apps.core.ui.utils.viewer

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.core.ui.utils.dpToPx
import com.dravono.apps.core.ui.utils.loadImage

/** A full-screen dialog paging through images under a title, opened at one of them. */
class ImageViewFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = inflater.context
        val title = TextView(context).apply {
            text = args.getString(TITLE)
            // 16 dp converted to pixels for this screen's density.
            val padding = dpToPx(context, 16f)
            setPadding(padding, padding, padding, padding)
        }
        val pager = ViewPager2(context).apply {
            adapter = ImagesAdapter(args.getParcelableArrayList<Uri>(IMAGES)!!)
            // Set after the adapter so the position exists; false jumps there without the scroll
            // animation.
            setCurrentItem(args.getInt(POSITION), false)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // Height 0 with weight 1 makes the pager take all the height the title leaves.
            addView(pager, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here, once the dialog exists; otherwise it keeps the dialog's
        // default size.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    private class ImagesAdapter(private val images: List<Uri>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                // ViewPager2 needs each page to fill it, hence MATCH_PARENT both ways.
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).loadImage(images[position].toString())
        }
    }

    companion object {
        private const val IMAGES = "images"
        private const val POSITION = "position"
        private const val TITLE = "title"

        fun newInstance(images: List<Uri>, position: Int, title: String?) = ImageViewFragment().apply {
            // The list is copied into an ArrayList because the bundle stores Parcelable lists that
            // way for getParcelableArrayList.
            arguments = bundleOf(IMAGES to ArrayList(images), POSITION to position, TITLE to title)
        }
    }
}
