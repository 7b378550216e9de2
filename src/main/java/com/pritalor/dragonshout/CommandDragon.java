/*
 * Shows a player a colored help list of the dragon shout commands. The constructor fills an
 * ordered map from each command name to a short description. onCommand sends a two-line header,
 * then one chat line for each map entry.
 */
package com.pritalor.dragonshout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDragon  implements CommandExecutor {

    private DragonShout plugin;
    /**
     * LinkedHashMap keeps insertion order, so the help lines appear in the order the constructor
     * adds them, not in hash order.
     */
    private LinkedHashMap<String, String> commandToDescription = new LinkedHashMap<>();

    public CommandDragon(DragonShout plugin){
        this.plugin = plugin;
        commandToDescription.put("/fus", "throw foes back");
        commandToDescription.put("/yol", "breath fire");
        commandToDescription.put("/fo", "breath frost");
        commandToDescription.put("/strun", "conjure storm");
        commandToDescription.put("/ven", "conjure cyclone");
        commandToDescription.put("/wuld", "sprint forward");
        commandToDescription.put("/diil", "summon undead minions");
        commandToDescription.put("/golz", "summon meteor storm");
        commandToDescription.put("/hun", "call hero");
        commandToDescription.put("/kaan", "calm mobs");
        commandToDescription.put("/lok", "clear skies");
        commandToDescription.put("/feim", "become ethereal");
        commandToDescription.put("/su", "deliver a fury of blows");
        commandToDescription.put("/iiz", "freeze your opponents solid");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Only players get the listing; a console or any other sender skips to the return and is
        // sent nothing.
        if (sender instanceof Player){
            Player player = (Player)sender;

            //send header
            player.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "Dragon Shouts");
            player.sendMessage(ChatColor.YELLOW + "-------" + ChatColor.GOLD + " Commands " + ChatColor.YELLOW + "-------");

            // Built once and added to every entry, so with colors removed the first line reads
            // "/fus [1-3]: throw foes back".
            String power = ChatColor.RED + " [1-3]";

            //send commands and descriptions
            for (Map.Entry<String,String> entry : commandToDescription.entrySet()) {
                //command
                String cmdString = ChatColor.GOLD + entry.getKey();

                //power
                cmdString += power;

                //divider
                cmdString += ChatColor.GOLD + ":";

                //description
                cmdString += ChatColor.WHITE + " " + entry.getValue();

                //send
                player.sendMessage(cmdString);
            }
        }
        // The result is false on every path, which in Bukkit also sends the sender the command's
        // usage text.
        return false;
    }
}
