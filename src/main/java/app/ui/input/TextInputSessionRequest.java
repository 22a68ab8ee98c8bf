/*
 * Hands the platform an InputConnection for a Compose text field when an input method asks for
 * one. The seven constructor values are kept in fields. createInputConnection builds a text input
 * session from six of them and passes the EditorInfo, values read from c(), and imeOptions to
 * EditorInfo_androidKt.a. It then wraps the session and that EditorInfo in a
 * StatelessInputConnection.
 */
package app.ui.input;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.compose.foundation.text.input.internal.AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$textInputSession$1;
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager;
import androidx.compose.foundation.text.input.internal.CursorAnchorInfoController;
import androidx.compose.foundation.text.input.internal.EditorInfo_androidKt;
import androidx.compose.foundation.text.input.internal.StatelessInputConnection;
import androidx.compose.foundation.text.input.internal.TextLayoutState;
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState;
import androidx.compose.ui.platform.PlatformTextInputMethodRequest;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.text.input.ImeOptions;

import kotlin.jvm.functions.Function1;

public final class TextInputSessionRequest implements PlatformTextInputMethodRequest {
  public final TransformedTextFieldState textFieldState;
  public final ImeOptions imeOptions;
  public final ComposeInputMethodManager inputMethodManager;
  /**
   * Handed unchanged to each session object that createInputConnection builds.
   */
  public final Function1 sessionHandler;
  public final CursorAnchorInfoController cursorAnchorInfoController;
  public final TextLayoutState textLayoutState;
  public final ViewConfiguration viewConfiguration;

  public TextInputSessionRequest(TransformedTextFieldState transformedTextFieldState, ImeOptions imeOptions, ComposeInputMethodManager composeInputMethodManager, Function1 sessionHandler, CursorAnchorInfoController cursorAnchorInfoController, TextLayoutState textLayoutState, ViewConfiguration viewConfiguration) {
    this.textFieldState = transformedTextFieldState;
    this.imeOptions = imeOptions;
    this.inputMethodManager = composeInputMethodManager;
    this.sessionHandler = sessionHandler;
    this.cursorAnchorInfoController = cursorAnchorInfoController;
    this.textLayoutState = textLayoutState;
    this.viewConfiguration = viewConfiguration;
  }

  @Override
  public final InputConnection createInputConnection(EditorInfo editorInfo) {
    Function1 sessionHandler = this.sessionHandler;
    CursorAnchorInfoController cursorAnchorInfoController = this.cursorAnchorInfoController;
    TextLayoutState textLayoutState = this.textLayoutState;
    ViewConfiguration viewConfiguration = this.viewConfiguration;
    TransformedTextFieldState transformedTextFieldState = this.textFieldState;
    ComposeInputMethodManager composeInputMethodManager = this.inputMethodManager;
    // The session takes state, manager, handler, cursor controller, layout state and view
    // configuration in that order. This differs from the constructor order, and imeOptions is not
    // passed to it.
    AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$textInputSession$1 textInputSession = new AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$textInputSession$1(transformedTextFieldState, composeInputMethodManager, sessionHandler, cursorAnchorInfoController, textLayoutState, viewConfiguration);
    // This runs before the connection is built, so the EditorInfo passed on has already gone
    // through a. c() is read twice, its b field is passed separately, and the last argument is
    // null.
    EditorInfo_androidKt.a(editorInfo, transformedTextFieldState.c(), transformedTextFieldState.c().b, this.imeOptions, null);
    // The connection receives the same EditorInfo object the platform passed in, not a copy.
    return new StatelessInputConnection(textInputSession, editorInfo);
  }

}
