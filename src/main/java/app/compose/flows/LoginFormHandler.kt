/*
 * Stores a submitted email and password in their states, then passes the current attempt count and
 * those stored values to onSubmit; attemptCounter is read but never changed here.
 */
package app.compose.flows

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class LoginFormHandler(
    private val onSubmit: Function3<Int, String, String, Unit>,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val attemptCounter: MutableIntState,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(email: Any?, password: Any?): Any? = run {
        emailState.value = email as String
        passwordState.value = password as String
        onSubmit(
            attemptCounter.intValue,
            emailState.value,
            passwordState.value,
        )
        Unit
    }
}
