/*
 * Checks that right-clicking a Legendary rarity book from /givedp replaces it with one random
 * Legendary enchant book, with that book's lore, a chat message naming it and a firework.
 */
package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import me.mibeVo.RandomPackage.API.RandomPackageAPI;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BookRevealTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	@Test
	void aRarityBookBecomesOneBookOfThatRarity() {
		Player steve = op("Steve");
		steve.chat("/givedp legendaryb");
		steve.rightClick();
		assertEquals(0, all(steve, Material.BOOK).size());
		ItemStack book = steve.getInventory().getItem(0);
		assertEquals(Material.ENCHANTED_BOOK, book.getType());
		String name = book.getItemMeta().getDisplayName();
		assertTrue(name.matches("§6§lExplosive (I|II|III|IV|V)"), name);
		assertTrue(RandomPackageAPI.getLegendaryBookNames.contains(name));
		assertEquals(color("&7Chance for your arrow"), book.getItemMeta().getLore().get(2));
		assertEquals(color("&7You revealed a legendary book: ") + name, last(steve.getMessages()));
		// The firework is expected to be the only entity in the world, so it is read as the first.
		Firework firework = (Firework) steve.getWorld().getEntities().get(0);
		FireworkEffect effect = firework.getFireworkMeta().getEffects().get(0);
		assertEquals(FireworkEffect.Type.BALL_LARGE, effect.getType());
		assertEquals(Color.ORANGE, effect.getColors().get(0));
	}
}
