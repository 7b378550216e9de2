/*
 * Outcomes of validatePower, each holding its failure message; UNLOCKED has none, so
 * getErrorMessage returns null for it.
 */
package com.pritalor.dragonshout.validation;

import com.pritalor.dragonshout.util.language.Message;

public enum PowerStatus {

    UNLOCKED(null),
    LOCKED(Message.LOCKED_POWER.value()),
    INVALID_POWER(Message.BAD_FORMAT.value());

    private String errorMessage;

    PowerStatus(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
