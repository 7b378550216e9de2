package com.pritalor.dragonshout.shout.components;

/**
 * The number of words a shout is cast with. The order matters: getWordNum is the position, 0 to 3.
 */
public enum Power {

    NO_POWER,
    ONE,
    TWO,
    THREE;

    public int getWordNum() {
        return ordinal();
    }

    /**
     * "1" to "3" give their power. Anything else gives null, which CommandValidation refuses.
     */
    public static Power parsString(String string) {
        for (Power power : values()) {
            if (power != NO_POWER && string.equals(String.valueOf(power.getWordNum()))) return power;
        }
        return null;
    }

}
