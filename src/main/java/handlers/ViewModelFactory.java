/*
 * Gives ViewModelLazy one of the activity's view model pieces per instance, chosen by part, as a
 * Kotlin Function0. Each value is read from the activity when invoke runs, not when the instance
 * is built. Any part above 1 returns the creation extras.
 */
package handlers;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/**
 * Hands the activity's view model parts to ViewModelLazy: 0 the factory, 1 the store, 2 the extras.
 */
public final class ViewModelFactory implements Function0<Object> {

    private final ComponentActivity activity;
    private final int part;

    public ViewModelFactory(ComponentActivity activity, int part) {
        this.activity = activity;
        this.part = part;
    }

    @Override
    public Object invoke() {
        switch (part) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
