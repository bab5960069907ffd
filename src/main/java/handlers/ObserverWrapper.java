/*
 * Adapts a Kotlin Function1 to LiveData's Observer, so a Function1 such as ChangeHandler can watch
 * a LiveData. Values reach the function only when kind is 0; any other kind drops them, and the
 * function's result is ignored.
 */
package handlers;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * A LiveData observer that hands each value to a function (kind 0, the only one).
 */
public final class ObserverWrapper implements Observer<Object> {

    private final int kind;
    private final Function1<Object, ?> function;

    public ObserverWrapper(int kind, Function1<Object, ?> function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            function.invoke(value);
        }
    }
}
