/*
 * Applies four lore-based enchant effects to bows and armor through Bukkit events. When a player
 * shoots a bow that has lore, the shooter's UUID and the bow are appended to two parallel lists,
 * and the arrow may be set on fire. When that player's arrow lands, their oldest recorded bow is
 * read for explosion and lightning rolls, and its pair is then dropped. Quitting drops all of that
 * player's pairs. Arrow damage to a player separately rolls the victim's Heavy armor lore to
 * reduce the damage. Each roll rebuilds the expected lore line from the books config for levels 1
 * up to the enchant's max-level, capped at 10, and needs an exact string match.
 */
package me.mibeVo.RandomPackage.newEnchantEvents;

import static me.mibeVo.RandomPackage.API.RandomPackageAPI.convertLevelToRomanNumerals;
import static me.mibeVo.RandomPackage.API.RandomPackageAPI.getEnchantRarity;
import static me.mibeVo.RandomPackage.API.RandomPackageAPI.hasCustomEnchantName;
import static me.mibeVo.RandomPackage.RandomPackage.getBooksConfig;
import static me.mibeVo.RandomPackage.RandomPackage.getMessagesConfig;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class BowEnchants implements Listener {
	/**
	 * Shooter UUIDs, kept index-aligned with bows. Every add and remove touches both lists
	 * together, so one index always names one shot.
	 */
	private ArrayList<UUID> shooters;
	/**
	 * Bow stacks stored at shot time and read later by index for their lore.
	 */
	private ArrayList<ItemStack> bows;
	private Random random;
	
	public BowEnchants() {
		shooters = new ArrayList<UUID>();
		bows = new ArrayList<ItemStack>();
		random = new Random();
	}
	
	@EventHandler
	private void playerQuitEvent(PlayerQuitEvent event) {
		for(int i = 0; i < shooters.size(); i++) {
			if(event.getPlayer() == Bukkit.getPlayer(shooters.get(i))) {
				shooters.remove(i); bows.remove(i);
				// Steps back because remove shifts the next entry into index i, which the loop
				// would otherwise skip.
				i--;
			}
		}
	}
	
	@EventHandler
	private void playerIsDamageByArrow(EntityDamageByEntityEvent event) {
		if(!event.isCancelled()) {
			// Matches any entity type whose name ends in ARROW, so arrow variants are covered
			// without listing them.
			if(event.getDamager().getType().name().endsWith("ARROW")) {
				if(event.getEntity() instanceof Player) {
					final Player v = (Player) event.getEntity();
					// Once one roll succeeds, this flag blocks further rolls, so Heavy fires at
					// most once per hit even when several armor pieces match.
					boolean heavy = false;
					for(ItemStack is : v.getInventory().getArmorContents()) {
						if(is != null && is.hasItemMeta() && is.getItemMeta().hasLore()) {
							for(String l : is.getItemMeta().getLore()) {
								// Tries levels 1 to 10 but only matches those up to
								// Heavy.max-level, so a max-level above 10 acts as 10.
								for(int o = 1; o <= 10; o++) {
									int chance = 0;
									if(o <= getBooksConfig().getInt("Heavy.max-level")) {
										if(l.equals(ChatColor.translateAlternateColorCodes('&', getBooksConfig().getString(getEnchantRarity("Heavy") + "-item-lore-format").replace("{ENCHANT_NAME}", hasCustomEnchantName("Heavy")).replace("{LEVEL}", convertLevelToRomanNumerals(o)))) && !heavy) {
											chance = 4 + (o*2);
											// nextInt(101) yields 0 to 100, so the roll passes on
											// chance+1 of 101 outcomes. Heavy III gives chance 10
											// and succeeds 11 times in 101.
											if(random.nextInt(101) <= chance) {
												Heavy(v, o, event);
												heavy = true;
											}
										}
									}
									chance = 0;
								}
							}
						}
					}
					heavy = false;
				}
			}
		}
	}
	
	@EventHandler
	private void entityShootBowEvent(EntityShootBowEvent event) {
		if(event.getEntity() instanceof Player && event.getBow().hasItemMeta() && event.getBow().getItemMeta().hasLore()) {
			// Records the bow with its shooter so the hit handler can read the bow's lore once the
			// arrow lands. Hellfire is rolled for this entry alone, the last one.
			shooters.add(event.getEntity().getUniqueId());
			bows.add(event.getBow());
			// Starts at the last index, so this loop runs exactly once, over the entry just added.
			for(int i = shooters.size() - 1; i < shooters.size(); i++) {
				if(event.getEntity() == Bukkit.getPlayer(shooters.get(i))) {
					for(String l : bows.get(i).getItemMeta().getLore()) {
						for(int o = 1; o <= 10; o++) {
							int chance = 0;
							if(o <= getBooksConfig().getInt("Hellfire.max-level")) {
								if(l.equals(ChatColor.translateAlternateColorCodes('&', getBooksConfig().getString(getEnchantRarity("Hellfire") + "-item-lore-format").replace("{ENCHANT_NAME}", hasCustomEnchantName("Hellfire")).replace("{LEVEL}", convertLevelToRomanNumerals(o))))) {
									// Level 1 gives 20. From level 9 the chance is 100 or more, so
									// the roll always passes.
									chance = 10 + (o*10);
									if(random.nextInt(101) <= chance) {
										Hellfire(event);
									}
								}
							}
							chance = 0;
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	private void projectileHitEvent(ProjectileHitEvent event) {
		// Only arrows carry a recorded bow; snowballs, pearls and the like are left alone.
		if(event.getEntity().getType().name().endsWith("ARROW") && event.getEntity().getShooter() instanceof Player) {
			for(int i = 0; i < shooters.size(); i++) {
				if(event.getEntity().getShooter() == Bukkit.getPlayer(shooters.get(i))) {
					for(String l : bows.get(i).getItemMeta().getLore()) {
						for(int o = 1; o <= 10; o++) {
							int chance = 0;
							if(o <= getBooksConfig().getInt("Explosive.max-level")) {
								if(l.equals(ChatColor.translateAlternateColorCodes('&', getBooksConfig().getString(getEnchantRarity("Explosive") + "-item-lore-format").replace("{ENCHANT_NAME}", hasCustomEnchantName("Explosive")).replace("{LEVEL}", convertLevelToRomanNumerals(o))))) {
									// Level 1 gives 30. From level 8 the chance reaches 100, so
									// the explosion always fires.
									chance = 20 + (o*10);
									if(random.nextInt(101) <= chance) {
										Explosive(event.getEntity().getLocation(), event.getEntity());
									}
								}
							}
							chance = 0;
							if(o <= getBooksConfig().getInt("Lightning.max-level")) {
								if(l.equals(ChatColor.translateAlternateColorCodes('&', getBooksConfig().getString(getEnchantRarity("Lightning") + "-item-lore-format").replace("{ENCHANT_NAME}", hasCustomEnchantName("Lightning")).replace("{LEVEL}", convertLevelToRomanNumerals(o))))) {
									// Grows slowly: level 1 gives 14 and level 10 gives 32.
									chance = 12 + (o*2);
									if(random.nextInt(101) <= chance) {
										Lightning(event.getEntity().getLocation());
									}
								}
							}
							chance = 0;
						}
					}						
					// Drops the pair after the hit, so a recorded bow fires its hit effects once. An
					// arrow takes the shooter's oldest entry and no other.
					shooters.remove(i); bows.remove(i);
					break;
				}
			}
		}
	}
	
	private void Explosive(Location loc, Projectile proj) {
		World w = loc.getWorld();
		// The blast uses power 2.0 at the impact point, and the arrow is removed afterwards.
		w.createExplosion(loc, 2.0f);
		proj.remove();
	}
	private void Heavy(Player v, int level, EntityDamageByEntityEvent event) {
		double damage = 0.0;
		for(ItemStack is : v.getInventory().getArmorContents()) {
			if(is != null && is.hasItemMeta() && is.getItemMeta().hasLore()) {
				for(int o = 1; o <= 10; o++) {
					if(o <= getBooksConfig().getInt("Heavy.max-level")) {
						if(is.getItemMeta().getLore().contains(ChatColor.translateAlternateColorCodes('&', getBooksConfig().getString(getEnchantRarity("Heavy") + "-item-lore-format").replace("{ENCHANT_NAME}", hasCustomEnchantName("Heavy")).replace("{LEVEL}", convertLevelToRomanNumerals(o))))) {
							// Adds 2 percent per level for every Heavy line found on each armor
							// piece. The sum covers all pieces, not only the one whose roll
							// succeeded.
							damage += 0.02*o;
						}
					}
				}
			}
		}
		// Multiplies the damage by one minus that sum: two pieces with Heavy II give 0.08, so 10
		// damage becomes 9.2.
		event.setDamage(event.getDamage() - (event.getDamage()*damage));
		v.sendMessage(ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("enchants.Heavy")));
		v.getWorld().playSound(v.getLocation(), Sound.HURT_FLESH, 1.0f, 2.0f);
		
	}
	private void Hellfire(EntityShootBowEvent event) {
		// Sets the launched projectile, not the bow, burning for 400 ticks.
		event.getProjectile().setFireTicks(400);
	}
	private void Lightning(Location loc) {
		World w = loc.getWorld();
		w.strikeLightning(loc);
	}
}
