/*
 * Maps stored integer codes, from -1 to 9, to task statuses, each carrying a fixed display label;
 * a SparseArray filled at class load serves the reverse lookup.
 */
package com.by.mato.rolan.standard.enums;

import android.util.SparseArray;

public enum TaskStatus {
    DAILY(-1, "Danes"),
    FINISHED(0, "Kon\u010dano"),
    IN_PROGRESS(1, "V delu"),
    SCHEDULED(2, "Planirano"),
    PRIORITY(3, "Sortiran"),
    CLOSED(4, "Zaprto"),
    ON_WAIT(5, "Na \u010dakanju"),
    CANCELED(6, "Preklicano"),
    CONFIRMED(7, "Potrjeno"),
    REGULARLY(8, "Stalno"),
    DONE(9, "Opravljeno");

    private static final SparseArray<TaskStatus> values;


    static {
        // SparseArray accepts the negative key -1 of DAILY like any other key.
        values = new SparseArray<>();
        for (TaskStatus taskStatus : TaskStatus.values()) {
            values.put(taskStatus.getValue(), taskStatus);
        }
    }

    private final int value;
    private final String text;

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns null for an unknown code such as 10; a null argument throws NullPointerException on
     * unboxing.
     */
    public static TaskStatus getByValue(Integer value) {
        return values.get(value);
    }

    TaskStatus(int value, String text) {
        this.value = value;
        this.text = text;
    }
}
