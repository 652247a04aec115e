package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each effect has a chance, so each test shoots often enough that a working effect shows.
 */
class LoreEnchantsTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	/**
	 * A player holding the kitop bow.
	 */
	private static Player archer() {
		Player archer = op("Robin");
		archer.chat("/givedp kitop");
		archer.getInventory().setHeldItemSlot(6);
		assertEquals(Material.BOW, archer.getInventory().getItemInHand().getType());
		return archer;
	}

	@Test
	void hellfireSetsTheShotArrowOnFire() {
		Player archer = archer();
		boolean burning = false;
		for(int i = 0; i < 50 && !burning; i++) {
			Arrow arrow = archer.shootBow(1f);
			burning = arrow.getFireTicks() == 400;
			arrow.land(arrow.getLocation());
		}
		assertTrue(burning);
	}

	@Test
	void explosiveAndLightningActWhereTheArrowLands() {
		Player archer = archer();
		Location target = new Location(archer.getWorld(), 10, 64, 10);
		for(int i = 0; i < 150; i++) archer.shootBow(1f).land(target);
		assertTrue(archer.getWorld().getExplosions().contains(target));
		assertTrue(archer.getWorld().getLightningStrikes().contains(target));
	}

	/**
	 * Puts a bow whose lore names no enchant in slot 7 and holds it.
	 */
	private static void holdPlainBow(Player archer) {
		ItemStack bow = new ItemStack(Material.BOW);
		ItemMeta meta = bow.getItemMeta();
		meta.setLore(Arrays.asList("Plain"));
		bow.setItemMeta(meta);
		archer.getInventory().setItem(7, bow);
		archer.getInventory().setHeldItemSlot(7);
	}

	@Test
	void eachArrowActsOnlyForTheBowThatShotIt() {
		Player archer = archer();
		Location target = new Location(archer.getWorld(), 20, 64, 20), away = new Location(archer.getWorld(), -20, 64, -20);
		// A Hellfire arrow still in flight does not set the plain bow's arrows on fire.
		archer.shootBow(1f);
		holdPlainBow(archer);
		for(int i = 0; i < 50; i++) assertNotEquals(400, archer.shootBow(1f).getFireTicks());
		archer.quit();

		archer = archer();
		for(int i = 0; i < 50; i++) {
			holdPlainBow(archer);
			Arrow first = archer.shootBow(1f), second = archer.shootBow(1f);
			archer.getInventory().setHeldItemSlot(6);
			Arrow third = archer.shootBow(1f);
			first.land(target);
			second.land(away);
			// A thrown snowball lands where the kitop arrow's effects would show.
			Projectile snowball = new Projectile(target, archer) {
				@Override
				public EntityType getType() {
					return EntityType.SNOWBALL;
				}
			};
			server.getPluginManager().callEvent(new ProjectileHitEvent(snowball));
			third.land(away);
		}
		assertFalse(archer.getWorld().getExplosions().contains(target));
		assertFalse(archer.getWorld().getLightningStrikes().contains(target));
		assertTrue(archer.getWorld().getExplosions().contains(away));
		archer.quit();
	}

	@Test
	void heavyLowersTheArrowDamageToAWearer() {
		Player archer = archer(), wearer = op("Alex");
		ItemStack[] kit = archer.getInventory().getContents();
		wearer.getInventory().setArmorContents(new ItemStack[] {kit[3], kit[2], kit[1], kit[0]});
		double least = 10;
		for(int i = 0; i < 60; i++) least = Math.min(least, archer.shootBow(1f).hit(wearer, 10));
		// Heavy V on each of the four pieces takes off 10% each.
		assertEquals(6, least, 1e-9);
		assertEquals(color("&a&lHeavy &7lowered the damage of an arrow."), last(wearer.getMessages()));
	}
}
