/*
 * Shows a full-screen, titleless dialog listing strings and reports the tapped index to the host
 * activity, the parent fragment or both. The companion show packs items, title and tag into
 * arguments, and onViewCreated reads them back to fill the title and a RecyclerView whose adapter
 * calls back with the tapped position. That callback stores the index and dismisses, and onDismiss
 * then turns the stored index into a selected or cancelled notification. The index must therefore
 * be set before dismiss runs. Closing by any other path, such as tapping the background, reports
 * cancellation.
 */
package com.cyvilio.ui_library.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.databinding.RydDataSelectionDialogBinding
import com.cyvilio.ui_library.viewBinding

class RydDataSelectionDialogFragment : DialogFragment() {

    private val binding by viewBinding(RydDataSelectionDialogBinding::bind)
    /**
     * Passed to the adapter as its click callback. The index is stored before dismiss() so that
     * onDismiss finds it and reports a selection rather than a cancellation.
     */
    private val onItemSelected = { index: Int ->
        selectedValue = index
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.RydDialog)
    }

    override fun onStart() {
        super.onStart()
        // Filling the whole window lets the background view cover the screen, so taps outside the
        // list reach its dismiss listener.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments give an empty list and an empty title instead of failing.
        val items = arguments?.getStringArray(KEY_ITEMS)?.toList().orEmpty()
        val title = arguments?.getString(KEY_DIALOG_TITLE).orEmpty()
        val adapter = DataSelectionAdapter(view.context, items, onItemSelected)

        binding.dataSelectionDialogTitle.text = title
        binding.dataSelectionDialogRecyclerView.apply {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }

        binding.dataSelectionDialogBackground.setOnClickListener { dismiss() }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Adds the fragment under the given tag and commits. Because commit is asynchronous, the
        // dialog appears once the transaction runs.
        manager.beginTransaction().add(this, tag).commit()
    }

    private var selectedValue: Int? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Without a tag nobody is notified, so a dialog shown with a null tag reports neither
        // selection nor cancellation.
        val tag = arguments?.getString(KEY_TAG) ?: return

        (activity as? OnDataSelectedListener)?.let { listener ->
            when (selectedValue) {
                // Null means the dialog closed without a tap on an item. The same check repeats
                // below for a parent fragment, so both hosts are notified if both implement the
                // interface.
                null -> listener.onDataSelectionCancelled(tag)
                else -> listener.onDataSelected(selectedValue!!, tag)
            }
        }

        (parentFragment as? OnDataSelectedListener)?.let { listener ->
            when (selectedValue) {
                null -> listener.onDataSelectionCancelled(tag)
                else -> listener.onDataSelected(selectedValue!!, tag)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ryd_data_selection_dialog, container, false)
    }

    interface OnDataSelectedListener {
        fun onDataSelected(value: Int, requestTag: String)

        fun onDataSelectionCancelled(requestTag: String)
    }

    class DataSelectionAdapter(
        context: Context,
        private val items: List<String>,
        private val clickCallback: (Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            DataSelectionItemViewHolder(
                inflater.inflate(
                    R.layout.ryd_data_selection_item,
                    parent,
                    false
                ) as ViewGroup
            )

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as DataSelectionItemViewHolder
            val item = items[position]
            // For three items, positions 0 and 1 show the divider and position 2 hides it;
            // INVISIBLE keeps the divider's space.
            val isNotLast = position < (items.size - 1)
            itemHolder.divider.visibility = if (isNotLast) View.VISIBLE else View.INVISIBLE
            itemHolder.text.text = item
            // The position captured at bind time is the value reported to the dialog.
            holder.itemView.setOnClickListener { clickCallback(position) }
        }

        override fun getItemCount(): Int =
            items.size

    }

    class DataSelectionItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent) {
        /**
         * Both lookups throw if the item layout lacks these ids.
         */
        val text: TextView = parent.findViewById<TextView>(R.id.dataSelectionListItemText)!!
        val divider: View = parent.findViewById<View>(R.id.dataSelectionListItemDivider)!!
    }

    companion object {
        private const val KEY_ITEMS = "items"
        private const val KEY_DIALOG_TITLE = "title"
        private const val KEY_TAG = "tag"
        /**
         * The tag serves as both the fragment transaction tag and the request tag returned to
         * listeners; a null title shows as empty.
         */
        fun show(manager: FragmentManager, items: ArrayList<String>, title: String?, tag: String?) {
            val dialog = RydDataSelectionDialogFragment().apply {
                arguments = bundleOf(
                    KEY_ITEMS to items.toTypedArray(),
                    KEY_DIALOG_TITLE to title,
                    KEY_TAG to tag
                )
            }
            dialog.show(manager, tag)
        }
    }
}
