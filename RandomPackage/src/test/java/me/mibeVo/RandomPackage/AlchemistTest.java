/*
 * Exercises the Alchemist on the simulated server from TestServer, started once for the class.
 * Each test ops a player, lays books or dust into that player's inventory, opens /alchemist and
 * clicks the items across, then reads the preview at slot 13 and the cost at slot 22. Some tests
 * then click the exchange and check XP, messages and what the inventory holds afterwards.
 */
package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import me.mibeVo.RandomPackage.API.RandomPackageAPI;
import me.mibeVo.RandomPackage.API.RandomPackageItems;
import me.mibeVo.RandomPackage.API.enums.RandomPackageItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlchemistTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	/**
	 * A revealed book as BookReveal makes it, with its success and destroy lines.
	 */
	private static ItemStack book(String name) {
		// Uses 80% success and 40% destroy unless a test needs other percents.
		return book(name, 80, 40);
	}

	private static ItemStack book(String name, int success, int destroy) {
		ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
		ItemMeta meta = book.getItemMeta();
		meta.setDisplayName(name);
		// Success comes before destroy, and the preview's first two lore lines are compared in
		// this same form.
		meta.setLore(Arrays.asList(color("&a" + success + "% Success Rate"), color("&c" + destroy + "% Destroy Rate")));
		book.setItemMeta(meta);
		return book;
	}

	/**
	 * Opens the Alchemist and offers the items in the given inventory slots.
	 */
	private static Inventory offer(Player player, int... slots) {
		player.chat("/alchemist");
		// Offsets each inventory slot by the 27 slots of the Alchemist's top inventory, so the
		// click lands on the player's item rather than on the Alchemist.
		for(int slot : slots) player.click(27 + slot);
		return player.getOpenInventory().getTopInventory();
	}

	@Test
	void twoEqualBooksGiveTheNextLevelForItsCost() {
		Player steve = op("Steve");
		// The first Elite name is the one the assertions treat as Cleave I.
		String cleave1 = RandomPackageAPI.getEliteBookNames.get(0);
		steve.getInventory().setItem(1, book(cleave1));
		steve.getInventory().setItem(2, book(cleave1));
		Inventory alchemist = offer(steve, 1, 2);
		assertEquals(color("&5&lAlchemist"), steve.getOpenInventory().getTitle());
		assertEquals(color("&b&lCleave II"), alchemist.getItem(13).getItemMeta().getDisplayName());
		// The expected percents are a quarter of the two inputs' sum: (80 + 80) / 4 = 40 and (40 +
		// 40) / 4 = 20.
		assertEquals(Arrays.asList(color("&a40% Success Rate"), color("&c20% Destroy Rate")), alchemist.getItem(13).getItemMeta().getLore().subList(0, 2));
		assertEquals(color("&7Cost: &f500 XP"), alchemist.getItem(22).getItemMeta().getLore().get(0));

		// One XP short of the 500 cost, so the click is refused with a message.
		steve.setTotalExperience(499);
		steve.click(22);
		assertEquals(color("&8[&bRandomPackage&8] &cYou do not have enough XP for this upgrade."), last(steve.getMessages()));
		steve.setTotalExperience(700);
		steve.click(22);
		// Two ticks pass before XP and books are read, so any work the exchange leaves for later
		// ticks is included.
		server.tick(2);
		// 700 - 500 leaves 200.
		assertEquals(200, steve.getTotalExperience());
		assertEquals(1, all(steve, Material.ENCHANTED_BOOK).size());
		assertEquals(color("&b&lCleave II"), all(steve, Material.ENCHANTED_BOOK).get(0).getItemMeta().getDisplayName());
	}

	@Test
	void aSecondBookWithLowerPercentsCountsToo() {
		Player steve = op("Steve");
		String cleave1 = RandomPackageAPI.getEliteBookNames.get(0);
		steve.getInventory().setItem(1, book(cleave1));
		steve.getInventory().setItem(2, book(cleave1, 40, 20));
		Inventory alchemist = offer(steve, 1, 2);
		// The same quarter rule with unequal inputs: (80 + 40) / 4 = 30 and (40 + 20) / 4 = 15.
		assertEquals(Arrays.asList(color("&a30% Success Rate"), color("&c15% Destroy Rate")), alchemist.getItem(13).getItemMeta().getLore().subList(0, 2));
	}

	@Test
	void aBookAtItsMaxLevelIsTurnedAway() {
		Player steve = op("Steve");
		steve.getInventory().setItem(1, book(color("&7&lNight Glow I")));
		offer(steve, 1);
		assertEquals(color("&8[&bRandomPackage&8] &cThat enchant is already at its max level."), last(steve.getMessages()));
		// A 5-slot top inventory is the player's own crafting view, which shows the Alchemist was
		// closed and the book stayed in slot 1.
		assertEquals(5, steve.getOpenInventory().getTopInventory().getSize());
		assertEquals(Material.ENCHANTED_BOOK, steve.getInventory().getItem(1).getType());
	}

	@Test
	void closingGivesTheInputsBack() {
		Player steve = op("Steve");
		steve.getInventory().setItem(1, book(RandomPackageAPI.getEliteBookNames.get(0)));
		Inventory alchemist = offer(steve, 1);
		// An offered item moves into input slot 3 and leaves the player's inventory.
		assertEquals(Material.ENCHANTED_BOOK, alchemist.getItem(3).getType());
		assertEquals(0, all(steve, Material.ENCHANTED_BOOK).size());
		steve.closeInventory();
		// Waits a tick so the return on close has run before counting.
		server.tick(1);
		assertEquals(1, all(steve, Material.ENCHANTED_BOOK).size());

		// The book came back to the first free slot.
		assertEquals(Material.ENCHANTED_BOOK, offer(steve, 0).getItem(3).getType());
		// Quitting with the Alchemist open must also hand the offered book back.
		steve.quit();
		server.tick(1);
		assertEquals(1, all(steve, Material.ENCHANTED_BOOK).size());
	}

	@Test
	void twoEqualDustsGiveDustOfTheNextRarity() {
		Player steve = op("Steve");
		steve.chat("/givedp elitefireball");
		steve.getInventory().setItem(1, RandomPackageItems.get(RandomPackageItem.ELITE_DUST, steve));
		steve.getInventory().setItem(2, RandomPackageItems.get(RandomPackageItem.ELITE_DUST, steve));
		// The dust's second lore line names the rarity it applies to.
		assertEquals(color("&7Apply to a &bElite &7book."), steve.getInventory().getItem(1).getItemMeta().getLore().get(1));
		Inventory alchemist = offer(steve, 1, 2);
		// Two Elite dusts preview a dust one rarity higher that keeps the Regular type.
		assertEquals(color("&e&lUltimate Regular Dust"), alchemist.getItem(13).getItemMeta().getDisplayName());
		steve.setTotalExperience(1000);
		steve.click(22);
		// The dust upgrade costs 400 here, since 1000 - 400 = 600.
		assertEquals(600, steve.getTotalExperience());
		assertEquals(color("&e&lUltimate Regular Dust"), all(steve, Material.SULPHUR).get(0).getItemMeta().getDisplayName());
	}
}
