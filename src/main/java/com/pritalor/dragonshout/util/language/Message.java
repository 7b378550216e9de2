/*
 * Keeps each text the plug-in shows as one enum constant. value() returns it as written, while
 * value(name) passes it through String.format with the name as the only argument.
 */
package com.pritalor.dragonshout.util.language;

/**
 * The plug-in's texts. In the death messages %s stands for the shouter's name, and the victim's
 * name goes before the text.
 */
public enum Message {

    LOCKED_POWER("You have not unlocked that power of this shout yet."),
    BAD_FORMAT("The power must be 1, 2 or 3."),
    LOCKED_SHOUT("You have not learned this shout yet."),
    ON_COOLDOWN("You are too tired to shout again yet."),
    MAX_POWER("This shout is already at its full power."),
    LEARN_SHOUT("You learned"),
    DEATH_IMPACT("was thrown by the force of %s's shout"),
    DEATH_HEAT("was scorched by %s's fire breath"),
    DEATH_FREEZE("was frozen to death by %s's frost breath"),
    DEATH_METEOR("was crushed by %s's meteor"),
    DEATH_CYCLONE("was swept away by %s's cyclone"),
    DEATH_LIGHTNING("was struck down by %s's storm"),
    DEATH_ICE("was frozen solid by %s's ice"),
    DEATH_FIRE("was burnt to a crisp by %s's fire"),
    DEATH_FALL("was thrown to their death by %s's shout");

    private final String text;

    Message(String text) {
        this.text = text;
    }

    public String value() {
        return text;
    }

    /**
     * Only the DEATH texts hold %s, so DEATH_METEOR.value("Steve") gives "was crushed by Steve's
     * meteor"; for a text with no %s, String.format ignores the extra argument and returns the
     * text unchanged.
     */
    public String value(String name) {
        return String.format(text, name);
    }

}
