/*
 * Plays drop packages on the simulated server: a player gets one with /givedp, right-clicks it,
 * picks three panes, waits out the shuffle and clicks each remaining item to reveal loot that is
 * handed over when the chest closes. The tests also change drop-packages.yml through its shared
 * configuration.
 */
package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DropPackageTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	@Test
	void theKeptPanesRevealLootThatClosingHandsOver() {
		Player steve = op("Steve");
		// Two packages are given so one remains in hand after the first is opened.
		steve.chat("/givedp elitedp 2");
		steve.rightClick();
		Inventory chest = steve.getOpenInventory().getTopInventory();
		assertEquals(color("&b&lElite Drop Package"), steve.getOpenInventory().getTitle());
		assertEquals(color("&7&lSelect"), chest.getItem(26).getItemMeta().getDisplayName());
		for(int slot : new int[] {4, 9, 20}) steve.click(slot);
		assertEquals(color("&a&lSelected"), chest.getItem(9).getItemMeta().getDisplayName());
		// Closing while the panes are shuffled opens the package again.
		steve.closeInventory();
		// 120 ticks let the shuffle end with the same chest open again.
		server.tick(120);
		assertSame(chest, steve.getOpenInventory().getTopInventory());
		int kept = 0;
		for(int slot = 0; slot < chest.getSize(); slot++) {
			if(chest.getItem(slot) == null) continue;
			kept++;
			assertTrue(chest.getItem(slot).getItemMeta().getLore().get(1).endsWith("elite package."), chest.getItem(slot).toString());
			steve.click(slot);
			// A click turns a kept item into its loot, here an ink sack scroll or diamonds.
			assertTrue(chest.getItem(slot).getType() == Material.INK_SACK || chest.getItem(slot).getType() == Material.DIAMOND);
		}
		assertEquals(3, kept);
		steve.closeInventory();
		assertEquals(1, steve.getInventory().getItemInHand().getAmount());
		int loot = 0;
		for(ItemStack scroll : all(steve, Material.INK_SACK)) {
			loot += scroll.getAmount();
			assertTrue(scroll.getItemMeta().getLore().get(1).matches("§7and turns it into a §f\\d+% §7success book\\."));
		}
		// Each diamond reward counts once per two diamonds, so the three kept picks sum to a loot
		// total of 3.
		for(ItemStack diamond : all(steve, Material.DIAMOND)) loot += diamond.getAmount() / 2;
		assertEquals(3, loot);
	}

	@Test
	void aClickWhileThePanesShuffleChangesNothingAndLootThatDoesNotFitDrops() {
		// Each tier of the god package holds one entry, five diamonds.
		for(String tier : new String[] {"legendary", "ultimate", "elite", "unique", "simple"}) {
			RandomPackage.getDropPackageConfig().set("god-loot." + tier + ".item1.item", "DIAMOND");
			RandomPackage.getDropPackageConfig().set("god-loot." + tier + ".item1.amount", 5);
			// Clearing item2 leaves item1 as the tier's only entry.
			RandomPackage.getDropPackageConfig().set("god-loot." + tier + ".item2", null);
		}
		Player alex = op("Alex");
		alex.chat("/givedp goddp 2");
		alex.rightClick();
		Inventory chest = alex.getOpenInventory().getTopInventory();
		for(int slot : new int[] {4, 9, 20}) alex.click(slot);
		// Eight ticks in, the panes are still moving, so the click on slot 9 must not change the
		// picks.
		server.tick(8);
		alex.click(9);
		server.tick(120);
		// With a full inventory, each reward has to drop instead of going into the inventory.
		fill(alex);
		int kept = 0;
		for(int slot = 0; slot < chest.getSize(); slot++) {
			if(chest.getItem(slot) == null) continue;
			kept++;
			alex.click(slot);
		}
		assertEquals(3, kept);
		alex.closeInventory();
		assertEquals(3, dropped(alex).size());
		for(ItemStack stack : dropped(alex)) assertEquals(new ItemStack(Material.DIAMOND, 5), stack);
	}

	@Test
	void panesWithoutAConfiguredNameCanBeSelected() {
		Player bob = op("Bob");
		// Selection must still work without a configured pane name; the name is put back before
		// the assertion so later tests see the usual setting.
		RandomPackage.getDropPackageConfig().set("panes.select-item-name", null);
		bob.chat("/givedp elitedp");
		bob.rightClick();
		bob.click(4);
		RandomPackage.getDropPackageConfig().set("panes.select-item-name", "&7&lSelect");
		assertEquals(color("&a&lSelected"), bob.getOpenInventory().getTopInventory().getItem(4).getItemMeta().getDisplayName());
	}
}
