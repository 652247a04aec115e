package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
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
