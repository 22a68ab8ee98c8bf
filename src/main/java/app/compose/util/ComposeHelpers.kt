/*
 * Stateless static helpers, each called on its own: string joins through a new or passed
 * StringBuilder, hash steps of the form (value.hashCode() + hash) * multiplier, sums added to
 * protobuf size calls, a linear float remap, and calls forwarded to composers and request
 * builders. These objects come from the caller.
 */
package app.compose.util

import android.util.Log
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.`CanvasDrawScope$drawContext$1`
import com.google.android.gms.internal.measurement.zzll
import com.google.protobuf.CodedOutputStream
import com.cyvilio.network.common.model.NetworkRequestBuilder
import kotlin.jvm.internal.ReflectionFactory
import kotlinx.coroutines.internal.ContextScope
import kotlinx.serialization.SerializersKt

/**
 * Shared helpers for string building, hash codes, size sums and Compose calls.
 */
public object ComposeHelpers {
  @JvmStatic
  public fun applyTransform(context: `CanvasDrawScope$drawContext$1`, value: Long) {
    context.a().q()
    context.j(value)
  }

  @JvmStatic
  public fun throwIfNotNull(value: zzll?) {
    if (value != null) {
      throw ClassCastException()
    }
  }

  @JvmStatic
  public fun setSerializers(
    factory: ReflectionFactory,
    responseClass: Class<*>,
    builder: NetworkRequestBuilder<Any?, Any?>,
    errorClass: Class<*>,
  ) {
    builder.setResponseSerializer(SerializersKt.b(factory.b(responseClass)))
    builder.setErrorSerializer(SerializersKt.b(factory.b(errorClass)))
  }

  /**
   * Adds the three ints to what CodedOutputStream.v returns for value; Int addition wraps silently
   * on overflow.
   */
  @JvmStatic
  public fun protobufSizeSum(value: Int, first: Int, second: Int, third: Int): Int =
    CodedOutputStream.v(value) + first + second + third

  /**
   * Linear remap: value 5, origin 1, scale 2 and offset 3 give (5 - 1) * 2 + 3 = 11.
   */
  @JvmStatic
  public fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float =
    (value - origin) * scale + offset

  @JvmStatic
  public fun hashFloat(value: Float, hash: Int, multiplier: Int): Int =
    (value.hashCode() + hash) * multiplier

  /**
   * An Int hashes to itself, so hashInt(5, 7, 31) gives (5 + 7) * 31 = 372; an overflowing product
   * wraps.
   */
  @JvmStatic
  public fun hashInt(value: Int, hash: Int, multiplier: Int): Int =
    (value.hashCode() + hash) * multiplier

  @JvmStatic
  public fun tinkProtobufSizeSum(value: Int, first: Int, second: Int, third: Int): Int =
    com.google.crypto.tink.shaded.protobuf.CodedOutputStream.u(value) + first + second + third

  /**
   * Unlike hashFloat and hashInt, this and the string and boolean variants take the value as the
   * last argument.
   */
  @JvmStatic
  public fun hashLong(hash: Int, multiplier: Int, value: Long): Int =
    (value.hashCode() + hash) * multiplier

  @JvmStatic
  public fun hashString(hash: Int, multiplier: Int, value: String): Int =
    (value.hashCode() + hash) * multiplier

  /**
   * Boolean.hashCode is 1231 for true and 1237 for false, so hashBoolean(0, 31, true) gives 1231 *
   * 31 = 38161.
   */
  @JvmStatic
  public fun hashBoolean(hash: Int, multiplier: Int, value: Boolean): Int =
    (value.hashCode() + hash) * multiplier

  /**
   * Builds one canceller around scope, hands that same instance to composer.h0 and then returns it
   * to the caller.
   */
  @JvmStatic
  public fun rememberCanceller(
    scope: ContextScope,
    composer: ComposerImpl,
  ): CompositionScopedCoroutineScopeCanceller {
    val canceller = CompositionScopedCoroutineScopeCanceller(scope)
    composer.h0(canceller)
    return canceller
  }

