/*
 * Holds one shared MutableLiveData flag; observers of projectsUpdated are notified whenever a
 * value is set on it.
 */
package model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Tells the home screen that a project changed, so that it reloads its list.
 */
public final class ProjectViewModel extends ViewModel {

    public final MutableLiveData<Boolean> projectsUpdated = new MutableLiveData<>();
}
