package com.by.mato.rolan.locationModule.model;

/**
 * This is model for data that every state object contains
 */
public abstract class AbstractState {

    /**
     * This is the default column name for code of the object.
     * <p>Every table (database entity) that implements projection should have CODE constant to identify it's own code column,
     * </p>this is just default name for this column
     */
    public static final String CODE = "code";

    /**
     * This is the default column name for background colour of the object.
     * <p>Every table (database entity) that implements projection should have BACKGROUND_COLOUR constant to identify it's own background column,
     * </p>this is just default name for this column
     */
    public static final String BACKGROUND_COLOUR = "bakground_colour";

}
