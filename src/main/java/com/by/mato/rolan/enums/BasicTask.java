package com.by.mato.rolan.enums;

/**
 * Enum to define the basic task. The database seeds its project, package and task rows with this
 * web id and name, and the user's default activity falls back to it.
 */
public enum BasicTask {

    /**General work.*/
    SPLOSNO_DELO(1, "Splošno delo");

    private final int value;
    private final String name;

    /**
     * Get web id of the basic task.
     *
     * @return Web id.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get name of the basic task.
     *
     * @return Name.
     */
    public String getName() {
        return name;
    }

    BasicTask(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
