/*
 * Holds one fixed task type value, 1, and a static getter that returns it.
 */
package com.by.mato.rolan.settings;

public final class ApplicationSettings {
    private final static int TYPE_TASK = 1;

    // region getters

    public static int getTypeTask() {
        return TYPE_TASK;
    }

    // endregion
}
