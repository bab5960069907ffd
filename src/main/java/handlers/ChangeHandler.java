/*
 * Wraps the reload as a Kotlin Function1 so it can be passed to ObserverWrapper, and returns
 * Unit.INSTANCE as that interface requires. The changed value is ignored: action 0 reloads with
 * the activity's current filterMode, and any other action does nothing.
 */
package handlers;

import fr.veldaria.easyknitcounter.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reacts to a project change reported by the view model: 0 reloads the home list.
 */
public final class ChangeHandler implements Function1<Object, Unit> {

    private final MainActivity activity;
    private final int action;

    public ChangeHandler(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public Unit invoke(Object value) {
        if (action == 0) {
            activity.showProjects(activity.filterMode);
        }
        return Unit.INSTANCE;
    }
}
