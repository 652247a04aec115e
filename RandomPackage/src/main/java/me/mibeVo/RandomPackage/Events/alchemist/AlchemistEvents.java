/*
 * Runs the alchemist menu, recognised by the top inventory's title matching the configured
 * alchemist title with & colour codes translated. Every click on a real item there is cancelled
 * and handled by hand. Clicking an enchant book or dust in the player's own inventory puts it in
 * slot 3, and a second item with the same display name into the first empty menu slot, after which
 * slot 13 shows the result and slot 22 the accept button. Clicking slot 3 or 5 hands that input
 * back, and clicking slot 22 with both filled charges experience and gives the slot 13 item. On
 * close, anything left in slots 3 and 5 goes back to the player.
 */
package me.mibeVo.RandomPackage.Events.alchemist;

import me.mibeVo.RandomPackage.API.RandomPackageAPI;
import me.mibeVo.RandomPackage.API.RandomPackageItems;
import me.mibeVo.RandomPackage.API.enums.RandomPackageItem;
import me.mibeVo.RandomPackage.RandomPackage;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AlchemistEvents implements Listener {

    /**
     * Scratch stack shared by every click this listener object handles; the accept branch
     * overwrites it with the result taken from slot 13.
     */
    private ItemStack item = new ItemStack(Material.ANVIL, 1);
    /**
     * Meta of the scratch stack, replaced together with it in the accept branch so the two always
     * belong to the same stack.
     */
    private ItemMeta itemMeta = item.getItemMeta();

    @EventHandler
    private void inventoryClickEvent(InventoryClickEvent event) {
        // Clicks already cancelled by another listener are left alone, so that listener's decision
        // stands.
        if(!event.isCancelled()) {
            if(event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.AIR) && event.getWhoClicked().getOpenInventory().getTopInventory().getTitle().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTinkererEnchanterAlchemistConfig().getString("Alchemist.title")))) {
                Player player = (Player) event.getWhoClicked();
                // Cancelled before any other check, so no click on a real item in this menu moves
                // items the vanilla way, even one that is then ignored.
                event.setCancelled(true);
                // Only items with a display name and lore can be alchemist inputs; plain items
                // stay blocked by the cancel above and nothing else happens.
                if(event.getCurrentItem().hasItemMeta() && event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().hasLore()) {
                    // Raw slots below the top inventory's size are menu slots; anything at or
                    // above it is in the player's own inventory.
                    if(event.getRawSlot() >= event.getWhoClicked().getOpenInventory().getTopInventory().getSize()) {
                        // A book whose display name is in none of the six rarity name lists is
                        // refused, as are legendary primal and legendary regular dust; each clause
                        // is one case and any one of them ends the click.
                        if((event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getBooksConfig().getString("revealed-item").toUpperCase())) && !RandomPackageAPI.getSoulBookNames.contains(event.getCurrentItem().getItemMeta().getDisplayName()) && !RandomPackageAPI.getLegendaryBookNames.contains(event.getCurrentItem().getItemMeta().getDisplayName()) && !RandomPackageAPI.getUltimateBookNames.contains(event.getCurrentItem().getItemMeta().getDisplayName()) && !RandomPackageAPI.getEliteBookNames.contains(event.getCurrentItem().getItemMeta().getDisplayName()) && !RandomPackageAPI.getUniqueBookNames.contains(event.getCurrentItem().getItemMeta().getDisplayName()) && !RandomPackageAPI.getSimpleBookNames.contains(event.getCurrentItem().getItemMeta().getDisplayName())) || (event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getGivedpItemsConfig().getString("Dust.primal.item").toUpperCase())) && event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString("Dust.primal.legendary.name")))) || (event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getGivedpItemsConfig().getString("Dust.regular.item").toUpperCase())) && event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString("Dust.regular.legendary.name"))))) {
                            return;
                        } else if(event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getBooksConfig().getString("revealed-item").toUpperCase()))) {
                            // The book must be able to go one level up: a book at level 5 whose
                            // enchant has max-level 5 in the books config gives 6 > 5 and is
                            // refused with a message.
                            if(RandomPackageAPI.getEnchantLevel(event.getCurrentItem().getItemMeta().getDisplayName()) + 1 > RandomPackage.getBooksConfig().getInt(RandomPackageAPI.getStrippedEnchantName(event.getCurrentItem().getItemMeta().getDisplayName()) + ".max-level")) {
                                event.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Alchemist.max-enchant").replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))));
                                player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1, 1);
                                player.closeInventory();
                                return;
                            }
                            // With both inputs empty the first book always goes into slot 3.
                            if(player.getOpenInventory().getTopInventory().getItem(3) == null && player.getOpenInventory().getTopInventory().getItem(5) == null) {
                                player.getOpenInventory().getTopInventory().setItem(3, event.getCurrentItem());
                            } else if((player.getOpenInventory().getTopInventory().getItem(3) != null || player.getOpenInventory().getTopInventory().getItem(5) == null || !event.getCurrentItem().getItemMeta().getDisplayName().equals(player.getOpenInventory().getTopInventory().getItem(5).getItemMeta().getDisplayName())) && (player.getOpenInventory().getTopInventory().getItem(3) == null || player.getOpenInventory().getTopInventory().getItem(5) != null || !event.getCurrentItem().getItemMeta().getDisplayName().equals(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()))) {
                                return;
                            } else {
                                // firstEmpty picks the lowest empty slot of the menu for the
                                // second book, then the preview and exchange buttons are swapped
                                // for the book result and accept items.
                                player.getOpenInventory().getTopInventory().setItem(player.getOpenInventory().getTopInventory().firstEmpty(), event.getCurrentItem());
                                player.getOpenInventory().getTopInventory().setItem(13, RandomPackageItems.get(RandomPackageItem.ALCHEMIST_BOOK_RESULT, player));
                                player.getOpenInventory().getTopInventory().setItem(22, RandomPackageItems.get(RandomPackageItem.ALCHEMIST_BOOK_ACCEPT, player));
                            }
                            // The clicked stack leaves the player's inventory only after it has
                            // been placed; the early returns above leave it where it was.
                            event.setCurrentItem(new ItemStack(Material.AIR));
                        } else if(event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getGivedpItemsConfig().getString("Dust.primal.item").toUpperCase())) || event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getGivedpItemsConfig().getString("Dust.regular.item").toUpperCase()))) {
                            // Dust for which no leveled-up rarity is found cannot be upgraded, so
                            // the click does nothing beyond the cancel.
                            if(RandomPackageAPI.getLeveledUpDustRarity(event.getCurrentItem().getItemMeta().getDisplayName()) != null) {
                                if(player.getOpenInventory().getTopInventory().getItem(3) == null && player.getOpenInventory().getTopInventory().getItem(5) == null) {
                                    player.getOpenInventory().getTopInventory().setItem(3, event.getCurrentItem());
                                } else if((player.getOpenInventory().getTopInventory().getItem(3) != null || player.getOpenInventory().getTopInventory().getItem(5) == null || !event.getCurrentItem().getItemMeta().getDisplayName().equals(player.getOpenInventory().getItem(5).getItemMeta().getDisplayName())) && (player.getOpenInventory().getTopInventory().getItem(3) == null || player.getOpenInventory().getTopInventory().getItem(5) != null || !event.getCurrentItem().getItemMeta().getDisplayName().equals(player.getOpenInventory().getItem(3).getItemMeta().getDisplayName()))) {
                                    return;
                                } else {
                                    player.getOpenInventory().getTopInventory().setItem(player.getOpenInventory().getTopInventory().firstEmpty(), event.getCurrentItem());
                                    player.getOpenInventory().getTopInventory().setItem(13, RandomPackageItems.get(RandomPackageItem.ALCHEMIST_DUST_RESULT, player));
                                    player.getOpenInventory().getTopInventory().setItem(22, RandomPackageItems.get(RandomPackageItem.ALCHEMIST_DUST_ACCEPT, player));
                                }
                                event.setCurrentItem(new ItemStack(Material.AIR));
                            }
                        }
                    } else if(event.getRawSlot() == 3 || event.getRawSlot() == 5) {
                        // Taking an input back returns it to the player and restores the preview
                        // and exchange buttons, since one input alone cannot be exchanged.
                        event.getWhoClicked().getInventory().addItem(event.getCurrentItem());
                        event.setCurrentItem(new ItemStack(Material.AIR));
                        player.getOpenInventory().getTopInventory().setItem(13, RandomPackageItems.get(RandomPackageItem.ALCHEMIST_PREVIEW, player));
                        player.getOpenInventory().getTopInventory().setItem(22, RandomPackageItems.get(RandomPackageItem.ALCHEMIST_EXCHANGE, player));
                    } else if(event.getRawSlot() == 22 && event.getInventory().getItem(3) != null && event.getInventory().getItem(5) != null) {
                        int cost = 0;
                        // Two books with a non-zero combined cost use the book price, everything else the dust price
                        if(player.getOpenInventory().getTopInventory().getItem(3).getType().equals(Material.getMaterial(RandomPackage.getBooksConfig().getString("revealed-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(5).getType().equals(Material.getMaterial(RandomPackage.getBooksConfig().getString("revealed-item").toUpperCase())) && Math.addExact(RandomPackage.getAlchemistUpgradeCostsConfig().getInt("book-upgrades." + RandomPackageAPI.getBookRarity(RandomPackageAPI.getStrippedEnchantName(event.getWhoClicked().getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()))), RandomPackage.getAlchemistUpgradeCostsConfig().getInt(RandomPackageAPI.getStrippedEnchantName(event.getWhoClicked().getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + (RandomPackageAPI.getEnchantLevel(event.getWhoClicked().getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + 1))) != 0) {
                            // Book cost is the rarity price under book-upgrades plus a per-enchant
                            // key of the stripped name followed directly by the next level, so
                            // name Foo at level 2 reads key Foo3; addExact throws on int overflow
                            // instead of wrapping.
                            cost = Math.addExact(RandomPackage.getAlchemistUpgradeCostsConfig().getInt("book-upgrades." + RandomPackageAPI.getBookRarity(RandomPackageAPI.getStrippedEnchantName(event.getWhoClicked().getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()))), RandomPackage.getAlchemistUpgradeCostsConfig().getInt(RandomPackageAPI.getStrippedEnchantName(event.getWhoClicked().getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + (RandomPackageAPI.getEnchantLevel(event.getWhoClicked().getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + 1)));
                        } else {
                            // Dust cost reads dust-upgrades.<rarity>-<type> from the first input;
                            // bookless pairs and books whose two prices sum to 0 both land here.
                            cost = RandomPackage.getAlchemistUpgradeCostsConfig().getInt("dust-upgrades." + RandomPackageAPI.getLeveledUpDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + "-" + RandomPackageAPI.getDustType(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()));
                        }
                        // Creative players pass regardless of experience; everyone else needs
                        // total experience of at least the cost.
                        if(!(player.getTotalExperience() >= cost || player.getGameMode().equals(GameMode.CREATIVE))) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Alchemist.need-more-xp").replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))));
                            player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1, 1);
                            return;
                        }
                        if(!player.getGameMode().equals(GameMode.CREATIVE)) {
                            // Experience is rebuilt rather than subtracted: with 500 total and
                            // cost 200, everything is zeroed and 300 is given back, so level and
                            // bar are recomputed from the new total.
                            final int remaining = player.getTotalExperience() - cost;
                            player.setExp(0);
                            player.setTotalExperience(0);
                            player.setLevel(0);
                            player.giveExp(remaining);
                        }
                        // Both inputs are cleared before closeInventory, so the close handler,
                        // which runs from that call, finds nothing in slots 3 and 5 to hand back.
                        player.getOpenInventory().getTopInventory().setItem(3, new ItemStack(Material.AIR));
                        player.getOpenInventory().getTopInventory().setItem(5, new ItemStack(Material.AIR));
                        item = player.getOpenInventory().getTopInventory().getItem(13);
                        itemMeta = item.getItemMeta();
                        // Every enchantment on the slot 13 result stack is stripped before the
                        // player receives it.
                        for(Enchantment enchant : itemMeta.getEnchants().keySet()) {
                            itemMeta.removeEnchant(enchant);
                        }
                        item.setItemMeta(itemMeta);
                        player.getInventory().addItem(item);
                        player.updateInventory();
                        player.closeInventory();
                        player.playSound(player.getLocation(), Sound.PORTAL_TRAVEL, 1, 1);
                    }
                }
            }
        }
    }
    @EventHandler
    private void inventoryCloseEvent(InventoryCloseEvent event) {
        // Only the alchemist menu is handled, matched the same way as in the click handler.
        if(event.getInventory().getTitle().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTinkererEnchanterAlchemistConfig().getString("Alchemist.title")))) {
            // Runs at the close itself, while the player is still online, so a player who closes
            // by leaving the server gets the items left in the menu back before they are saved.
            if(((OfflinePlayer) event.getPlayer()).isOnline()) {
                // Slots 3 and 5 are the only inputs; the result and button slots are never
                // returned.
                if(event.getInventory().getItem(3) != null) giveItem(event, 3);
                if(event.getInventory().getItem(5) != null) giveItem(event, 5);
            }
        }
    }
    /**
     * Returns one menu slot's item to the player who closed the menu, with nothing done when that
     * slot is empty.
     */
    private void giveItem(InventoryCloseEvent event, int slot) {
        if(event.getInventory().getItem(slot) != null) {
            // firstEmpty is negative when the player's inventory has no empty slot; the item is
            // then dropped in the world at the player's location.
            if(event.getPlayer().getInventory().firstEmpty() < 0) {
                event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), event.getInventory().getItem(slot));
            } else {
                // The inventory is resent to the client after adding the item.
                event.getPlayer().getInventory().addItem(event.getInventory().getItem(slot));
                ((Player) event.getPlayer()).updateInventory();
            }
        }
    }
}
