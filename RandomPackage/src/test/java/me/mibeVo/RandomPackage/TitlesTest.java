/*
 * Exercises title vouchers and the /titles menu on one server started for the class. Redeeming a
 * voucher stores the title under the player's UUID in titles-data.yml. Clicking the title in the
 * menu equips it on the display name, the list name and chat, and clicking again unequips it.
 * stored reads the file from disk on every call, so its assertions show what the plugin has saved
 * rather than what is only in memory.
 */
package me.mibeVo.RandomPackage;

import static me.mibeVo.RandomPackage.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TitlesTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	private static String stored(Player player, String key) {
		// Keys are the UUID, a dot, then the key, so owned titles sit under '0', '1' and so on,
		// and the equipped one under 'active'; a missing key gives null.
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "titles-data.yml")).getString(player.getUniqueId() + "." + key);
	}

	@Test
	void aRedeemedTitleIsShownEquippedCarriedInChatAndUnEquipped() {
		Player steve = op("Steve");
		steve.chat("/givedp title1 2");
		steve.rightClick();
		assertEquals("King", stored(steve, "0"));
		assertEquals(color("&aYou redeemed the title &fKing&a."), last(steve.getMessages()));
		assertEquals(1, steve.getInventory().getItemInHand().getAmount());
		// A second use of the same voucher is refused with a message and adds nothing under '1'.
		steve.rightClick();
		assertEquals(color("&8[&bRandomPackage&8] &cYou already have the title &fKing&c."), last(steve.getMessages()));
		assertNull(stored(steve, "1"));

		steve.chat("/titles");
		ItemStack title = steve.getOpenInventory().getTopInventory().getItem(0);
		assertEquals(Material.PAPER, title.getType());
		assertEquals(color("&fKing"), title.getItemMeta().getDisplayName());
		steve.click(0);
		assertEquals(color("&6&lKing &fSteve"), steve.getDisplayName());
		assertEquals(color("&6&lKing &fSteve"), steve.getPlayerListName());
		assertEquals("&6&lKing", stored(steve, "active"));

		steve.chat("hello");
		assertEquals(color("&8[&6&lKing&8] &fSteve&7: &fhello"), last(steve.getMessages()));

		steve.chat("/titles");
		// Once equipped, the title's menu icon turns from paper into an emerald.
		assertEquals(Material.EMERALD, steve.getOpenInventory().getTopInventory().getItem(0).getType());
		steve.click(0);
		assertEquals(color("&fSteve"), steve.getDisplayName());
		assertNull(stored(steve, "active"));
	}

	@Test
	void titlesTheConfigDoesNotNameAreNeitherEquippedNorLeftActive() {
		Player steve = op("Arthur");
		// Ghost is written straight into the in-memory data config, so the player owns it but no
		// configured title has that name.
		RandomPackage.getTitlesDataConfig().set(steve.getUniqueId() + ".0", "Ghost");
		steve.chat("/titles");
		assertEquals(color("&fGhost"), steve.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName());
		steve.click(0);
		assertNull(stored(steve, "active"));
		assertEquals("Arthur", steve.getDisplayName());

		steve.chat("/givedp title1");
		steve.rightClick();
		steve.chat("/titles");
		steve.click(1);
		// active-title-name is changed between the equip and unequip clicks, then set back, since
		// the shared server keeps the change for later tests.
		RandomPackage.getTitlesConfig().set("active-title-name", "{TITLE} &7(active)");
		steve.chat("/titles");
		steve.click(1);
		RandomPackage.getTitlesConfig().set("active-title-name", "&a{TITLE}");
		assertNull(stored(steve, "active"));
		assertEquals(color("&fArthur"), steve.getDisplayName());
	}

	@Test
	void anotherPlayersTitlesShowByNameAndEquipNothing() {
		Player steve = op("Steve"), alex = op("Alex");
		alex.chat("/givedp title2");
		alex.rightClick();
		steve.chat("/titles Alex");
		assertEquals(color("Alex&8's Titles"), steve.getOpenInventory().getTitle());
		assertEquals(color("&fKnight"), steve.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName());
		assertNull(steve.getOpenInventory().getTopInventory().getItem(1));
		steve.click(0);
		assertEquals("Steve", steve.getDisplayName());
	}

	@Test
	void aPlayerWhoJoinsWithAnActiveTitleHasItInTheList() {
		Player wizard = op("Merlin");
		wizard.chat("/givedp title3");
		wizard.rightClick();
		wizard.chat("/titles");
		wizard.click(0);
		// Rejoining under the same name gives the same offline-mode UUID, so the saved active
		// title is found when the player joins.
		wizard.quit();
		assertEquals(color("&8[&d&lWizard&8] &r Merlin"), op("Merlin").getPlayerListName());
	}
}
