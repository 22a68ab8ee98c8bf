/*
 * Shows a dialog explaining the tax book feature and its price for one car thing, and lets the
 * user ask the hosting activity to activate it. The thing ID arrives through the arguments bundle
 * built by newInstance. The host must implement ITaxBookExplanationDialogDelegate, which is
 * checked in onAttach. Each onResume shows the loading state, reads the thing's tax book shop
 * purchase from Core, and launches a main-thread coroutine that fetches the ShopItem from the
 * Koin-provided repository. updateContent then picks the matching cost option and fills the text
 * according to the tax book state, or it shows the error container.
 */
package com.cyvilio.native_tanktaler_android.view.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.Price
import com.cyvilio.native_tanktaler_android.core.model.ShopItem
import com.cyvilio.native_tanktaler_android.core.model.ShopPurchaseDefinition
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectTaxBook
import com.cyvilio.native_tanktaler_android.core.shop.ShopItemsRepository
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.ryd.common.ui.rippleview.RippleView
import com.cyvilio.ryd.utils.RydLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * Dialog to show more informations about the taxBookAspect feature.
 */
class BuyTaxBookDialog : DialogFragment() {

    /**
     * Parent of every coroutine launched here and cancelled in onDestroy, so pending loads stop
     * along with the dialog. Because it is a SupervisorJob, one failed child doesn't cancel the
     * others.
     */
    private val job = SupervisorJob()

    /**
     * Runs on the main dispatcher, so results can update views directly. An uncaught exception
     * from a launched coroutine is only logged, which leaves the loading container visible.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job + object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            RydLog.log(
                    this@BuyTaxBookDialog, "Unexpected failure while loading TaxBook item: $exception")
        }
    })

    /**
     * Set in onResume from the thing's tax book aspect; its costOptionId selects the price in
     * updateContent.
     */
    private var shopPurchase: ShopPurchaseDefinition? = null

    private var delegate: ITaxBookExplanationDialogDelegate? = null

    /**
     * Read from the "thingID" argument. When it is null, activating only dismisses the dialog.
     */
    private var thingId: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast when the host context can't receive the activation callback.
        if (context is ITaxBookExplanationDialogDelegate) {
            this.delegate = context
        } else {
            throw RuntimeException(context.toString() + " must implement ITaxBookExplanationDialogDelegate")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            thingId = it.getString("thingID")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
            R.layout.fragment_buy_tax_book_dialog, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here and also in onDetach, so the dialog doesn't keep a reference to the host
        // after it goes away.
        this.delegate = null
        job.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        this.delegate = null
    }

    override fun onResume() {
        super.onResume()

        // Reset to loading on every resume, because a new load starts below each time.
        requireView().findViewById<LinearLayout>(R.id.container_loading)!!.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.container_error)!!.visibility = View.GONE

        val thing = Core.instance.things.getCarThing(thingId)
        shopPurchase = thing?.taxBookAspect()?.shopItem
        // No load starts when the thing, its tax book shop item or that item's id is missing. In
        // that case the loading container stays visible.
        shopPurchase?.id?.let {
            scope.launch {
                // A null item from the repository shows the error container and ends the coroutine
                // before updateContent runs.
                val item = KoinJavaComponent.get<ShopItemsRepository>(ShopItemsRepository::class.java).getShopItem(it) ?: run {
                    showError()
                    return@launch
                }

                updateContent(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RippleView>(R.id.btn_activate_tax_book_now)!!.setOnClickListener {
            onActivateClicked()
        }
    }

    private fun updateContent(item: ShopItem) {
        // Takes the first cost option whose id equals the purchase's costOptionId. A null
        // costOptions list or no match gives null, which leads to the error container below.
        val costOption = item.costOptions?.filter { it.id == shopPurchase?.costOptionId }?.firstOrNull()

        requireView().findViewById<LinearLayout>(R.id.container_loading)!!.visibility = View.GONE

        costOption ?: run {
            requireView().findViewById<LinearLayout>(R.id.container_error)!!.visibility = View.VISIBLE
            return
        }

        // The thing is looked up again instead of reusing the one from onResume, and the !!
        // requires it to still exist.
        val thing = Core.instance.things.getCarThing(thingId)!!
        val taxBookState = thing.taxBookAspect().taxBookState
        // A missing cost becomes 0L, and the price is formatted with exactly two fraction digits.
        val formattedPrice = Price.parse(costOption.cost?.toLong() ?: 0L, costOption.currency)?.formatToString(overrideFractionDigits = 2)
        // Falls back to "-" when the end date can't be formatted.
        val formattedEndDate = Util.getShortDate(thing.taxBookAspect().taxBookSubscriptionEndDate) ?: "-"

        // Default text with only the price. It is replaced below for the expiring and expired
        // states, whose strings take the end date first and then the price.
        requireView().findViewById<TextView>(R.id.lbl_content)!!.text =
                context?.getString(R.string.EVENTS_dialog_lbl_tax_book_explanation, formattedPrice)

        if (taxBookState == CarThingAspectTaxBook.TaxBookState.expiring) {
            requireView().findViewById<TextView>(R.id.lbl_content)!!.text =
                    context?.getString(R.string.EVENTS_dialog_lbl_tax_book_explanation_expiring, formattedEndDate, formattedPrice)
        } else if (taxBookState == CarThingAspectTaxBook.TaxBookState.expired) {
            requireView().findViewById<TextView>(R.id.lbl_content)!!.text =
                    context?.getString(R.string.EVENTS_dialog_lbl_tax_book_explanation_expired, formattedEndDate, formattedPrice)
        }
    }

    private fun showError() {
        requireView().findViewById<LinearLayout>(R.id.container_error)!!.visibility = View.VISIBLE
    }

    private fun onActivateClicked() {
        // Dismisses first, then passes the thing id to the host. With no id or no delegate, only
        // the dismissal happens.
        dismiss()
        this.thingId?.let { delegate?.onTaxBookRequested(it) }
    }

    companion object {

        /**
         * Creates a new instance of BuyTaxBookDialog with specific [thindID].
         */
        fun newInstance(thindID: String): BuyTaxBookDialog {
            val instance = BuyTaxBookDialog()

            val bundle = Bundle()
            // This key must match the one read in onCreate.
            bundle.putString("thingID", thindID)
            instance.arguments = bundle

            return instance
        }
    }

}
