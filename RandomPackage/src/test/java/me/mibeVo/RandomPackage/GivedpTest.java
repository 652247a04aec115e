/*
 * Runs /givedp on the simulated server and checks each given item's material, name, lore and
 * amount together with the chat lines sent to giver and receiver. Each test reads slot 0 or the
 * last message to see the result, and one sends the command from the console.
 */
package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GivedpTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	@Test
	void givesAnItemToOneselfWithItsNameLoreAndAmount() {
		Player steve = op("Steve");
		steve.chat("/givedp whitescroll 3");
		ItemStack scroll = steve.getInventory().getItem(0);
		assertEquals(Material.PAPER, scroll.getType());
		assertEquals(3, scroll.getAmount());
		assertEquals(color("&f&lWhite Scroll"), scroll.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList(color("&7Keeps an item from being"), color("&7destroyed by a failed book.")), scroll.getItemMeta().getLore());
		// The message shows the receiver, the amount followed by x and the item's name, after the
		// prefix from messages.yml.
		assertEquals(color("&8[&bRandomPackage&8] &7Gave &fSteve &73x &f&lWhite Scroll"), last(steve.getMessages()));
	}

	@Test
	void givesToAnotherPlayerAndTellsBoth() {
		Player steve = op("Steve"), alex = op("Alex");
		steve.chat("/givedp Alex legendarydp 2");
		assertEquals(2, alex.getInventory().getItem(0).getAmount());
		assertEquals(color("&6&lLegendary Drop Package"), alex.getInventory().getItem(0).getItemMeta().getDisplayName());
		// Naming a receiver gives nothing to the sender.
		assertNull(steve.getInventory().getItem(0));
		assertEquals(color("&8[&bRandomPackage&8] &7Gave &fAlex &72x &6&lLegendary Drop Package"), last(steve.getMessages()));
		// The receiver's message names the sender instead of the receiver.
		assertEquals(color("&8[&bRandomPackage&8] &7You received 2x &6&lLegendary Drop Package &7from &fSteve"), last(alex.getMessages()));
	}

	@Test
	void givesATitleItem() {
		Player steve = op("Steve");
		steve.chat("/givedp title1");
		ItemStack title = steve.getInventory().getItem(0);
		assertEquals(Material.NAME_TAG, title.getType());
		// title1 is expected to be the King title.
		assertEquals(color("&e&lTitle: &fKing"), title.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList(color("&7Right click to redeem the"), color("&7title &fKing&7.")), title.getItemMeta().getLore());
	}

	@Test
	void kitopGivesSevenPiecesCarryingEveryEnchant() {
		Player steve = op("Steve");
		steve.chat("/givedp kitop");
		Material[] pieces = {Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS, Material.DIAMOND_SWORD, Material.DIAMOND_AXE, Material.BOW};
		for(int i = 0; i < pieces.length; i++) {
			assertEquals(pieces[i], steve.getInventory().getItem(i).getType());
			// Each of the seven pieces, bow included, carries the same six enchant lines in this
			// order.
			assertEquals(Arrays.asList(color("&cLightning III"), color("&6Explosive V"), color("&eHellfire V"), color("&bCleave VII"), color("&aHeavy V"), color("&7Night Glow I")), steve.getInventory().getItem(i).getItemMeta().getLore());
		}
		// The kit is reported once as /kitop rather than once per piece.
		assertEquals(color("&8[&bRandomPackage&8] &7Gave &fSteve &71x /kitop"), last(steve.getMessages()));
	}

	@Test
	void anUnknownItemGetsTheUsageLine() {
		Player steve = op("Steve");
		steve.chat("/givedp diamonds");
		// An unknown item name gives nothing and only the usage hint.
		assertTrue(last(steve.getMessages()).contains("for the list of available /givedp items"));
		assertNull(steve.getInventory().getItem(0));
	}

	@Test
	void theItemIsFoundByNameOrNumberAfterAnOptionalPlayer() {
		Player steve = op("Steve"), alex = op("Alex");
		// A first argument that names no online player is the item, and the next is the amount.
		steve.chat("/givedp 6 4");
		assertEquals(4, steve.getInventory().getItem(0).getAmount());
		// With a player and no amount, one is given.
		steve.chat("/givedp Alex whitescroll");
		assertEquals(1, alex.getInventory().getItem(0).getAmount());
		// The console names the receiver, and the receiver hears from CONSOLE.
		server.dispatchCommand(server.getConsoleSender(), "givedp Alex soulgem");
		// Slot 1, since the white scroll already fills slot 0.
		assertEquals(Material.EMERALD, alex.getInventory().getItem(1).getType());
		assertTrue(last(alex.getMessages()).endsWith(color("&7from &fCONSOLE")));
	}

	@Test
	void aBlackScrollShowsANumberForItsPercent() {
		Player steve = op("Steve");
		steve.chat("/givedp blackscroll");
		String line = steve.getInventory().getItem(0).getItemMeta().getLore().get(1);
		// The percent appears as digits only, with no decimal part.
		assertTrue(line.matches("§7and turns it into a §f\\d+% §7success book\\."), line);
	}
}
