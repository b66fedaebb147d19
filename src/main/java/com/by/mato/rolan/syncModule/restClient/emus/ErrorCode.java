package com.by.mato.rolan.syncModule.restClient.emus;

/**
 * Error codes the server sends in the "error_code" field of a 403 response.
 */
public enum ErrorCode {

    /**Token has expired; a new one is requested by logging in.*/
    EXPIRED(1),

    /**Token is not valid; a new one is requested by logging in.*/
    INVALID(2),

    /**Token is blacklisted; it is refreshed.*/
    BLACKLISTED(3);

    private final int value;

    /**
     * Get value.
     *
     * @return Value.
     */
    public int getValue() {
        return value;
    }

    ErrorCode(int value) {
        this.value = value;
    }
}