  /**
   * Each call creates a new builder with only the path set; serializers can then be added with
   * setSerializers.
   */
  @JvmStatic
  public fun newRequestBuilder(path: String): NetworkRequestBuilder<Any?, Any?> {
    val builder = NetworkRequestBuilder<Any?, Any?>()
    builder.setPath(path)
    return builder
  }

  // Fails with a NullPointerException on null, otherwise hands back a ClassCastException to throw.
  @JvmStatic
  public fun classCastFor(value: Any): ClassCastException {
    value.javaClass
    return ClassCastException()
  }

  /**
   * Consumes one element: an empty iterator throws NoSuchElementException and a null element
   * throws NullPointerException through !!; otherwise the ClassCastException is returned, not
   * thrown.
   */
  @JvmStatic
  public fun classCastForNext(iterator: Iterator<*>): ClassCastException {
    iterator.next()!!.javaClass
    return ClassCastException()
  }

  @JvmStatic
  public fun appendInt(value: Int, prefix: String): String =
    StringBuilder(prefix).append(value).toString()

  @JvmStatic
  public fun appendLong(prefix: String, value: Long): String =
    StringBuilder(prefix).append(value).toString()

  /**
   * A null suffix or value is appended as the text null, so wrapObject("a", null, null) returns
   * anullnull.
   */
  @JvmStatic
  public fun wrapObject(prefix: String, suffix: String?, value: Any?): String =
    StringBuilder(prefix).append(value).append(suffix).toString()

  @JvmStatic
  public fun concatFour(first: String, second: String?, third: String?, fourth: String?): String =
    StringBuilder(first).append(second).append(third).append(fourth).toString()

  @JvmStatic
  public fun concatFive(
    first: String,
    second: String?,
    third: String?,
    fourth: String?,
    fifth: String?,
  ): String = StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()

  @JvmStatic
  public fun wrapList(prefix: String, suffix: String?, list: List<*>?): String =
    StringBuilder(prefix).append(list).append(suffix).toString()

  /**
   * This and the following append methods change the passed builder and return its whole content,
   * not only the appended part.
   */
  @JvmStatic
  public fun appendFloatAndChar(builder: StringBuilder, value: Float, end: Char): String {
    builder.append(value)
    builder.append(end)
    return builder.toString()
  }

  @JvmStatic
  public fun appendStringAndChar(builder: StringBuilder, value: String?, end: Char): String {
    builder.append(value)
    builder.append(end)
    return builder.toString()
  }

  @JvmStatic
  public fun appendListAndString(builder: StringBuilder, list: List<*>?, suffix: String?): String {
    builder.append(list)
    builder.append(suffix)
    return builder.toString()
  }

  @JvmStatic
  public fun appendBooleanAndChar(builder: StringBuilder, value: Boolean, end: Char): String {
    builder.append(value)
    builder.append(end)
    return builder.toString()
  }

  @JvmStatic
  public fun appendBooleanAndString(builder: StringBuilder, value: Boolean, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  /**
   * Returns the builder rather than a String so callers can keep appending, for example with
   * appendStringAndChar.
   */
  @JvmStatic
  public fun builderOf(first: String, second: String?, third: String?): StringBuilder =
    StringBuilder(first).append(second).append(third)

  @JvmStatic
  public fun updateAndApply(
    value: Int,
    composer: ComposerImpl,
    key: Int,
    block: Function2<Any?, Any?, Unit>,
  ) {
    composer.h0(value)
    composer.b(key, block)
  }

  /**
   * Logs prefix followed by value under tag; prefix "count=" and value 3 log count=3.
   */
  @JvmStatic
  public fun logDebug(value: Int, prefix: String, tag: String) {
    Log.d(tag, StringBuilder(prefix).append(value).toString())
  }

  @JvmStatic
  public fun appendColor(color: Long, suffix: String?, builder: StringBuilder) {
    builder.append(Color.i(color) as Any?)
    builder.append(suffix)
  }
}
