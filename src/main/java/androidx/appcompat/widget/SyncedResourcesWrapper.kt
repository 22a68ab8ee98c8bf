/*
 * Wraps a Resources object and keeps the wrapper's internal implementation in step with the base
 * object's before each resource lookup. The sync step reads the mResourcesImpl field from both
 * objects through applyToField and FieldGetter and compares them. If the two references differ, it
 * reflectively calls setImpl on the wrapper with the base's value. Every override runs this sync
 * first, then answers either straight from baseResources or through the ResourcesWrapper
 * superclass. The sync step locks on the wrapper instance, and any reflective failure is logged or
 * skipped, so the lookup itself still goes ahead.
 */
package androidx.appcompat.widget

import android.content.res.AssetFileDescriptor
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.Resources.Theme
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.content.res.loader.ResourcesLoader
import android.graphics.Movie
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import com.phrase.android.sdk.PhraseLog
import com.phrase.android.sdk.inject.FieldGetter
import com.phrase.android.sdk.inject.applyToField
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import org.xmlpull.v1.XmlPullParserException

/**
 * The class is abstract and the text lookups are left open, so subclasses can change what text is
 * returned. The other overrides are final, and each of them always syncs before it delegates.
 * baseResources goes to the superclass and is also kept here for the direct calls.
 */
