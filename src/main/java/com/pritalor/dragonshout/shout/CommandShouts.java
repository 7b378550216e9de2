/*
 * Lists every shout in ShoutCollection to the player who ran the command, one chat line per shout,
 * with the player's unlocked power as a coloured Roman numeral followed by the shout's command
 * word in capitalised form. Senders that are not players get no output.
 */
package com.pritalor.dragonshout.shout;

import com.pritalor.dragonshout.data.PlayerShoutsManager;
import com.pritalor.dragonshout.shout.components.Power;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandShouts implements CommandExecutor{

	private PlayerShoutsManager playerShoutsManager = PlayerShoutsManager.getInstance();
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			player.sendMessage(ChatColor.BLUE+"Shouts: ");
			
			for (Shout shout : ShoutCollection.getShouts()) {
				Power power = playerShoutsManager.getShoutPower(player, shout);
				
				// These defaults apply when the power is none of ONE, TWO or THREE, such as
				// NO_POWER. Every power string is three characters wide, so the shout names line
				// up in chat.
				String powerString = " - ";
				ChatColor powerColor = ChatColor.DARK_GRAY;
				
				if (power == Power.ONE) {
					powerString = "  I";
					powerColor = ChatColor.GREEN;
				}else if (power == Power.TWO) {
					powerString = " II";
					powerColor = ChatColor.AQUA;
				}else if (power == Power.THREE) {
					powerString = "III";
					powerColor = ChatColor.RED;
				}
				
				ChatColor baseColor = ChatColor.GRAY;
				if (power == Power.NO_POWER) {
					baseColor = ChatColor.DARK_GRAY;
				}
				
				String commandWord = shout.getCommandWord();
				// Only the first letter is upper-cased and the rest lower-cased, so a word such as
				// "abC" prints as "Abc".
				player.sendMessage(powerColor+powerString+" "+baseColor+commandWord.toUpperCase().charAt(0)+commandWord.substring(1).toLowerCase());
			}
		}
		// Returning true for every sender tells Bukkit the command was handled, so it never prints
		// the command's usage text.
		return true;
	}

}
