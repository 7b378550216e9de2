// Stand-in for the Bukkit API: particle kinds (the server draws nothing).
package org.bukkit;

public enum Particle {
    CLOUD, DRAGON_BREATH, ENCHANTMENT_TABLE, EXPLOSION_LARGE, FIREWORKS_SPARK, FLAME, REDSTONE, SLIME, SMOKE_LARGE,
    SNOW_SHOVEL, SPELL_WITCH, SWEEP_ATTACK;

    public static class DustOptions {
        public DustOptions(Color color, float size) {
        }
    }
}
