package com.pritalor.dragonshout.data;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.bone.Bone;
import com.pritalor.dragonshout.util.ShoutNotifications;
import com.pritalor.dragonshout.util.language.Message;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Raises a shout's power when a player uses its dragon bone, and loads and writes each player's
 * shouts as they join and quit.
 */
public class PlayerShoutsListener implements Listener {

    private final PlayerShoutsManager playerShoutsManager = PlayerShoutsManager.getInstance();

    /**
     * Registers itself on construction, so a second instance would handle every event twice.
     */
    public PlayerShoutsListener(DragonShout plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Not ignoreCancelled: Bukkit fires a right click on air already cancelled. At full power the
     * bone is kept; otherwise one bone of the stack is used up.
     */
    @EventHandler
    public void onBoneUse(PlayerInteractEvent e) {
        if (e.getHand() == EquipmentSlot.HAND
                && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            Player player = e.getPlayer();
            ItemStack item = player.getInventory().getItemInMainHand();
            Bone bone = Bone.fromItem(item);
            if (bone != null) {
                e.setCancelled(true);
                if (playerShoutsManager.hasMaxPower(player, bone)) {
                    ShoutNotifications.sendErrorMessage(player, Message.MAX_POWER.value());
                } else {
                    playerShoutsManager.increaseShoutPower(player, bone);
                    item.setAmount(item.getAmount() - 1);
                }
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        playerShoutsManager.cashShoutData(e.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        playerShoutsManager.forgetShoutData(e.getPlayer());
    }

}
