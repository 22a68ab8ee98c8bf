/*
 * Contract for loyalty pages: bind to an owning fragment, then receive lifecycle callbacks.
 */
package com.cyvilio.native_tanktaler_android.view.loyalty

interface LoyaltyPage {
  fun setUp(ownerFragment: LoyaltyFragment)

  fun onResume()
  fun onPause()
}
