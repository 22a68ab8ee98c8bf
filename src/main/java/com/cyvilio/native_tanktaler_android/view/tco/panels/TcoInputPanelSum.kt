/*
 * Handles digit entry and deletion for the total price in the TCO input overlay, keeping the price
 * in the shared session data. The panel is active only while the session's interaction focus is
 * sum. onFinishInflate binds the number pad, input container and tap guard, and registers this
 * panel as the number pad's listener; the base panel reaches those views through getTapGuard and
 * getInputContainer. Each key press reads the current price, shifts it by one decimal place,
 * writes the new unscaled amount back through setPriceAmount and returns that call's result.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoInputSumBinding
import com.cyvilio.native_tanktaler_android.util.functions.addPrices
import com.cyvilio.native_tanktaler_android.util.functions.roundingMode
import com.cyvilio.native_tanktaler_android.util.functions.withPrecision
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView

class TcoInputPanelSum(context: Context, attrs: AttributeSet) : ABaseTcoOverlayPanel(context, attrs), NumberPadView.INumberPadListener {

    /**
     * lateinit, so getTapGuard and getInputContainer throw if called before onFinishInflate.
     */
    private lateinit var binding: PanelTcoInputSumBinding

    override fun onNumberEntered(number: Int): Boolean {
        // A new digit multiplies the two-decimal price by ten, so 12.34 becomes 123.40. The
        // entered number, parsed with precision 2 in the same currency, is then added to it.
        val current = session.data.computePrice()
        val inputPrice = PriceEntity.parse(number.toLong(), 2, current.currency)
        val withTwoDecimals = current.withPrecision(2)
        val withTwoDecimalsInCurrencyUnits = PriceEntity(
            withTwoDecimals.amount?.movePointRight(1)?.setScale(withTwoDecimals.precision, roundingMode),
            withTwoDecimals.precision,
            withTwoDecimals.currency
        )
        // The sum goes back to the price's own precision. A null sum or null amount returns false
        // and leaves the session unchanged.
        val result = addPrices(withTwoDecimalsInCurrencyUnits, inputPrice)?.withPrecision(current.precision)
        val amount = result?.amount ?: return false
        // unscaledValue drops the decimal point; for example, 123.45 at scale 2 is stored as
        // 12345.
        return session.data.setPriceAmount(amount.unscaledValue().toLong())
    }

    override fun isActiveFor(session: TcoSession) = session.interaction.focus == TcoSessionInteraction.InteractionFocus.sum

    override fun onFinishInflate() {
        super.onFinishInflate()
        val inputContainer = ViewBindings.findChildViewById<FrameLayout>(this, R.id.container_input)
            ?: throw missingView(R.id.container_input)
        val numberPad = ViewBindings.findChildViewById<NumberPadView>(this, R.id.number_pad)
            ?: throw missingView(R.id.number_pad)
        // Checked only for presence; the binding keeps no reference to it.
        ViewBindings.findChildViewById<FrameLayout>(this, R.id.selection_frame)
            ?: throw missingView(R.id.selection_frame)
        val tapGuard = ViewBindings.findChildViewById<View>(this, R.id.tap_guard)
            ?: throw missingView(R.id.tap_guard)
        binding = PanelTcoInputSumBinding(this, inputContainer, numberPad, tapGuard)
        numberPad.setListener(this)
        // A tap outside the input clears the focus.
        binding.tapGuard.setOnClickListener {
            session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.none)
        }
    }

    private fun missingView(id: Int) =
        NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    override fun getTapGuard() = binding.tapGuard

    override fun getInputContainer() = binding.containerInput

    override fun onDelete(): Boolean {
        // Delete divides the two-decimal price by ten and rounds back to two places with
        // roundingMode. For example, 12.34 becomes 1.234 and then 1.23, unless the mode rounds
        // upward.
        val current = session.data.computePrice()
        val withTwoDecimals = current.withPrecision(2)
        val withTwoDecimalsInCurrencyUnits = PriceEntity(
            withTwoDecimals.amount?.movePointLeft(1)?.setScale(withTwoDecimals.precision, roundingMode),
            withTwoDecimals.precision,
            withTwoDecimals.currency
        )
        // Returns false when either conversion yields no amount; otherwise the session decides the
        // result.
        val result = withTwoDecimalsInCurrencyUnits.withPrecision(current.precision)
        val amount = result?.amount ?: return false
        return session.data.setPriceAmount(amount.unscaledValue().toLong())
    }
}
