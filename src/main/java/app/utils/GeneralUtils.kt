/*
 * Gathers small helpers that concatenate strings, append to builders, drive Compose composer calls
 * and register Koin bean definitions in modules. They share no state, and each works only on its
 * arguments.
 */
package app.utils

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.PreconditionsKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.TextStyle
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.ReflectionFactory
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

object GeneralUtils {
    /**
     * Example: hashCode 10, constructorId 2 and hashCodeArg 31 give (10 + 2) * 31 = 372. Int
     * overflow wraps silently.
     */
    fun computeStyleHash(constructorId: Int, hashCodeArg: Int, textStyle: TextStyle): Int =
        (textStyle.hashCode() + constructorId) * hashCodeArg

    fun restoreComposer(composer: ComposerImpl, insertedArg: Boolean, keyArg: Int): Any? {
        composer.q(insertedArg)
        composer.X(keyArg)
        return composer.M()
    }

    /**
     * Example: value 5, prefix "(" and suffix ")" give "(5)".
     */
    fun joinWithText(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    fun appendViewText(target: RecyclerView, builder: StringBuilder): String {
        // Returns the whole builder content, including any text appended before this call.
        builder.append(target.B())
        return builder.toString()
    }

    /**
     * Example: ("a", 1, "b", 2) gives "a1b2".
     */
    fun concatFour(a: String, b: Int, c: String, d: Int): String = a + b + c + d

    fun concatFive(a: String, b: Int, c: String, d: Int, e: String): String = a + b + c + d + e

    fun appendClassName(target: ReflectionFactory, cls: Class<*>, builder: StringBuilder): String {
        builder.append(target.b(cls))
        return builder.toString()
    }

    fun newStringBuilder(a: String, b: Int, c: String, d: Int, e: String): StringBuilder = StringBuilder(a + b + c + d + e)

    /**
     * Always returns a new empty builder; key and message go only to the Intrinsics call.
     */
    fun checkedBuilder(key: String?, message: String): StringBuilder {
        Intrinsics.e(key, message)
        return StringBuilder()
    }

    fun <T> putAndCreateList(key: Int, target: HashMap<Int, ArrayList<T>>, list: ArrayList<T>, capacity: Int, item: T): ArrayList<T> {
        // Any list already under key is replaced. The returned list holds only item and is not put
        // in the map.
        target[key] = list
        return ArrayList<T>(capacity).apply { add(item) }
    }

    /**
     * A FactoryInstanceFactory makes a new instance on each resolution, while the
     * SingleInstanceFactory below keeps one shared instance.
     */
    fun <T> addFactoryToModule(definition: BeanDefinition<T>, target: Module): FactoryInstanceFactory<T> {
        val instanceFactory = FactoryInstanceFactory(definition)
        target.b(instanceFactory)
        return instanceFactory
    }

    fun <T> addSingleToModule(definition: BeanDefinition<T>, target: Module): SingleInstanceFactory<T> {
        val instanceFactory = SingleInstanceFactory(definition)
        target.b(instanceFactory)
        return instanceFactory
    }

    fun invokeComposable(param: Int, target: ComposableLambdaImpl, composer: ComposerImpl, flag: Boolean) {
        // The lambda runs with the composer before the composer receives flag.
        target.invoke(composer, param)
        composer.q(flag)
    }

    fun assertNull(type: Any?) {
        // Any non-null argument throws ClassCastException; null returns normally.
        if (type != null) throw ClassCastException()
    }

    fun appendAll(target: StringBuilder, a: Int, b: String, c: String, d: String) {
        target.append(a)
        target.append(b)
        target.append(c)
        target.append(d)
    }

    fun <T> addFactoryBean(target: BeanDefinition<T>, module: Module): FactoryInstanceFactory<T> {
        val instanceFactory = FactoryInstanceFactory(target)
        module.b(instanceFactory)
        return instanceFactory
    }

    fun <T> addSingleBean(target: BeanDefinition<T>, module: Module): SingleInstanceFactory<T> {
        val instanceFactory = SingleInstanceFactory(target)
        module.b(instanceFactory)
        return instanceFactory
    }

    /**
     * Builds the text as a, b, c, d in that order and passes it to PreconditionsKt.b. If that call
     * returns, a NullPointerException is thrown, so this function never returns normally.
     */
    fun failWithMessage(target: StringBuilder, a: Int, b: String, c: String, d: String): Nothing {
        target.append(a)
        target.append(b)
        target.append(c)
        target.append(d)
        PreconditionsKt.b(target.toString())
        throw NullPointerException()
    }
}
