/*
 * Shows a full-screen dialog that lists the strings from the "items" argument under the text from
 * the "title" argument. Tapping a row records its index and closes the dialog. Tapping the
 * background closes it with nothing recorded. When the dialog is dismissed and a "tag" argument is
 * present, the result goes to the host activity and to the parent fragment, each only if it
 * implements OnDataSelectedListener. mSelectedIndex is the state shared between the adapter's row
 * callback and onDismiss.
 */
package com.cyvilio.ryd.ui_library

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DataSelectionDialogFragment : DialogFragment() {

    /**
     * Stays null until a row is tapped. onDismiss reports null through onNothingSelected.
     */
    private var mSelectedIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.RydDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_data_selection, container, false)
    }

    @Suppress("ComplexMethod")
    override fun onDismiss(dialog: DialogInterface) {

        super.onDismiss(dialog)

        val tag = arguments?.getString("tag")

        // Without a "tag" argument, no listener is called at all.
        if (tag != null) {
            // The activity and the parent fragment are checked independently, so if both implement
            // the listener, both receive the same result.
            when (val listener = activity) {

                is OnDataSelectedListener ->
                    if (mSelectedIndex != null) listener.onItemSelected(mSelectedIndex!!, tag) else listener.onNothingSelected(tag)

                else -> Unit
            }

            when (val listener = parentFragment) {
                is OnDataSelectedListener ->
                    if (mSelectedIndex != null) listener.onItemSelected(mSelectedIndex!!, tag) else listener.onNothingSelected(tag)

                else -> Unit
            }
        }
    }

    override fun onStart() {
        // Let the dialog fill the whole screen
        super.onStart()
        // With both dimensions set to MATCH_PARENT, the dialog window covers the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A missing items array gives an empty list, and a missing title gives empty text, instead
        // of failing.
        val items = (arguments?.getStringArray("items") ?: arrayOf()).toList()
        val title = arguments?.getString("title") ?: ""
        val context = view.context

        val dataSelectionAdapter = DataSelectionAdapter(context, items) {
            // The index is stored before dismiss() so that onDismiss can report it. For example,
            // tapping the third row reports index 2 through onItemSelected.
            mSelectedIndex = it
            dismiss()
        }

        // Set the title ...
        view.findViewById<AppCompatTextView>(R.id.dataSelectionDialogTitle)!!.apply {
            text = title
        }

        // ... the items ...
        view.findViewById<RecyclerView>(R.id.dataSelectionDialogRecyclerView)!!.apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = dataSelectionAdapter
        }

        // ... and the tap-callback to the background-view.
        view.findViewById<View>(R.id.dataSelectionDialogBackground)!!.apply {
            // Dismisses without setting mSelectedIndex, so listeners receive onNothingSelected.
            setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnDataSelectedListener {

        fun onItemSelected(index: Int, tag: String)
        fun onNothingSelected(tag: String)
    }

    class DataSelectionAdapter(
        context: Context,
        private val items: List<String>,
        private val clickCallback: (Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder creates only DataSelectionItemViewHolder
            // instances.
            with(holder as DataSelectionItemViewHolder) {
                val item = items[position]

                // Hides the divider under the last row only. With 3 items, positions 0 and 1 show
                // it and position 2 does not. INVISIBLE still keeps the divider's space.
                holder.divider.visibility = if (position < items.size - 1) View.VISIBLE else View.INVISIBLE
                holder.titleText.text = item
                holder.itemView.setOnClickListener {
                    // The position is captured at bind time and handed to the callback as the
                    // selected index.
                    clickCallback(position)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return DataSelectionItemViewHolder(
                inflater.inflate(R.layout.list_item_data_selection, parent, false) as ViewGroup
            )
        }
    }

    class DataSelectionItemViewHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both views are looked up once per holder and reused on every bind.
         */
        val titleText: TextView = itemView.findViewById<TextView>(R.id.dataSelectionListItemText)!!
        val divider: View = itemView.findViewById<View>(R.id.dataSelectionListItemDivider)!!
    }
}
