package com.pritalor.dragonshout.shout.components;

import java.util.Arrays;

import org.bukkit.ChatColor;

/**
 * A shout's three words and their colour. The first word is also its command and bone name.
 */
public class WordsOfPower {

    private final ChatColor color;
    private final String[] words;

    public WordsOfPower(ChatColor color, String first, String second, String third) {
        this.color = color;
        this.words = new String[] {first, second, third};
    }

    public String getFirstWord() {
        return words[0];
    }

    /**
     * The words up to the power, upper-cased in the colour: "FUS RO" for TWO, nothing for NO_POWER.
     */
    public String getShoutString(Power power) {
        return color + String.join(" ", Arrays.copyOf(words, power.getWordNum())).toUpperCase();
    }

}
