package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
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
			if(crate.getItem(slot).getType() == Material.DIAMOND) diamonds += 3;
			else scrolls++;
		}
		steve.click(13);
		assertEquals(1, steve.getInventory().getItemInHand().getAmount());
		assertEquals(diamonds, all(steve, Material.DIAMOND).stream().mapToInt(i -> i.getAmount()).sum());
		assertEquals(scrolls, all(steve, Material.PAPER).stream().mapToInt(i -> i.getAmount()).sum());
		steve.closeInventory();
		server.tick(2);
		assertEquals(5, steve.getOpenInventory().getTopInventory().getSize());
	}
}
