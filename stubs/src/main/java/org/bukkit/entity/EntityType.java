// Stand-in for the Bukkit API: entity kinds and their interfaces.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class), ZOMBIE(Zombie.class), HUSK(Husk.class), SLIME(Slime.class), CHICKEN(Chicken.class),
    ARMOR_STAND(ArmorStand.class), BAT(Bat.class), BLAZE(Blaze.class), IRON_GOLEM(IronGolem.class),
    ILLUSIONER(Illusioner.class), WITHER_SKELETON(WitherSkeleton.class), SPIDER(Spider.class), WOLF(Wolf.class),
    PHANTOM(Phantom.class), SMALL_FIREBALL(SmallFireball.class), FIREBALL(LargeFireball.class),
    EXPERIENCE_ORB(ExperienceOrb.class), AREA_EFFECT_CLOUD(AreaEffectCloud.class), DROPPED_ITEM(Item.class),
    LIGHTNING(LightningStrike.class), EGG(Egg.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Entity> getEntityClass() {
        return clazz;
    }
}
