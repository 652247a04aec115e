/*
 * Walks the random book GUI opened by /rbg. Choosing a rarity opens its menu, and choosing a page
 * lists its books in the order of the API's name lists. Each close steps back one menu once two
 * ticks have passed. The second test checks that clicking a book gives it to the operator only,
 * while a plain joined player keeps the page open and gets no book.
 */
package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import me.mibeVo.RandomPackage.API.RandomPackageAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RandomBookGuiTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	@Test
	void aRarityThenAPageShowsItsBooksAndClosingGoesBack() {
		Player steve = op("Steve");
		steve.chat("/rbg");
		assertEquals("Random Book Gui", steve.getOpenInventory().getTitle());
		// Slot 3 opens the ultimate rarity; in the next test slot 4 opens the elite one.
		steve.click(3);
		assertEquals(color("&e&lUltimate Books"), steve.getOpenInventory().getTitle());
		steve.click(0);
		assertEquals(color("&e&lUltimate Books &8(Page 1)"), steve.getOpenInventory().getTitle());
		for(int i = 0; i < 5; i++)
			assertEquals(RandomPackageAPI.getUltimateBookNames.get(i), steve.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName());
		assertEquals(color("&7Your arrows may be set"), steve.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getLore().get(2));
		assertNull(steve.getOpenInventory().getTopInventory().getItem(5));
		steve.closeInventory();
		server.tick(2);
		assertEquals(color("&e&lUltimate Books"), steve.getOpenInventory().getTitle());
		steve.closeInventory();
		server.tick(2);
		assertEquals("Random Book Gui", steve.getOpenInventory().getTitle());
	}

	@Test
	void onlyAPlayerWithTheTakePermissionTakesABook() {
		Player alex = server.join("Alex"), steve = op("Steve");
		for(Player player : new Player[] {alex, steve}) {
			player.chat("/rbg");
			player.click(4);
			player.click(0);
			player.click(0);
		}
		assertEquals(0, all(alex, Material.BOOK).size());
		assertEquals(Material.BOOK, alex.getOpenInventory().getTopInventory().getItem(0).getType());
		assertEquals(RandomPackageAPI.getEliteBookNames.get(0), all(steve, Material.BOOK).get(0).getItemMeta().getDisplayName());
	}
}
