/*
 * Calls RandomPackageAPI straight against the configuration the test server loaded, covering book
 * registration, reading levels and enchant keys from names, dust upgrades and the black scroll
 * percent. Only the last test carries @Order, with the highest value, so it runs after the others;
 * it stops the server they all rely on.
 */
package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import me.mibeVo.RandomPackage.API.RandomPackageAPI;
import me.mibeVo.RandomPackage.Data.EnchantRarity;
import me.mibeVo.RandomPackage.Events.DisabledEnchants;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApiTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	@Test
	void addBookPutsEachLevelInItsRarityAndTheRandomBookGui() {
		// Each enchant is given a type before add_book registers it.
		RandomPackage.getEnchantmentTypeConfig().set("Swift", "BOOTS");
		RandomPackage.getEnchantmentTypeConfig().set("Leap", "BOOTS");
		RandomPackageAPI.add_book(color("&7&lSwift"), Arrays.asList("&7Run faster."), color("&7Swift"), 2, true, EnchantRarity.SIMPLE, null, true);
		// With the fifth argument false, Leap is registered once under its bare name instead of
		// once per level.
		RandomPackageAPI.add_book(color("&7&lLeap"), Arrays.asList("&7Jump higher."), color("&7Leap"), 2, false, EnchantRarity.SIMPLE, null, true);
		assertEquals(Arrays.asList(color("&7&lNight Glow I"), color("&7&lSwift I"), color("&7&lSwift II"), color("&7&lLeap")), RandomPackageAPI.getSimpleBookNames);
		Player steve = op("Steve");
		// The same order shows in the random book GUI, where Swift II and Leap land in slots 2 and
		// 3.
		steve.chat("/rbg");
		steve.click(6);
		steve.click(0);
		assertEquals(color("&7&lSwift II"), steve.getOpenInventory().getTopInventory().getItem(2).getItemMeta().getDisplayName());
		assertEquals(color("&7&lLeap"), steve.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName());
	}

	@Test
	void theLevelIsTheNumeralThatEndsTheName() {
		assertEquals(4, RandomPackageAPI.getEnchantLevel(color("&b&lCleave IV")));
		assertEquals(9, RandomPackageAPI.getEnchantLevel(color("&b&lCleave IX")));
		// A name with no trailing numeral reads as level 0.
		assertEquals(0, RandomPackageAPI.getEnchantLevel(color("&b&lCleave")));
	}

	@Test
	void aCustomNameMapsBackToItsEnchant() {
		// The custom name Night Glow maps back to the config key "Glowing".
		assertEquals("Glowing", RandomPackageAPI.getStrippedEnchantName(color("&7&lNight Glow I")));
		assertEquals("Cleave", RandomPackageAPI.getStrippedEnchantName(color("&b&lCleave VII")));
		assertEquals("Simple", RandomPackageAPI.getEnchantRarity("Glowing"));
	}

	@Test
	void dustClimbsOneRarityAndStopsAtLegendary() {
		assertEquals("unique", RandomPackageAPI.getLeveledUpDustRarity(color("&7&lSimple Primal Dust")));
		assertEquals("legendary", RandomPackageAPI.getLeveledUpDustRarity(color("&e&lUltimate Regular Dust")));
		assertEquals("regular", RandomPackageAPI.getDustType(color("&e&lUltimate Regular Dust")));
		// Legendary is the top rarity, so it has no next one; a name that is not a dust also gives
		// null.
		assertNull(RandomPackageAPI.getLeveledUpDustRarity(color("&6&lLegendary Primal Dust")));
		assertNull(RandomPackageAPI.getLeveledUpDustRarity(color("&f&lWhite Scroll")));
	}

	@Test
	void theBlackScrollPercentFollowsItsSettings() {
		FileConfiguration items = RandomPackage.getGivedpItemsConfig();
		items.set("BlackScrolls.randomized-percent", false);
		items.set("BlackScrolls.default-percent", 150);
		// A fixed percent of 150 is capped at 100.
		assertEquals(100, RandomPackageAPI.getRandomBlackScrollPercent());
		items.set("BlackScrolls.randomized-percent", true);
		items.set("BlackScrolls.min-percent", 60);
		// Two hundred draws must all fall between the minimum of 60 and the cap of 100.
		for(int i = 0; i < 200; i++) {
			int percent = RandomPackageAPI.getRandomBlackScrollPercent();
			assertTrue(percent >= 60 && percent <= 100, "" + percent);
		}
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void aPluginDisableClearsTheDisabledEnchants() {
		DisabledEnchants.list.add("Cleave");
		// Stopping the server disables the plugin, which is expected to empty the static list.
		server.stop();
		assertTrue(DisabledEnchants.list.isEmpty());
	}
}
