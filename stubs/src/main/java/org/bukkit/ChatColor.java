// Stand-in for the Bukkit API: chat colour codes (§ and a code character).
package org.bukkit;

public enum ChatColor {
    AQUA('b'), BLUE('9'), BOLD('l'), DARK_AQUA('3'), DARK_GRAY('8'), DARK_PURPLE('5'), DARK_RED('4'), GOLD('6'),
    GRAY('7'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'), WHITE('f'), YELLOW('e');

    private final String code;

    ChatColor(char code) {
        this.code = "\u00a7" + code;
    }

    @Override
    public String toString() {
        return code;
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
    }
}