internal abstract class SyncedResourcesWrapper(private val baseResources: Resources) :
    ResourcesWrapper(baseResources) {


    /**
     * Syncs once at construction, so the wrapper can share the base implementation before any
     * lookup.
     */
    init {
        syncResourceImpl()
    }

    // Copies the base resources' ResourcesImpl into this wrapper when the two differ
    protected fun syncResourceImpl() {
        // Locking on the wrapper makes the read, compare and setImpl steps one unit relative to
        // other calls on the same instance, so two threads cannot interleave a swap.
        synchronized(this@SyncedResourcesWrapper) {
            // If the read throws or yields null, the method returns quietly and the wrapper keeps
            // whatever implementation it already has.
            val resourceImpl = runCatching {
                baseResources.javaClass.applyToField("mResourcesImpl", FieldGetter(baseResources))
            }.getOrNull() ?: return
            // The same field is read on this wrapper, and the method bails out the same way if
            // that read fails.
            val selfResourceImpl = runCatching {
                this@SyncedResourcesWrapper.javaClass.applyToField("mResourcesImpl", FieldGetter(this@SyncedResourcesWrapper))
            }.getOrNull() ?: return

            // The check is by reference (!==), so after one successful sync later calls only pay
            // for the two reflective reads.
            if (selfResourceImpl !== resourceImpl) {
                PhraseLog.logVerbose("Syncing the ResourceImpl")
                runCatching {
                    // getMethod is keyed on the runtime class of the base implementation, so the
                    // parameter type must match that class for the lookup to succeed. Any
                    // reflective exception goes to onFailure.
                    val setImplMethod: Method =
                        this@SyncedResourcesWrapper.javaClass.getMethod(
                            "setImpl",
                            resourceImpl.javaClass,
                        )
                    // The accessibility flag is saved here and restored after the invoke, so the
                    // Method object is left as it was found.
                    val wasAccessible = setImplMethod.isAccessible
                    setImplMethod.isAccessible = true
                    setImplMethod.invoke(this@SyncedResourcesWrapper, resourceImpl)
                    setImplMethod.isAccessible = wasAccessible
                }.onFailure {
                    PhraseLog.logError("Could not sync the ResourceImpl!", it)
                }
            }
        }
    }

    /**
     * addLoaders needs API 30. It syncs before super adds the loaders, so they go onto the wrapper
     * while it holds the synced implementation.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    final override fun addLoaders(vararg loaders: ResourcesLoader) {
        syncResourceImpl()
        super.addLoaders(*loaders)
    }

    final override fun getAnimation(id: Int): XmlResourceParser {
        syncResourceImpl()
        // This group of getters answers directly from baseResources after syncing. They do not go
        // through the superclass.
        return baseResources.getAnimation(id)
    }

    final override fun getBoolean(id: Int): Boolean {
        syncResourceImpl()
        return baseResources.getBoolean(id)
    }

    final override fun getColor(id: Int): Int {
        syncResourceImpl()
        return baseResources.getColor(id)
    }

    /**
     * Needs API 23. Unlike the themeless getColor, this overload goes through super.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    final override fun getColor(id: Int, theme: Theme?): Int {
        syncResourceImpl()
        return super.getColor(id, theme)
    }

    final override fun getColorStateList(id: Int): ColorStateList {
        syncResourceImpl()
        return baseResources.getColorStateList(id)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    final override fun getColorStateList(id: Int, theme: Theme?): ColorStateList {
        syncResourceImpl()
        return super.getColorStateList(id, theme)
    }

    final override fun getConfiguration(): Configuration {
        syncResourceImpl()
        return baseResources.configuration
    }

    final override fun getDimension(id: Int): Float {
        syncResourceImpl()
        return baseResources.getDimension(id)
    }

    final override fun getDimensionPixelOffset(id: Int): Int {
        syncResourceImpl()
        return baseResources.getDimensionPixelOffset(id)
    }

    final override fun getDimensionPixelSize(id: Int): Int {
        syncResourceImpl()
        return baseResources.getDimensionPixelSize(id)
    }

    final override fun getDisplayMetrics(): DisplayMetrics {
        syncResourceImpl()
        return baseResources.displayMetrics
    }

    final override fun getDrawable(id: Int): Drawable {
        syncResourceImpl()
        return baseResources.getDrawable(id)
    }

    /**
     * ResourcesCompat picks the right platform call for the API level. The !! throws
     * NullPointerException if it returns null, because this override promises a non-null Drawable.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    final override fun getDrawable(id: Int, theme: Theme?): Drawable {
        syncResourceImpl()
        return ResourcesCompat.getDrawable(baseResources, id, theme)!!
    }

    /**
     * This overload goes through super and may return null.
     */
    final override fun getDrawableForDensity(id: Int, density: Int): Drawable? {
        syncResourceImpl()
        return super.getDrawableForDensity(id, density)
    }

    /**
     * ResourcesCompat's nullable result is passed on unchanged.
     */
    final override fun getDrawableForDensity(id: Int, density: Int, theme: Theme?): Drawable? {
        syncResourceImpl()
        return ResourcesCompat.getDrawableForDensity(baseResources, id, density, theme)
    }

    /**
     * getFloat needs API 29.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    final override fun getFloat(id: Int): Float {
        syncResourceImpl()
        return super.getFloat(id)
    }

    /**
     * getFont needs API 26.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    final override fun getFont(id: Int): Typeface {
        syncResourceImpl()
        return super.getFont(id)
    }

    final override fun getFraction(id: Int, base: Int, pbase: Int): Float {
        syncResourceImpl()
        return baseResources.getFraction(id, base, pbase)
    }

    final override fun getIdentifier(name: String?, defType: String?, defPackage: String?): Int {
        syncResourceImpl()
        return baseResources.getIdentifier(name, defType, defPackage)
    }

    final override fun getIntArray(id: Int): IntArray {
        syncResourceImpl()
        return baseResources.getIntArray(id)
    }

    final override fun getInteger(id: Int): Int {
        syncResourceImpl()
        return baseResources.getInteger(id)
    }

    final override fun getLayout(id: Int): XmlResourceParser {
        syncResourceImpl()
        return baseResources.getLayout(id)
    }

    final override fun getMovie(id: Int): Movie {
        syncResourceImpl()
        return baseResources.getMovie(id)
    }

    /**
     * This override is not final, unlike most here, so subclasses can replace quantity text. A
     * subclass that calls super still gets the sync first.
     */
    override fun getQuantityText(id: Int, quantity: Int): CharSequence {
        syncResourceImpl()
        return baseResources.getQuantityText(id, quantity)
    }

    final override fun getResourceEntryName(resid: Int): String {
        syncResourceImpl()
        return baseResources.getResourceEntryName(resid)
    }

    final override fun getResourceName(resid: Int): String {
        syncResourceImpl()
        return baseResources.getResourceName(resid)
    }

    final override fun getResourcePackageName(resid: Int): String {
        syncResourceImpl()
        return baseResources.getResourcePackageName(resid)
    }

    final override fun getResourceTypeName(resid: Int): String {
        syncResourceImpl()
        return baseResources.getResourceTypeName(resid)
    }

    /**
     * This override is open to subclasses, like the other text lookups.
     */
    override fun getStringArray(id: Int): Array<String> {
        syncResourceImpl()
        return baseResources.getStringArray(id)
    }

    override fun getText(id: Int): CharSequence {
        syncResourceImpl()
        return baseResources.getText(id)
    }

    /**
     * def is handed to baseResources, which returns it when the id has no text.
     */
    override fun getText(id: Int, def: CharSequence?): CharSequence {
        syncResourceImpl()
        return baseResources.getText(id, def)
    }

    override fun getTextArray(id: Int): Array<CharSequence> {
        syncResourceImpl()
        return baseResources.getTextArray(id)
    }

    /**
     * This override fills outValue in place and returns nothing. It resolves through super after
     * the sync.
     */
    final override fun getValue(id: Int, outValue: TypedValue?, resolveRefs: Boolean) {
        syncResourceImpl()
        super.getValue(id, outValue, resolveRefs)
    }

    final override fun getValue(name: String?, outValue: TypedValue?, resolveRefs: Boolean) {
        syncResourceImpl()
        super.getValue(name, outValue, resolveRefs)
    }

    /**
     * This overload needs API 15.
     */
    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    final override fun getValueForDensity(id: Int, density: Int, outValue: TypedValue?, resolveRefs: Boolean) {
        syncResourceImpl()
        super.getValueForDensity(id, density, outValue, resolveRefs)
    }

    final override fun getXml(id: Int): XmlResourceParser {
        syncResourceImpl()
        return baseResources.getXml(id)
    }

    final override fun obtainAttributes(set: AttributeSet?, attrs: IntArray?): TypedArray {
        syncResourceImpl()
        return baseResources.obtainAttributes(set, attrs)
    }

    final override fun obtainTypedArray(id: Int): TypedArray {
        syncResourceImpl()
        return baseResources.obtainTypedArray(id)
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    final override fun openRawResource(id: Int): InputStream {
        syncResourceImpl()
        return baseResources.openRawResource(id)
    }

    final override fun openRawResource(id: Int, value: TypedValue?): InputStream {
        syncResourceImpl()
        return baseResources.openRawResource(id, value)
    }

    /**
     * The caller owns the returned descriptor and must close it.
     */
    final override fun openRawResourceFd(id: Int): AssetFileDescriptor {
        syncResourceImpl()
        return baseResources.openRawResourceFd(id)
    }

    @Throws(XmlPullParserException::class)
    final override fun parseBundleExtra(tagName: String?, attrs: AttributeSet?, outBundle: Bundle?) {
        syncResourceImpl()
        super.parseBundleExtra(tagName, attrs, outBundle)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    final override fun parseBundleExtras(parser: XmlResourceParser?, outBundle: Bundle?) {
        syncResourceImpl()
        super.parseBundleExtras(parser, outBundle)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    final override fun removeLoaders(vararg loaders: ResourcesLoader) {
        syncResourceImpl()
        super.removeLoaders(*loaders)
    }

    /**
     * The sync runs first. When it succeeds, super applies the new configuration while the wrapper
     * holds the same implementation reference as baseResources.
     */
    final override fun updateConfiguration(config: Configuration?, metrics: DisplayMetrics?) {
        syncResourceImpl()
        super.updateConfiguration(config, metrics)
    }
}
