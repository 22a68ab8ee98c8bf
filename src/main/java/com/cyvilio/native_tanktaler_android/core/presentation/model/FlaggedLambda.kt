package com.cyvilio.native_tanktaler_android.core.presentation.model

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Function of one argument whose result depends on [kind] and the captured [flag].
 */
class FlaggedLambda(
    kind: Int,
    flag: Boolean,
) : (Any?) -> Any? {

    private val kind = kind
    private val flag = flag

    /**
     * Kind 0 checks arg with flag as isOptional. Kind 1 ignores arg and returns flag. Any other
     * kind requires a NavArgumentBuilder and returns Unit.
     */
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> isPhoneNumberValid(arg as String, flag)
            1 -> flag
            else -> (arg as NavArgumentBuilder).run {
                type = NavType.StringType
                nullable = flag
            }
        }

}
