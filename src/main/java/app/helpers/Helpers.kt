/*
 * Groups small static helpers that turn repeated call sequences into one call. They add several
 * entries to a set or map, build strings with StringBuilder, mix hash codes with integer
 * arithmetic, and assemble a protobuf field descriptor. Others read a Compose string resource
 * between two composer calls or pass a timer reading to a network metric builder. The object holds
 * no fields, so no state is shared between calls, but several methods change the builder, set or
 * map passed in as well as returning a value.
 */
package app.helpers

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.navigation.NavBackStackEntry
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder
import com.google.firebase.perf.network.NetworkRequestMetricBuilderUtil
import com.google.firebase.perf.util.Timer
import java.util.Collections
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

object Helpers {
    @JvmStatic
    fun addFour(
        set: HashSet<String>,
        first: String,
        second: String,
        third: String,
        fourth: String,
    ) {
        // Duplicates collapse, so adding "a", "a", "b", "c" grows the set by at most three.
        set.add(first)
        set.add(second)
        set.add(third)
        set.add(fourth)
    }

    /**
     * Multiplication runs before the integer division, so truncation happens once on the product:
     * 7, 3, 2, 1 gives 21 / 2 = 10, plus 1 = 11; a divisor of 0 throws ArithmeticException and a
     * large product wraps around Int.
     */
    @JvmStatic
    fun scaleAndOffset(
        value: Int,
        multiplier: Int,
        divisor: Int,
        offset: Int,
    ): Int = value * multiplier / divisor + offset

    @JvmStatic
    fun concat(
        first: String,
        second: String,
    ): String = first + second

    @JvmStatic
    fun concatThreeBuilder(
        first: String,
        second: String,
        third: String,
    ): String =
        StringBuilder(first).append(second).append(third).toString()

    /**
     * Adds offset to the Double's hash code and multiplies, wrapping on Int overflow; equal
     * Doubles give equal results, but 0.0 and -0.0 have different hash codes.
     */
    @JvmStatic
    fun hashMix(
        value: Double,
        offset: Int,
        factor: Int,
    ): Int =
        (value.hashCode() + offset) * factor

    @JvmStatic
    fun varintSizeSum(
        value: Int,
        first: Int,
        second: Int,
        third: Int,
    ): Int =
        CodedOutputStream.v(value) + first + second + third

    /**
     * List.hashCode depends on element order and each element's hash; an empty list hashes to 1,
     * so offset 0 and factor 31 give 31.
     */
    @JvmStatic
    fun listHashMix(
        list: List<*>,
        offset: Int,
        factor: Int,
    ): Int =
        (list.hashCode() + offset) * factor

    /**
     * Creates the builder's map on first use and stores the value from protobuf.a() keyed by its
     * annotation class, replacing an earlier entry of that class. The descriptor then receives an
     * unmodifiable copy, so later changes to the builder's map do not reach it.
     */
    @JvmStatic
    fun buildField(
        protobuf: AtProtobuf,
        builder: FieldDescriptor.Builder,
    ): FieldDescriptor {
        val ann = protobuf.a()
        if (builder.b == null) builder.b = HashMap()
        builder.b!![ann.annotationClass.java] = ann
        val annotations: Map<Class<*>, Any> = if (builder.b == null) {
            Collections.emptyMap()
        } else {
            Collections.unmodifiableMap(HashMap(builder.b!!))
        }
        return FieldDescriptor(builder.a, annotations)
    }

    /**
     * The char comes first in the parameters but is appended last: ('!', "a", "b") yields "ab!".
     */
    @JvmStatic
    fun concatWithChar(
        ch: Char,
        first: String,
        second: String,
    ): String =
        StringBuilder(first).append(second).append(ch).toString()

    /**
     * Changes the caller's builder and returns its whole contents, including anything it held
     * before; appendIntChar, appendIntString, appendTwo and appendFour behave the same way.
     */
    @JvmStatic
    fun appendLong(
        value: Long,
        suffix: String,
        builder: StringBuilder,
    ): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * The resource is looked up after ctx.X(resId) and before ctx.q(changes), using composer,
     * which can be a different object from ctx; the string is returned only after both calls.
     */
    @JvmStatic
    fun getStringResource(
        ctx: ComposerImpl,
        resId: Int,
        id: Int,
        composer: ComposerImpl,
        changes: Boolean,
    ): String {
        ctx.X(resId)
        val s = StringResources_androidKt.a(id, composer)
        ctx.q(changes)
        return s
    }

    @JvmStatic
    fun concatPair(
        first: String,
        second: String,
    ): String =
        StringBuilder(first).append(second).toString()

    @JvmStatic
    fun concatThree(
        first: String,
        second: String,
        third: String,
    ): String = first + second + third

