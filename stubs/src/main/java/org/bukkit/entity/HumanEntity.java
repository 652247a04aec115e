// Stand-in for the Bukkit 1.8 server API: a human entity, which has an inventory and an open inventory view.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Makes every human entity a command sender, unlike Bukkit, where HumanEntity is an interface and
 * only Player is a CommandSender.
 */
public abstract class HumanEntity extends LivingEntity implements CommandSender, InventoryHolder {
	protected HumanEntity(UUID uniqueId, Location location) {
		super(uniqueId, location);
	}

	@Override
	public abstract PlayerInventory getInventory();

	public abstract InventoryView getOpenInventory();

	public abstract InventoryView openInventory(Inventory inventory);

	public abstract void closeInventory();

	public abstract GameMode getGameMode();

	public abstract void setGameMode(GameMode mode);

	public ItemStack getItemInHand() {
		return getInventory().getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		getInventory().setItemInHand(item);
	}
}
