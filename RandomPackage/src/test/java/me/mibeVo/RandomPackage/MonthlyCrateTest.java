/*
 * Drives the monthly crate GUI as an operator. A crate item from /givedp is opened with a right
 * click, and slots are clicked to roll rewards. Ticking the shared scheduler lets the roll finish,
 * and then the beacon in slot 13 hands the loot over. One server is started for the whole class,
 * so players, the loaded crate config and scheduler task ids carry from one test to the next.
 */
package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MonthlyCrateTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	@Test
	void theRevealHandsOverTheRolledLootAndUsesTheCrate() {
		Player steve = op("Steve");
		steve.chat("/givedp 36 2");
		steve.rightClick();
		Inventory crate = steve.getOpenInventory().getTopInventory();
		assertEquals(color("&8January Crate"), steve.getOpenInventory().getTitle());
		for(int slot : new int[] {10, 12, 14, 16}) steve.click(slot);
		server.tick(200);
		assertFalse(crate.contains(Material.CHEST));
		assertEquals(Material.BEACON, crate.getItem(13).getType());
		int diamonds = 0, scrolls = 0;
		for(int slot : new int[] {10, 12, 14, 16}) {
			// Each diamond reward counts as three diamonds and any other reward as one paper
			// scroll, which are the totals checked after the beacon click.
			if(crate.getItem(slot).getType() == Material.DIAMOND) diamonds += 3;
			else scrolls++;
		}
		steve.click(13);
		// The crate stack was given as 2, so opening one leaves 1 in hand.
		assertEquals(1, steve.getInventory().getItemInHand().getAmount());
		assertEquals(diamonds, all(steve, Material.DIAMOND).stream().mapToInt(i -> i.getAmount()).sum());
		assertEquals(scrolls, all(steve, Material.PAPER).stream().mapToInt(i -> i.getAmount()).sum());
		steve.closeInventory();
		server.tick(2);
		assertEquals(5, steve.getOpenInventory().getTopInventory().getSize());
	}

	@Test
	void aRollBesideAnEmptySlotSweepsItsRowAndTheEndingKeepsTheSlotEmpty() {
		FileConfiguration crates = RandomPackage.getMonthlyCratesConfig();
		List<String> grid = crates.getStringList("grid-locations"), ending = crates.getStringList("ending-grid-locations");
		// The loaded config is changed in place and set back at the end, because later tests share
		// it. The trailing space in the first row leaves slot 8 empty, and the '-' puts slot 4 in
		// that row.
		crates.set("grid-locations", Arrays.asList("xxxx-xxx ", "xxxx=xxxx", "xxxxxxxxx"));
		crates.set("ending-grid-locations", Arrays.asList("cccc-ccc ", "cccc=cccc", "ccccccccc"));
		Player alex = op("Alex");
		alex.chat("/givedp 36");
		alex.rightClick();
		Inventory crate = alex.getOpenInventory().getTopInventory();
		alex.click(4);
		server.tick(5);
		// Rolled panes take a colour from 0 to 14; the background is 15.
		assertNotEquals(15, crate.getItem(3).getData().getData());
		server.tick(200);
		assertNull(crate.getItem(8));
		assertEquals(Material.BEACON, crate.getItem(13).getType());
		// fill leaves slot 0 free and packs the rest with stone; after the beacon click exactly
		// one stack is expected on the ground at the player's feet.
		fill(alex);
		alex.click(13);
		crates.set("grid-locations", grid);
		crates.set("ending-grid-locations", ending);
		assertEquals(1, dropped(alex).size());
	}

	@Test
	void anotherPluginsEnableStartsNoSecondRollTask() {
		// The test relies on each new task taking the next id. If the enable event had scheduled a
		// task, the second id would be two higher.
		int before = server.getScheduler().scheduleSyncDelayedTask(plugin, () -> {});
		server.getPluginManager().callEvent(new PluginEnableEvent(new JavaPlugin() {}));
		assertEquals(before + 1, server.getScheduler().scheduleSyncDelayedTask(plugin, () -> {}));
	}
}
