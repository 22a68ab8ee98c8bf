package navigation

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.cyvilio.native_tanktaler_android.main.common.navigation.BottomNavigationItem
import com.cyvilio.native_tanktaler_android.main.common.navigation.BottomNavigationItemWithDeepLinks

/**
 * Keeps the bottom bar's selected tab on the tab whose graph holds the current destination (the
 * route's first segment is the tab's route); dialogs and other routes leave it as it is.
 */
class LoginRegisterRouteHandler(
    private val deepLinkItems: List<BottomNavigationItemWithDeepLinks>,
    private val selectedItem: MutableState<BottomNavigationItem>,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val tabRoute = destination.route?.substringBefore('/')?.substringBefore('?') ?: return
        deepLinkItems.firstOrNull { it.bottomNavigationItem.feature.route == tabRoute }
            ?.let { selectedItem.value = it.bottomNavigationItem }
    }
}
