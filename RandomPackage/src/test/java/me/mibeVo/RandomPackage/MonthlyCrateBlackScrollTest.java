/*
 * Checks that a monthly crate whose shipped config is edited to hand out black scrolls reveals an
 * ink sack whose second lore line names a whole-number success percent.
 */
package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class MonthlyCrateBlackScrollTest {
	@Test
	void blackScrollLootShowsItsPercent() throws Exception {
		String shipped = new String(Files.readAllBytes(new File("src/main/resources/monthly-crates.yml").toPath()), "UTF-8");
		// The edited text goes into the data folder before the plugin is enabled, so the plugin
		// loads it in place of the shipped copy.
		start("monthly-crates.yml", shipped.replace("item: DIAMOND", "item: blackscroll").replace("whitescroll", "blackscroll"));
		Player steve = op("Steve");
		steve.chat("/givedp 36");
		steve.rightClick();
		Inventory crate = steve.getOpenInventory().getTopInventory();
		steve.click(10);
		server.tick(200);
		assertEquals(Material.INK_SACK, crate.getItem(10).getType());
		assertTrue(crate.getItem(10).getItemMeta().getLore().get(1).matches(color("&7and turns it into a &f") + "\\d+" + color("% &7success book.")), crate.getItem(10).getItemMeta().getLore().toString());
	}
}
