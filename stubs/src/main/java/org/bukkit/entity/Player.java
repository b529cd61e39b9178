// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Declares far fewer methods than Bukkit's Player.
 */
public interface Player extends CommandSender {

	UUID getUniqueId();

	ItemStack getItemInHand();

	boolean isSneaking();

	boolean performCommand(String command);
}