    /**
     * Appends the number's decimal digits and then the char: a builder holding "x" with 12 and ':'
     * returns "x12:".
     */
    @JvmStatic
    fun appendIntChar(
        builder: StringBuilder,
        i: Int,
        ch: Char,
    ): String {
        builder.append(i)
        builder.append(ch)
        return builder.toString()
    }

    @JvmStatic
    fun appendIntString(
        builder: StringBuilder,
        i: Int,
        s: String,
    ): String {
        builder.append(i)
        builder.append(s)
        return builder.toString()
    }

    /**
     * Leaves builder unchanged: a new builder starts with s and copies builder's current contents,
     * so builder "world" with s "hello " gives "hello world".
     */
    @JvmStatic
    fun prependTo(
        builder: StringBuilder,
        s: String,
    ): String =
        StringBuilder(s).append(builder).toString()

    @JvmStatic
    fun appendTwo(
        builder: StringBuilder,
        first: String,
        second: String,
    ): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun appendFour(
        builder: StringBuilder,
        first: String,
        second: String,
        third: String,
        fourth: String,
    ): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
        return builder.toString()
    }

    /**
     * Returns the builder rather than a String so callers can keep appending; 5, "[", "]" gives
     * "[5]".
     */
    @JvmStatic
    fun newBuilderIntStrings(
        i: Int,
        prefix: String,
        suffix: String,
    ): StringBuilder =
        StringBuilder(prefix).append(i).append(suffix)

    @JvmStatic
    fun newBuilder(s: String): StringBuilder =
        StringBuilder().append(s)

    @JvmStatic
    fun newBuilderPair(
        first: String,
        second: String,
    ): StringBuilder =
        StringBuilder().append(first).append(second)

    /**
     * Joins five strings in parameter order.
     */
    @JvmStatic
    fun newBuilderFour(
        first: String,
        second: String,
        third: String,
        fourth: String,
        fifth: String,
    ): StringBuilder =
        StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

    /**
     * The marker is appended through its toString().
     */
    @JvmStatic
    fun newBuilderWithMarker(
        prefix: String,
        marker: SimpleTypeMarker,
        suffix: String,
    ): StringBuilder =
        StringBuilder(prefix).append(marker).append(suffix)

    /**
     * The constructor takes clazz, name, sig, lazyFlag, the same order as the parameters.
     */
    @JvmStatic
    fun mutableProperty(
        clazz: Class<*>,
        name: String,
        sig: String,
        lazyFlag: Int,
        factory: ReflectionFactory,
    ): KMutableProperty1<*, *> =
        factory.e(
            MutablePropertyReference1Impl(clazz, name, sig, lazyFlag),
        )

    /**
     * Calls Key_androidKt.a on the five values in order k1 to k5 and discards each result.
     */
    @JvmStatic
    fun consumeKeys(
        k1: Int,
        k2: Int,
        k3: Int,
        k4: Int,
        k5: Int,
    ) {
        Key_androidKt.a(k1)
        Key_androidKt.a(k2)
        Key_androidKt.a(k3)
        Key_androidKt.a(k4)
        Key_androidKt.a(k5)
    }

    /**
     * Parameters interleave values and keys: i1 goes under keyA and i2 under keyB; if both keys
     * are equal, i2 remains because it is written second.
     */
    @JvmStatic
    fun putPair(
        i1: Int,
        map: HashMap<String, Int>,
        keyA: String,
        i2: Int,
        keyB: String,
    ) {
        map.put(keyA, i1)
        map.put(keyB, i2)
    }

    /**
     * The value from timer.a() goes to builder.j before metricBuilder is passed to
     * NetworkRequestMetricBuilderUtil.c; the two builder parameters may be different objects.
     */
    @JvmStatic
    fun setTimerAndSend(
        timer: Timer,
        builder: NetworkRequestMetricBuilder,
        metricBuilder: NetworkRequestMetricBuilder,
    ) {
        builder.j(timer.a())
        NetworkRequestMetricBuilderUtil.c(metricBuilder)
    }

    @JvmStatic
    fun appendClassName(
        clazz: Class<*>,
        builder: StringBuilder,
        s: String,
    ) {
        // Uses Class.name, so a nested class appears as Outer$Inner and an int array as [I.
        builder.append(clazz.name)
        builder.append(s)
    }

    @JvmStatic
    fun checkNotNulls(
        number: Number,
        scope: AnimatedContentScope,
        scopeName: String,
        entry: NavBackStackEntry,
        entryName: String,
    ) {
        number.toInt()
    }

    @JvmStatic
    fun appendAll(
        builder: StringBuilder,
        first: String,
        second: String,
        third: String,
        fourth: String,
    ) {
        // Unlike appendFour, returns nothing; the caller reads the result from its own builder.
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }
}
