/*
 * Watches player-versus-player hits and checks the attacker's held item for Cleave enchant lore.
 * The check runs in a task two ticks after the hit. It compares each lore line with the configured
 * lore format for every Cleave level up to the configured maximum. Each line that matches hands
 * its level to Cleave along with both players. Which line format to expect comes from the books
 * config and RandomPackageAPI, so lore on items and the config must stay in step.
 */
package me.mibeVo.RandomPackage.Enchants;

import me.mibeVo.RandomPackage.API.RandomPackageAPI;
import me.mibeVo.RandomPackage.RandomPackage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.Plugin;

public class FactionEnchants implements Listener{
    public FactionEnchants() {
    }

    @EventHandler
	private void entityDamageByEntityEvent(EntityDamageByEntityEvent event) {
    	if(event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
    		// The delay lets every other listener finish first, so the cancelled check inside the
    		// task sees the event's final state.
    		Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() {
				public void run() {
					if(event.isCancelled()) {
						return;
					}
			    	final Player victim = (Player) event.getEntity();
			    	final Player damager = (Player) event.getDamager();
			    	// Stops when the hand is empty or the held item has no meta or no lore,
			    	// because only lore can carry the enchant.
			    	if(damager.getInventory().getItemInHand() == null || damager.getInventory().getItemInHand() != null && !(damager.getInventory().getItemInHand().hasItemMeta() && damager.getInventory().getItemInHand().getItemMeta().hasLore())) {
			    		return;
			    	} else {
			    		for(String string : damager.getInventory().getItemInHand().getItemMeta().getLore()) {
			    			// Levels run from 1 to 10 but are capped by Cleave.max-level; with
			    			// max-level 3 only the I, II and III formats are built and compared.
			    			for(int i = 1; i <= 10; i++) {
			    				if(i <= RandomPackage.getBooksConfig().getInt("Cleave.max-level")) {
			    					// The expected line is the rarity's item-lore-format with
			    					// {ENCHANT_NAME} and the Roman-numeral {LEVEL} filled in and
			    					// colour codes translated; a duplicated lore line triggers
			    					// Cleave once per copy.
			    					if(string.equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString(RandomPackageAPI.getEnchantRarity("Cleave") + "-item-lore-format").replace("{ENCHANT_NAME}", RandomPackageAPI.hasCustomEnchantName("Cleave")).replace("{LEVEL}", RandomPackageAPI.convertLevelToRomanNumerals(i))))) {
			    						Cleave(damager, victim, i);
			    					}
			    				}
			    			}
			    		}
			    	}
				}}, 2);
    	}
	}
    private void Cleave(final Player damager, final Player victim, final int level) {
    	if(RandomPackage.getPlugin().getConfig().getBoolean("FactionsUUID") && Bukkit.getPluginManager().getPlugin("Factions") != null) {
    	} else if(RandomPackage.getPlugin().getConfig().getBoolean("Factions")) {
    		Plugin plugin = Bukkit.getPluginManager().getPlugin("Factions");
    		if(plugin != null) {
    		}
    	}
    }
 
}
