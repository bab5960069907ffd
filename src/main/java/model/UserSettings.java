/*
 * An immutable holder of the saved choices; darkMode is its only field.
 */
package model;

/**
 * The saved user choices.
 */
public final class UserSettings {

    public final boolean darkMode;

    public UserSettings(boolean darkMode) {
        this.darkMode = darkMode;
    }
}
