/*
 * Numbers the two login modes and gives each out as text, with USER giving "1".
 */
package com.by.mato.rolan.registrationModule.enums;

public enum LoginType {

    ADMIN(0),
    USER(1);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public String getValue() {
        return String.valueOf(value);
    }

}
