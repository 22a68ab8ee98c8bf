/*
 * Derives a Locale, its code, a lookup key and a display name once, at construction, from an
 * environment, a distribution, a default Locale and an optional custom code. Identity rests on
 * those four inputs only.
 */
package com.phrase.android.sdk

import java.util.Locale

/**
 * This class provides a grouping which represents the identity of a "Locale".
 */
public class LocaleBundle(
  environment: String,
  distribution: String,
  defaultLocale: Locale,
  customLocaleCode: String?,
) {
  @JvmField
  val environment: String
  @JvmField
  val distribution: String
  @JvmField
  val defaultLocale: Locale
  @JvmField
  val customLocaleCode: String?
  @JvmField
  val locale: Locale
  @JvmField
  val localeCode: String
  @JvmField
  val key: String
  @JvmField
  val lazyValue: Lazy<*>
  @JvmField
  val displayName: String

  init {
    this.environment = environment
    this.distribution = distribution
    this.defaultLocale = defaultLocale
    this.customLocaleCode = customLocaleCode

    // Splits the custom code on underscores: "pt_BR" becomes Locale("pt", "BR"), "sr_RS_#Latn"
    // drops the third part because it contains #, and "de_DE_X" keeps all three parts.
    this.locale = if (customLocaleCode != null) {
      val parts = customLocaleCode.split("_").toTypedArray()
      when {
        parts.size == 1 -> {
          Locale(parts[0])
        }

        parts.size == 2 || (parts.size == 3 && parts[2].contains("#")) -> {
          Locale(parts[0], parts[1])
        }

        parts.size >= 3 -> {
          Locale(parts[0], parts[1], parts[2])
        }

        else -> null
      } ?: defaultLocale
    } else {
      defaultLocale
    }

    // A custom code is kept as given; only the default path goes through formatLocaleCode.
    this.localeCode = customLocaleCode ?: formatLocaleCode(this.locale.toString())
    // Distribution "d1", environment "prod" and code "en" give the key d1-prod-en.
    this.key = "$distribution-$environment-$localeCode"
    // The initializer receives this before init finishes, but lazy runs it only on first access.
    this.lazyValue = lazy(LocaleBundleInitializer(this))
    this.displayName = "$localeCode (" + (if (customLocaleCode != null) "custom" else "default") + ")"
  }

  /**
   * Only the four constructor inputs take part, matching equals and toString.
   */
  override fun hashCode(): Int {
    var result = environment.hashCode()
    result = 31 * result + distribution.hashCode()
    result = 31 * result + defaultLocale.hashCode()
    result = 31 * result + (customLocaleCode?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "LocaleBundle(environment=$environment, distribution=$distribution, defaultLocale=$defaultLocale, customLocaleCode=$customLocaleCode)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocaleBundle) return false

    if (environment != other.environment) return false
    if (distribution != other.distribution) return false
    if (defaultLocale != other.defaultLocale) return false
    if (customLocaleCode != other.customLocaleCode) return false

    return true
  }
}
