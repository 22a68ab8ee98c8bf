/*
 * Lets the user buy a tax book for one car, the thing whose id comes in the "thingId" extra.
 * onCreate checks the id, links the terms checkbox to the buy button and sets up the buy click.
 * That click shows a loading dialog and sends a one-item BuyShopItemsBody through
 * ShopItemsRepository, passing this activity as the IBuyTaxBookRequestListener. onResume resets
 * the screen and finishes unless the preferred payment method is subscribed. It then loads the
 * shop item in a main-thread coroutine to show the product title and price. The dialogs are tied
 * together by tag strings, and the coroutine job is cancelled in onDestroy.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.listeners.IBuyTaxBookRequestListener
import com.cyvilio.native_tanktaler_android.core.model.ShopItem
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPPaymentStatus
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.model.shop.BuyShopItemsBody
import com.cyvilio.native_tanktaler_android.core.model.shop.ShopItemDefinition
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.core.shop.ShopItemsRepository
import com.cyvilio.native_tanktaler_android.core.things.BuyTaxBookRequestListener
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment
import com.cyvilio.ryd.utils.ArrayUtils
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

internal class BuyTaxBookActivity : TankTalerActivity(), IBuyTaxBookRequestListener, RydDialogFragment.OnPrimaryButtonClickListener {

  companion object {

    /**
     * Builds an explicit intent on the application context. replaceExtras swaps out all extras for
     * the given bundle, so the bundle must carry "thingId" or onCreate finishes at once.
     */
    fun createIntent(context: Context, bundle: Bundle?): Intent {
      return Intent(context.applicationContext, BuyTaxBookActivity::class.java).replaceExtras(bundle)
    }

    /**
     * The "DIALOG_TAG_PURCHASING" tag is how onBuyFailed and onBuySucceeded find this dialog again
     * to dismiss it.
     */
    private fun showPurchasingDialog(activity: BuyTaxBookActivity) {
      RydLoadingDialogFragment().show(activity.supportFragmentManager, "DIALOG_TAG_PURCHASING")
    }

    /**
     * The "DIALOG_TAG_LOADING_FAILED" tag makes onPrimaryButtonClick finish the activity when the
     * user taps OK, so the screen never stays open without a price.
     */
    private fun showLoadingFailedDialog(activity: BuyTaxBookActivity) {
      RydDialogFragment.Builder()
              .setTitleResId(R.string.GENERAL_error_title)
              .setTextResId(R.string.EVENTS_dialog_lbl_tax_book_explanation_loading_failed)
              .setButtonTextResId(R.string.GENERAL_btn_ok)
              .show(activity.supportFragmentManager, "DIALOG_TAG_LOADING_FAILED")
    }

    /**
     * Opens the car's terms-of-use URL with the waterBlue toolbar colour. If the car can no longer
     * be found, it only logs and nothing opens.
     */
    private fun showTermsOfUse(activity: BuyTaxBookActivity) {
      val core = Core.instance
      val things = core.things
      val thing = things.getCarThing(activity.thingId)
      if (thing == null) {
        RydLog.logInfo("Can't show terms: Thing missing.")
      } else {
        val color = ContextCompat.getColor(activity, R.color.waterBlue)
        WebUtils.openCustomTab(activity, thing.taxBookAspect().termsOfUseUrl, color)
      }
    }
  }

  /**
   * A SupervisorJob keeps one failed child from cancelling the scope. The handler logs any
   * uncaught exception from a launch instead of crashing. Dispatchers.Main lets the launched code
   * touch views directly.
   */
  private val job = SupervisorJob()
  private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main
          .plus(job)
          .plus(CoroutineExceptionHandler { _, throwable ->
            RydLog.logError(this, "Unexpected failure while loading TaxBook item: $throwable")
          }))

  private val shopItemsRepository: ShopItemsRepository = KoinJavaComponent.get(ShopItemsRepository::class.java)

  /**
   * Set in onCreate. It is blank-checked there before any other method reads it.
   */
  private lateinit var thingId: String
  /**
   * Assigned in onResume before the coroutine launches, and the coroutine reads its costOptionId
   * when matching cost options.
   */
  private lateinit var shopItemDefinition: ShopItemDefinition

  /**
   * Only the loading-failed dialog closes the screen. Other tags, such as the purchase-failed
   * dialog, leave the user on the form.
   */
  override fun onPrimaryButtonClick(tag: String, data: Bundle?) {
    super.onPrimaryButtonClick(tag, data)
    if (tag == "DIALOG_TAG_LOADING_FAILED") {
      finish()
    }
  }

  /**
   * The nullable cast lets this run safely when no purchasing dialog is showing. The activity
   * stays open after the failure dialog, so the purchase can be tried again.
   */
  override fun onBuyFailed() {
    (supportFragmentManager.findFragmentByTag("DIALOG_TAG_PURCHASING") as DialogFragment?)?.dismiss()

    RydDialogFragment.Builder()
            .setTitleResId(R.string.TAXBOOK_BUY_dialog_title_purchase_failed)
            .setTextResId(R.string.TAXBOOK_BUY_dialog_message_purchase_failed)
            .setButtonTextResId(R.string.GENERAL_btn_ok)
            .show(supportFragmentManager, "DIALOG_TAG_PURCHASE_FAILED")
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)

    setContentView(R.layout.activity_buy_taxbook)

    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    val actionBar = supportActionBar
    actionBar?.setDisplayShowTitleEnabled(false)
    val supportActionBar1 = supportActionBar
    supportActionBar1?.setDisplayHomeAsUpEnabled(true)
    val supportActionBar2 = supportActionBar
    supportActionBar2?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)

    // A missing extra becomes "", so the blank check below catches both missing and blank ids. The
    // return stops the rest of setup.
    thingId = intent.getStringExtra("thingId") ?: ""
    if (thingId.isNullOrBlank()) {
      RydLog.logError(this, "Cannot buy TaxBook if no thing id is provided.")
      finish()
      return
    }

    val termsAndConditionsLabel = getString(R.string.TAXBOOK_BUY_lnk_terms_and_conditions)
    // Makes only the terms label text inside the sentence tappable. Tapping it opens the terms
    // rather than toggling the checkbox.
    Util.addClickableSpan(findViewById<AppCompatTextView>(R.id.buyTaxBookTermsAcceptedText), termsAndConditionsLabel, Runnable {
      showTermsOfUse(this@BuyTaxBookActivity)
      // Clears the selection left on the text by tapping the link
      Selection.setSelection(findViewById<AppCompatTextView>(R.id.buyTaxBookTermsAcceptedText)!!.text as Spannable, 0, 0)
    })

    // The buy button starts with the checkbox's current state and then follows it through the
    // listener below, so buying needs accepted terms.
    findViewById<MaterialButton>(R.id.buyTaxBookBuyNowButton)!!.isEnabled = findViewById<AppCompatCheckBox>(R.id.buyTaxBookTermsAcceptedCheck)!!.isChecked


    findViewById<AppCompatCheckBox>(R.id.buyTaxBookTermsAcceptedCheck)!!.setOnCheckedChangeListener { _, isChecked ->
      findViewById<MaterialButton>(R.id.buyTaxBookBuyNowButton)!!.isEnabled = isChecked
    }

    findViewById<MaterialButton>(R.id.buyTaxBookSuccessDoneButton)!!.setOnClickListener {
      finish()
    }
    // The purchasing dialog is shown before the checks on purpose: each early exit calls
    // onBuyFailed, which dismisses it again.
    findViewById<MaterialButton>(R.id.buyTaxBookBuyNowButton)!!.setOnClickListener {
      val id = thingId

      showPurchasingDialog(this)

      val core = Core.instance
      val things = core.things

      val thing = things.getCarThing(id)
      if (thing == null) {
        RydLog.logInfo("Car missing $id. Not buying taxbook.")
        onBuyFailed()
        return@setOnClickListener
      }
      // The car's tax book aspect has to name a shop item. Without one the purchase fails at once.
      val shopItemId = thing.taxBookAspect().shopItem
      if (shopItemId == null) {
        RydLog.logError(things, "Shop item missing for thing $id. Not buying taxbook!", null)
        onBuyFailed()
        return@setOnClickListener
      }

      // The body always holds exactly one item, the tax book definition built from the aspect's
      // shop item.
      val shopItems = ArrayList<ShopItemDefinition>()

      val shopItem = ShopItemDefinition.fromShopPurchaseDefinition(shopItemId)
      shopItems.add(shopItem)

      val body = BuyShopItemsBody(id, shopItems)
      // The listener gets the things store, the car id and this activity, which implements the
      // success and failure callbacks.
      val listener = BuyTaxBookRequestListener(things, id, this)
      shopItemsRepository.buyShopItem(body, listener)
    }

    // When the car exists, the terms URL is prepared ahead of the tap. When it does not, nothing
    // is prepared and no error is shown.
    val core = Core.instance
    val things = core.things
    val thing = things.getCarThing(thingId)
    if (thing != null) {
      val taxBook = thing.taxBookAspect()
      WebUtils.warmUpCustomTab(this, taxBook.termsOfUseUrl)
    }
  }

  /**
   * Cancelling the job stops a running shop item load from updating views after the activity is
   * destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()
    job.cancel()
  }

  /**
   * The toolbar's home arrow behaves exactly like the back button.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onResume() {
    super.onResume()

    // Every resume shows the purchase form with the loading overlay on top and hides the success
    // view. The overlay stays until the price has loaded.
    findViewById<LinearLayout>(R.id.buyTaxBookPurchaseContainer)!!.visibility = View.VISIBLE
    findViewById<FrameLayout>(R.id.buyTaxBookLoadingOverlay)!!.visibility = View.VISIBLE
    findViewById<LinearLayout>(R.id.buyTaxBookSuccessContainer)!!.visibility = View.GONE

    val core = Core.instance
    val storage = core.storage
    val accountFeatures = core.account
    // Payment readiness is read from the PSP account feature through TorriLorSubscriptionProxy,
    // which chooses the preferred method.
    val psp = accountFeatures.getAccountFeature<AccountFeaturePSP>(AccountFeatureType.PSP)
    val proxy = TorriLorSubscriptionProxy(storage, psp)

    val paymentMethod = proxy.getPreferredMethod()
    // Ready only when a preferred method exists and its status is SUBSCRIBED. A subscribed method
    // with a null payload still counts as ready, but the method and card labels keep their layout
    // values.
    val paymentReady = if (paymentMethod != null && paymentMethod.method.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUBSCRIBED) {
      val payload = paymentMethod.method.payload
      if (payload != null) {
        findViewById<AppCompatTextView>(R.id.buyTaxBookPaymentMethod)!!.text = paymentMethod.provider.title ?: ""
        findViewById<AppCompatTextView>(R.id.buyTaxBookPaymentData)!!.text = payload.cardNumber
      }
      true
    } else {
      RydLog.logWarning(this, "Can't buy taxBook before payment is properly set up. Aborted.")
      false
    }

    if (!paymentReady) {
      finish()
    }

    val core1 = Core.instance
    val things = core1.things
    val thing = things.getCarThing(thingId)
    val taxBook = thing?.taxBookAspect()
    val shopItem = taxBook?.shopItem
    // The screen needs a car whose tax book aspect has a shop item with an id. Otherwise it
    // closes.
    if (shopItem?.id == null) {
      RydLog.logError(this, "Not showing buy taxbook screen cause thing {$thingId} does not have it or is missing or corrupt")
      finish()
      return
    }
    // The definition's own id is checked separately, because that id is what the repository is
    // asked to load.
    shopItemDefinition = ShopItemDefinition.fromShopPurchaseDefinition(shopItem)
    val shopItemIdToBuy = shopItemDefinition.id
    if (shopItemIdToBuy == null) {
      RydLog.logError(this, "Could not load missing tax book shop item. Finish.")
      finish()
      return
    }

    // On success the loaded item fills in the title and price. If the item cannot be loaded, the
    // failure dialog appears and the overlay stays visible.
    scope.launch {
      val shopItemEntity = shopItemsRepository.getShopItem(shopItemIdToBuy)
      if (shopItemEntity == null) {
        showLoadingFailedDialog(this@BuyTaxBookActivity)
      } else {
        // Picks the cost option whose id equals the definition's costOptionId. If none matches,
        // loading counts as failed.
        val costOption = ArrayUtils.find(shopItemEntity.costOptions, ArrayUtils.IFilter<ShopItem.CostOption> { candidate ->
          candidate.id == shopItemDefinition.costOptionId
        })
        if (costOption == null) {
          showLoadingFailedDialog(this@BuyTaxBookActivity)
        } else {
          // The overlay is hidden only on this path, once both the item and its cost option are
          // known.
          findViewById<FrameLayout>(R.id.buyTaxBookLoadingOverlay)!!.visibility = View.GONE
          findViewById<AppCompatTextView>(R.id.buyTaxBookProduct)!!.text = shopItemEntity.title ?: ""
          val tcoPrice = costOption.asTcoPrice()
          // The price is formatted with formatToString(true, 2). If the cost option gives no
          // price, "-.--" is shown.
          if (tcoPrice != null) {
            findViewById<AppCompatTextView>(R.id.buyTaxBookAmount)!!.text = tcoPrice.formatToString(true, 2)
          } else {
            findViewById<AppCompatTextView>(R.id.buyTaxBookAmount)!!.text = "-.--"
          }
        }
      }
    }
  }

  /**
   * Dismisses the purchasing dialog, then replaces the form with the success view, whose done
   * button closes the screen.
   */
  override fun onBuySucceeded() {
    (supportFragmentManager.findFragmentByTag("DIALOG_TAG_PURCHASING") as DialogFragment?)?.dismiss()

    // If the success container cannot be found, the layout is gone, so nothing is shown and the
    // event is only logged.
    if (findViewById<LinearLayout>(R.id.buyTaxBookSuccessContainer) != null) {
      findViewById<LinearLayout>(R.id.buyTaxBookSuccessContainer)!!.visibility = View.VISIBLE
      findViewById<LinearLayout>(R.id.buyTaxBookPurchaseContainer)!!.visibility = View.GONE
      findViewById<FrameLayout>(R.id.buyTaxBookLoadingOverlay)!!.visibility = View.GONE
    } else {
      RydLog.logError(this, "Success overlay is missing. Out of lifecycle?? Investigate.")
    }

  }
}
