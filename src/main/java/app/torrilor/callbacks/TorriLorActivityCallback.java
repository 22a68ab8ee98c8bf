package app.torrilor.callbacks;

import android.content.Context;
import android.content.ContextWrapper;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Передаёт {@code false} в callback, ищет {@link TorriLorActivity} в цепочке контекстов
 * и открывает на ней экран входа/регистрации.
 * Режим {@code 0} открывает экран с аргументом {@code 1}, любой другой режим — с аргументом {@code 0}.
 */
public final class TorriLorActivityCallback implements Function0<Unit> {

    public final int mode;
    public final Function1<? super Boolean, Unit> callback;
    public final Context context;

    public TorriLorActivityCallback(Function1<? super Boolean, Unit> callback, Context context, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        // The callback gets false before the lookup, so it runs even when no TorriLorActivity is
        // found.
        callback.invoke(false);
        Context context = this.context;
        // Unwraps one wrapper layer per pass until it reaches the activity or a context that
        // cannot be unwrapped.
        while (true) {
            if (context instanceof TorriLorActivity) {
                TorriLorActivity torriLorActivity = (TorriLorActivity) context;
                torriLorActivity.openLoginRegister(mode == 0 ? 1 : 0);
                break;
            } else if (!(context instanceof ContextWrapper)) {
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return Unit.INSTANCE;
    }
}
