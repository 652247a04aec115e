package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class MonthlyCrateBlackScrollTest {
	@Test
	void blackScrollLootShowsItsPercent() throws Exception {
		server = new Server(Files.createTempDirectory("server").toFile());
		plugin = server.getPluginManager().loadPlugin(TestServer.class.getClassLoader());
		File monthly = new File(plugin.getDataFolder(), "monthly-crates.yml");
		monthly.getParentFile().mkdirs();
		String shipped = new String(Files.readAllBytes(new File("src/main/resources/monthly-crates.yml").toPath()), "UTF-8");
		Files.write(monthly.toPath(), shipped.replace("item: DIAMOND", "item: blackscroll").replace("whitescroll", "blackscroll").getBytes("UTF-8"));
		server.getPluginManager().enablePlugin(plugin);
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
