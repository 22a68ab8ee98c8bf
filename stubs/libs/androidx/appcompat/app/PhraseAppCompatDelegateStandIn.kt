// Stand-in for the Phrase OTA SDK's PhraseAppCompatDelegate (com.phrase.android:ota-sdk, not served
// by Maven Central; the project's renamed partial copy lacks it). It hands every call to the
// activity's own AppCompatDelegate and wraps the contexts it creates with Phrase.wrapContext, so
// resources are read through PhraseResources; menus are inflated through the SDK's PhraseMenuInflater.
package androidx.appcompat.app

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import com.phrase.android.sdk.Phrase
import com.phrase.android.sdk.inject.PhraseMenuInflater

class PhraseAppCompatDelegate(
    private val activity: AppCompatActivity,
    private val wrapped: AppCompatDelegate,
) : AppCompatDelegate() {

    override fun attachBaseContext2(context: Context): Context =
        Phrase.wrapContext(wrapped.attachBaseContext2(context))

    override fun getContextForDelegate(): Context? = wrapped.contextForDelegate
    override fun getSupportActionBar(): ActionBar? = wrapped.supportActionBar
    override fun setSupportActionBar(toolbar: Toolbar?) = wrapped.setSupportActionBar(toolbar)
    override fun getMenuInflater(): MenuInflater = PhraseMenuInflater(activity, wrapped.menuInflater)
    override fun onCreate(savedInstanceState: Bundle?) = wrapped.onCreate(savedInstanceState)
    override fun onPostCreate(savedInstanceState: Bundle?) = wrapped.onPostCreate(savedInstanceState)
    override fun onConfigurationChanged(newConfig: Configuration?) = wrapped.onConfigurationChanged(newConfig)
    override fun onStart() = wrapped.onStart()
    override fun onStop() = wrapped.onStop()
    override fun onPostResume() = wrapped.onPostResume()
    override fun <T : View?> findViewById(id: Int): T? = wrapped.findViewById(id)
    override fun setContentView(v: View?) = wrapped.setContentView(v)
    override fun setContentView(resId: Int) = wrapped.setContentView(resId)
    override fun setContentView(v: View?, lp: ViewGroup.LayoutParams?) = wrapped.setContentView(v, lp)
    override fun addContentView(v: View?, lp: ViewGroup.LayoutParams?) = wrapped.addContentView(v, lp)
    override fun setTitle(title: CharSequence?) = wrapped.setTitle(title)
    override fun invalidateOptionsMenu() = wrapped.invalidateOptionsMenu()
    override fun onDestroy() = wrapped.onDestroy()
    override fun getDrawerToggleDelegate(): ActionBarDrawerToggle.Delegate? = wrapped.drawerToggleDelegate
    override fun requestWindowFeature(featureId: Int): Boolean = wrapped.requestWindowFeature(featureId)
    override fun hasWindowFeature(featureId: Int): Boolean = wrapped.hasWindowFeature(featureId)
    override fun startSupportActionMode(callback: ActionMode.Callback): ActionMode? =
        wrapped.startSupportActionMode(callback)
    override fun installViewFactory() = wrapped.installViewFactory()
    override fun createView(parent: View?, name: String?, context: Context, attrs: AttributeSet): View? =
        wrapped.createView(parent, name, context, attrs)
    override fun setHandleNativeActionModesEnabled(enabled: Boolean) =
        wrapped.setHandleNativeActionModesEnabled(enabled)
    override fun isHandleNativeActionModesEnabled(): Boolean = wrapped.isHandleNativeActionModesEnabled
    override fun onSaveInstanceState(outState: Bundle) = wrapped.onSaveInstanceState(outState)
    override fun applyDayNight(): Boolean = wrapped.applyDayNight()
    override fun setLocalNightMode(mode: Int) = wrapped.setLocalNightMode(mode)
    override fun getLocalNightMode(): Int = wrapped.localNightMode
}
