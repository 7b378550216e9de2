/*
 * Outcomes of validateCommand, each holding the message shown on refusal; APPROVED has none, so
 * getErrorMessage returns null.
 */
package com.pritalor.dragonshout.validation;

import com.pritalor.dragonshout.util.language.Message;

public enum ShoutStatus {

    APPROVED(null),
    NOT_UNLOCKED(Message.LOCKED_SHOUT.value()),
    ON_COOLDOWN(Message.ON_COOLDOWN.value());

    private String errorMessage;

    ShoutStatus(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
