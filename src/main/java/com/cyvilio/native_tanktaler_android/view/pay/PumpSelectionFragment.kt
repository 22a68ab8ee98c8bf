/*
 * Shows the pumps from a PayUIState.PumpSelection state in a three-column grid, nine per page.
 * Each new state replaces the stored pump list and builds a fresh PumpSelectionAdapter fed with
 * the page chosen by pageIndex. When there are at least nine pumps it enables the pagination
 * container and hands the buttons to PageClickListener instances. Picking a pump moves the shared
 * PayViewModel to the Fuelling state and starts the create-transaction action in the view model's
 * scope.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.pay.adapter.PumpSelectionAdapter
import com.cyvilio.native_tanktaler_android.view.pay.model.PayUIState
import com.cyvilio.native_tanktaler_android.view.pay.model.Pump
import kotlinx.coroutines.launch
import unnamed.PageClickListener

class PumpSelectionFragment : Fragment(R.layout.fragment_pump_selection) {

    /**
     * Filled from each PumpSelection state and read by pumpsForPage, so it must be set before any
     * page is computed.
     */
    private lateinit var pumps: List<Pump>

    private var pageIndex = 0 // Current page index

    /**
     * Scoped to the activity, so the pump selection shares state and pending jobs with the other
     * screens of that activity.
     */
    private val viewModel: PayViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PayViewModel::class.java)
    }

    companion object {
        /**
         * For example, with 3 pages and pageIndex 2, next is disabled (2 > 2 is false) and
         * previous is enabled.
         */
        fun updatePaginationButtons(fragment: PumpSelectionFragment, pageIndex: Int, totalPageCount: Int) {
            // Update the next button
            fragment.requireView().findViewById<ImageButton>(R.id.nextButton).isEnabled = totalPageCount - 1 > pageIndex

            // Update the previous button
            fragment.requireView().findViewById<ImageButton>(R.id.previousButton).isEnabled = totalPageCount > 0 && pageIndex > 0
        }

        fun pumpsForPage(fragment: PumpSelectionFragment, pageIndex: Int, totalPageCount: Int): ArrayList<Pump> {
            val pagePumps = ArrayList<Pump>()
            // Pages hold nine pumps each, so page 2 starts at index 18.
            var startFrom = pageIndex * 9

            // The last page, or any index past it, takes only the remaining pumps: with 20 pumps
            // and 3 pages, page 2 gets indices 18 and 19, and a start beyond the list gives an
            // empty page.
            if (pageIndex >= totalPageCount - 1) {
                if (startFrom < fragment.pumps.size) {
                    for (i in startFrom until fragment.pumps.size) {
                        pagePumps.add(fragment.pumps[i])
                    }
                }
            } else {
                // Earlier pages are always full, so indices startFrom to startFrom + 8 exist.
                for (i in startFrom until startFrom + 9) {
                    pagePumps.add(fragment.pumps[i])
                }
            }

            return pagePumps
        }
    }

    private fun onUpdateUIState(state: PayUIState?) {
        if (state is PayUIState.PumpSelection) {
            val pumpRecyclerView = requireView().findViewById<RecyclerView>(R.id.pumpRecyclerView)

            // Set up the adapter and click listener
            val adapter = PumpSelectionAdapter { pump ->
                // Handle pump selection
                viewModel.transactionId?.let { transactionId ->

                    // Update the UI state to Fuelling
                    viewModel.uiState.value = PayUIState.Fuelling(
                        pumpName = pump.name,
                        isStopButtonEnabled = false
                    )

                    // Cancelling the previous job first keeps at most one create-transaction
                    // launch pending when pumps are tapped in quick succession.
                    viewModel.pendingJob?.cancel()
                    viewModel.pendingJob = viewModel.scope.launch {
                        viewModel.launchCreateTransactionAction(transactionId, pump.id, pump.name)
                    }
                }
            }
            // Replaced on every PumpSelection state, so pages always reflect the latest pump list.
            pumps = state.pumps

            // Rounds up so a partial page counts: 20 pumps give ceil(20 / 9.0) = 3 pages, and 0
            // pumps give 0.
            val totalPageCount: Int = Math.ceil(pumps.size.toDouble() / 9).toInt()
            var pagePumps = pumpsForPage(this@PumpSelectionFragment, pageIndex, totalPageCount)

            adapter.apply {
                selectedPosition = RecyclerView.NO_POSITION  // Reset selectedPosition
                items = pagePumps
                notifyDataSetChanged()
            }

            pumpRecyclerView.adapter = adapter

            // With fewer than nine pumps everything fits on one page, so the navigation is hidden.
            if (pumps.size < 9)
                requireView().findViewById<LinearLayout>(R.id.paginationNavigationContainer).visibility = View.GONE
            else {

                requireView().findViewById<LinearLayout>(R.id.paginationNavigationContainer).visibility = View.VISIBLE

                // Initially, disable the previous button if on the first page
                requireView().findViewById<ImageButton>(R.id.previousButton).isEnabled = pageIndex > 0
                // Disable the next button if on the last page, then set up the pagination click listeners
                requireView().findViewById<ImageButton>(R.id.nextButton).isEnabled = pageIndex < totalPageCount - 1
                // Listeners are rebuilt on every state so they carry the current totalPageCount
                // and adapter; next uses direction 0, previous direction 1.
                requireView().findViewById<ImageButton>(R.id.nextButton).setOnClickListener(
                    PageClickListener(
                        direction = 0,
                        totalPageCount = totalPageCount,
                        fragment = this,
                        adapter = adapter,
                    )
                )
                requireView().findViewById<ImageButton>(R.id.previousButton).setOnClickListener(
                    PageClickListener(
                        direction = 1,
                        totalPageCount = totalPageCount,
                        fragment = this,
                        adapter = adapter,
                    )
                )
            }

            // Wraps pageIndex into range for the next state, after this page was already built:
            // index 3 with 3 pages becomes 0.
            if (totalPageCount > 0) pageIndex %= totalPageCount
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the pumps only once a PumpSelection state has arrived.
        if (::pumps.isInitialized) outState.putParcelableArrayList("PUMPS", pumps as ArrayList<Pump>)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pumpRecyclerView = requireView().findViewById<RecyclerView>(R.id.pumpRecyclerView)
        // Three columns, so a full page of nine pumps forms a 3 by 3 grid.
        pumpRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)

        // Bound to the view lifecycle, so state updates stop reaching a destroyed view and its
        // requireView calls.
        viewModel.uiStateData.observe(viewLifecycleOwner, ::onUpdateUIState)
    }
}
