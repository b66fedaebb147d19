/*
 * Two permission states stored as 1 and 0; there is no lookup from a code back to its constant.
 */
package com.by.mato.rolan.standard.enums;

public enum UserPermission {
    ALLOW (1),
    DENY(0);

    private final int value;

    public int getValue() {
        return value;
    }

    UserPermission (int value) {
        this.value = value;
    }
}
