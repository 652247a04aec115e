/*
 * Runs the drop-package flow: right-clicking a configured package item opens a chest of numbered
 * panes, the player marks a configured number of them, and a timed animation recolors and thins
 * the panes until only the marked ones remain as tiered reveal panes. Clicking each of those panes
 * swaps it for a random reward from the config. Per-player progress lives in three lists:
 * animation while the scheduled tasks run, select_panes with one entry per reveal still owed, and
 * claim_items once every reveal is done. While a player is in animation or select_panes, closing
 * the chest reopens it; closing it from claim_items takes one from the stack in hand and hands
 * over what is left in the chest. The tier travels between steps as the pane's data value, and
 * marked panes are told apart from the rest by lore equal to panes.selected-item-lore.
 */
package me.mibeVo.RandomPackage.Events.dropPackages;

import java.util.ArrayList;
import java.util.Random;

import me.mibeVo.RandomPackage.RandomPackage;
import me.mibeVo.RandomPackage.API.RandomPackageAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class newDropPackageEvents implements Listener {
    /**
     * Scratch stack shared by every handler. The starting stack only supplies the first ItemMeta,
     * and each path assigns a fresh stack here before using it.
     */
    private ItemStack item = new ItemStack(Material.ACACIA_STAIRS, 1);
    /**
     * Shared meta reused for every item built, so each path sets or clears the display name and
     * lore before applying it. The animation task can replace it with a pane's own meta.
     */
    private ItemMeta itemMeta = item.getItemMeta();
    /**
     * Shared lore buffer: each builder appends lines, applies them and then clears it, because
     * leftover lines would carry into the next item.
     */
    private ArrayList<String> lore = new ArrayList<String>();
    /**
     * Damage value for the next stack built; it is reset to 0 whenever its config key is missing.
     */
    private byte data = 0;
    private Random random = new Random();
    /**
     * Opens a drop package on a right-click, in the air or on a block, with a named item that
     * carries lore. Left-clicks and items without a name or lore are ignored before any config
     * lookup.
     */
    @EventHandler
    private void dropPackageOpen(PlayerInteractEvent event) { if(event.getItem() != null && !event.getItem().getType().equals(Material.AIR) && event.getItem().hasItemMeta() && event.getItem().getItemMeta().hasDisplayName() && event.getItem().getItemMeta().hasLore() && (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
        String type = null;
            // A held item is a tier's package only if display name, material, data value and the
            // string form of its lore list all match that tier's config. Tiers are tried from god
            // down to simple and the first match wins. The name is compared ignoring case against
            // the uppercased config name.
            if(event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("god.name").toUpperCase())) && event.getItem().getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("god.item").toUpperCase())) && event.getItem().getData().getData() == RandomPackage.getDropPackageConfig().getInt("god.item-data") && event.getItem().getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("god.lore").toString()))) type = "god";
            else if(event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("legendary.name").toUpperCase())) && event.getItem().getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("legendary.item").toUpperCase())) && event.getItem().getData().getData() == RandomPackage.getDropPackageConfig().getInt("legendary.item-data") && event.getItem().getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("legendary.lore").toString()))) type = "legendary";
            else if(event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("ultimate.name").toUpperCase())) && event.getItem().getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("ultimate.item").toUpperCase())) && event.getItem().getData().getData() == RandomPackage.getDropPackageConfig().getInt("ultimate.item-data") && event.getItem().getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("ultimate.lore").toString()))) type = "ultimate";
            else if(event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("elite.name").toUpperCase())) && event.getItem().getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("elite.item").toUpperCase())) && event.getItem().getData().getData() == RandomPackage.getDropPackageConfig().getInt("elite.item-data") && event.getItem().getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("elite.lore").toString()))) type = "elite";
            else if(event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("unique.name").toUpperCase())) && event.getItem().getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("unique.item").toUpperCase())) && event.getItem().getData().getData() == RandomPackage.getDropPackageConfig().getInt("unique.item-data") && event.getItem().getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("unique.lore").toString()))) type = "unique";
            else if(event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("simple.name").toUpperCase())) && event.getItem().getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("simple.item").toUpperCase())) && event.getItem().getData().getData() == RandomPackage.getDropPackageConfig().getInt("simple.item-data") && event.getItem().getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("simple.lore").toString()))) type = "simple";
            else return;
            // Cancelling stops the held item's normal right-click use, such as being placed as a
            // block.
            event.setCancelled(true);
            event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.CHEST_OPEN, 1f, 1f);
            // The chest title is what getDropPackageType later maps back to the tier, so each
            // tier's chest-title must differ for clicks to reach the right loot table. chest-size
            // must be a multiple of 9 for a chest inventory.
            final Inventory drop_package = Bukkit.createInventory(event.getPlayer(), RandomPackage.getDropPackageConfig().getInt(type + ".chest-size"), ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString(type + ".chest-title")));
            // Every slot gets an unmarked pane, which the selection count later relies on.
            for(int i = 0; i < drop_package.getSize(); i++) {
                // The unmarked pane's data value is read for each slot and defaults to 0 when the
                // key is absent.
                if(RandomPackage.getDropPackageConfig().get("panes.select-item-data") != null) data = (byte) RandomPackage.getDropPackageConfig().getInt("panes.select-item-data");
                else data = 0;
                // The stack amount numbers each pane by slot: slot 0 shows 1 and slot 8 shows 9.
                // Deselecting a pane restores the same number.
                item = new ItemStack(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("panes.select-item").toUpperCase()), i+1, data);
                // The name is cleared when unset, since the shared itemMeta may still carry a name
                // from an earlier item.
                if(RandomPackage.getDropPackageConfig().get("panes.select-item-name") != null) itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes.select-item-name")));
                else itemMeta.setDisplayName(null);
                // Without a select-item-lore key the pane gets an empty lore list.
                if(RandomPackage.getDropPackageConfig().get("panes.select-item-lore") != null) {
                    for(int o = 0; o < RandomPackage.getDropPackageConfig().getStringList("panes.select-item-lore").size(); o++) {
                        lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("panes.select-item-lore").get(o)));
                    }
                }
                // Lore is applied and then cleared after each slot, so lines do not pile up from
                // one slot to the next.
                itemMeta.setLore(lore); item.setItemMeta(itemMeta);
                drop_package.setItem(i, item);
                lore.clear();
            }
            // Opening the chest does not consume the package; one is taken from the hand only when
            // the chest is closed after all reveals.
            event.getPlayer().openInventory(drop_package);
        } }
    /**
     * Maps an open chest's title back to its tier key by comparing it, ignoring case, with each
     * tier's translated chest-title in the god-to-simple order. Any other title returns null,
     * which makes the click handler ignore the inventory.
     */
    private String getDropPackageType(String type) {
        if(type.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("god.chest-title")))) type = "god";
        else if(type.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("legendary.chest-title")))) type = "legendary";
        else if(type.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("ultimate.chest-title")))) type = "ultimate";
        else if(type.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("elite.chest-title")))) type = "elite";
        else if(type.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("unique.chest-title")))) type = "unique";
        else if(type.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("simple.chest-title")))) type = "simple";
        else return null;
        return type; }
    /**
     * Schedules one recolor pass on the main thread, time ticks from now. The pass reads whatever
     * top inventory the player has open when it fires, not a chest captured at scheduling.
     */
    private void animations(final Player player, int time) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
            player.playSound(player.getLocation(), Sound.STEP_LADDER, 1f, 2f);
            // Empty slots, left by remove_a_few, are skipped so removed panes stay gone.
            for(int i = 0; i < player.getOpenInventory().getTopInventory().getSize(); i++) {
                if(player.getOpenInventory().getTopInventory().getItem(i) != null && !player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.AIR)) {
                    int random_color = 0;
                    // randomNumber is 0 to 99 and is checked against the thresholds in the order
                    // legendary, ultimate, elite, unique, simple; the first threshold it does not
                    // exceed wins. With legendary-loot 5 and ultimate-loot 15, a roll of 3 gives 1
                    // (legendary), 10 gives 4 (ultimate), and a roll above every threshold falls
                    // back to 0.
                    int randomNumber = random.nextInt(100);
                    if(randomNumber <= RandomPackage.getPlaceholderConfig().getInt("drop-packages.legendary-loot")) random_color = 1;
                    else if(randomNumber <= RandomPackage.getPlaceholderConfig().getInt("drop-packages.ultimate-loot")) random_color = 4;
                    else if(randomNumber <= RandomPackage.getPlaceholderConfig().getInt("drop-packages.elite-loot")) random_color = 3;
                    else if(randomNumber <= RandomPackage.getPlaceholderConfig().getInt("drop-packages.unique-loot")) random_color = 5;
                    else if(randomNumber <= RandomPackage.getPlaceholderConfig().getInt("drop-packages.simple-loot")) random_color = 0;
                    else random_color = 0;
                    // The stained glass damage value encodes the tier: 0 simple, 1 legendary, 3
                    // elite, 4 ultimate, 5 unique. The same mapping is read back just below, in
                    // remove_remaining_panes and in the reveal click, so all three must stay in step.
                    item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (byte) random_color);
                    // Unmarked panes get the random-item name and lore for the rolled tier. Marked
                    // panes, recognised by their lore, keep their own name and lore while still
                    // taking the new color, which is how they survive the removals.
                    if(!player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("panes.selected-item-lore").toString()))) {
                        String type = null;
                        if(random_color == 0) type = "simple";
                        else if(random_color == 1) type = "legendary";
                        else if(random_color == 3) type = "elite";
                        else if(random_color == 4) type = "ultimate";
                        else if(random_color == 5) type = "unique";
                        else type = "simple";
                        // {TYPE} in the name takes the tier's type1 text, while the lore below
                        // uses its type2 text.
                        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes.random-item-name").replace("{TYPE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes." + type + "-type1")))));
                        for(int o = 0; o < RandomPackage.getDropPackageConfig().getStringList("panes.random-item-lore").size(); o++) {
                            lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("panes.random-item-lore").get(o).replace("{TYPE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes." + type + "-type2")))));
                        }
                    }
                    else {
                        // From here the shared itemMeta field refers to the marked pane's own
                        // meta, and later builds reuse it.
                        itemMeta = player.getOpenInventory().getTopInventory().getItem(i).getItemMeta();
                        lore.addAll(player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getLore());
                    }
                    itemMeta.setLore(lore); item.setItemMeta(itemMeta);
                    player.getOpenInventory().getTopInventory().setItem(i, item);
                    lore.clear();
                }
            }
        } }, time);
    }
    /**
     * Schedules one removal pass time ticks from now: nextInt(5) gives 0 to 4 and the loop is
     * inclusive, so there are 1 to 5 random draws. Each draw clears the slot unless it is empty or
     * holds a marked pane. A slot can be drawn twice, so fewer panes than draws may go.
     */
    private void remove_a_few(final Player player, int time) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
            int random_amount = random.nextInt(5);
            for(int i = 0; i <= random_amount; i++) {
                int random_slot = random.nextInt(player.getOpenInventory().getTopInventory().getSize());
                if(player.getOpenInventory().getItem(random_slot) != null && !player.getOpenInventory().getItem(random_slot).getType().equals(Material.AIR) && !player.getOpenInventory().getTopInventory().getItem(random_slot).getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("panes.selected-item-lore").toString()))) player.getOpenInventory().setItem(random_slot, new ItemStack(Material.AIR));
            }
        } }, time);
    }
    /**
     * Final step of the animation: clears every unmarked pane and turns each marked pane into a
     * reveal pane of the configured random-item material, named for the tier its data value
     * encodes. The reveal click later accepts only that material.
     */
    private void remove_remaining_panes(Player player) {
        for(int i = 0; i < player.getOpenInventory().getTopInventory().getSize(); i++) {
            if(player.getOpenInventory().getTopInventory().getItem(i) != null && !player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.AIR) && !player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("panes.selected-item-lore").toString()))) player.getOpenInventory().getTopInventory().setItem(i, new ItemStack(Material.AIR));
            else if(player.getOpenInventory().getItem(i) != null && !player.getOpenInventory().getItem(i).getType().equals(Material.AIR)) {
                String type = null;
                // The package tier taken from the chest title fills {DROP_PACKAGE_TYPE} in the
                // lore.
                String package_type = getDropPackageType(player.getOpenInventory().getTitle());
                lore.clear();
                // A data value outside 0, 1, 3, 4 and 5 ends the whole pass at this slot and
                // leaves the later slots as they are.
                if(player.getOpenInventory().getTopInventory().getItem(i).getData().getData() == 0) type = "simple";
                else if(player.getOpenInventory().getTopInventory().getItem(i).getData().getData() == 1) type = "legendary";
                else if(player.getOpenInventory().getTopInventory().getItem(i).getData().getData() == 3) type = "elite";
                else if(player.getOpenInventory().getTopInventory().getItem(i).getData().getData() == 4) type = "ultimate";
                else if(player.getOpenInventory().getTopInventory().getItem(i).getData().getData() == 5) type = "unique";
                else return;
                // The pane keeps its data value, which the reveal click reads back as the tier.
                item = new ItemStack(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("panes.random-item").toUpperCase()), 1, player.getOpenInventory().getTopInventory().getItem(i).getData().getData());
                // {TYPE} takes the tier's type1 text in the name and its type2 text in the lore.
                itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes.random-item-name").replace("{TYPE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes." + type + "-type1")))));
                for(int o = 0; o < RandomPackage.getDropPackageConfig().getStringList("panes.random-item-lore").size(); o++) {
                    lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("panes.random-item-lore").get(o).replace("{DROP_PACKAGE_TYPE}", package_type).replace("{TYPE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes." + type + "-type2")))));
                }
                itemMeta.setLore(lore); item.setItemMeta(itemMeta);
                player.getOpenInventory().getTopInventory().setItem(i, item);
                lore.clear();
            }
        }
    }
    /**
     * Keeps the chest open while a player's animation or reveals are pending, and pays out after
     * the last reveal.
     */
    @EventHandler
    private void inventoryCloseEvent(InventoryCloseEvent event) {
        if(animation.contains(event.getPlayer()) || select_panes.contains(event.getPlayer())) {
            // The close goes through and the same inventory is reopened one tick later, so the
            // player cannot leave the chest mid-animation or with reveals still owed.
            Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() { event.getPlayer().openInventory(event.getInventory()); } }, 1);
        }
        else if(claim_items.contains(event.getPlayer())) {
            // The entry is removed first, so the payout runs once per claim.
            claim_items.remove(event.getPlayer());
            // One package is taken from the stack in hand: the amount drops by one, or the slot is
            // emptied when it held the last one. For example, a stack of 3 leaves 2.
            if(event.getPlayer().getInventory().getItemInHand().getAmount() > 1) event.getPlayer().getInventory().getItemInHand().setAmount(event.getPlayer().getInventory().getItemInHand().getAmount()-1);
            else event.getPlayer().getInventory().setItemInHand(new ItemStack(Material.AIR));
            // Each non-empty slot left in the chest, which by now holds the revealed rewards, goes
            // to the player's inventory.
            for(int i = 0; i < event.getPlayer().getOpenInventory().getTopInventory().getSize(); i++) {
                // Whatever does not fit in the player's inventory drops at their feet.
                if(event.getPlayer().getOpenInventory().getTopInventory().getItem(i) != null && !event.getPlayer().getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.AIR)) for(ItemStack leftover : event.getPlayer().getInventory().addItem(event.getPlayer().getOpenInventory().getTopInventory().getItem(i)).values()) event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), leftover);
            }
            ((Player) event.getPlayer()).updateInventory();
        }
    }
    /**
     * Players whose animation tasks are still scheduled; their chest clicks do nothing and closing
     * reopens the chest.
     */
    private ArrayList<Player> animation = new ArrayList<Player>();
    /**
     * One entry per reveal a player still owes, so the same player can appear several times.
     */
    private ArrayList<Player> select_panes = new ArrayList<Player>();
    /**
     * Players who finished every reveal and are paid out on their next close.
     */
    private ArrayList<Player> claim_items = new ArrayList<Player>();

    /**
     * Handles clicks in a drop-package chest in two phases: marking panes until the configured
     * count is reached, then revealing each marked pane as loot after the animation. Clicks in a
     * chest whose title matches no tier pass through untouched.
     */
    @EventHandler
    private void inventoryClickEvent(final InventoryClickEvent event) { if(!event.isCancelled() && event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.AIR)) {
        String type = getDropPackageType(event.getWhoClicked().getOpenInventory().getTitle());
        if(type != null) {
            // Reveal phase: only a click in the top inventory on a random-item pane produces loot,
            // and every other click is cancelled.
            if(select_panes.contains(event.getWhoClicked())) {
                if(event.getRawSlot() < event.getWhoClicked().getOpenInventory().getTopInventory().getSize() && event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("panes.random-item").toUpperCase()))) {
                    event.setCancelled(true);
                    String pane_rarity = null;
                    int max_items = 0;
                    // The pane's data value chooses which loot list under <type>-loot the reward
                    // comes from.
                    if(event.getCurrentItem().getData().getData() == 0) pane_rarity = "simple";
                    else if(event.getCurrentItem().getData().getData() == 1) pane_rarity = "legendary";
                    else if(event.getCurrentItem().getData().getData() == 3) pane_rarity = "elite";
                    else if(event.getCurrentItem().getData().getData() == 4) pane_rarity = "ultimate";
                    else if(event.getCurrentItem().getData().getData() == 5) pane_rarity = "unique";
                    else return;
                    // max_items ends as the highest index N that has an itemN key, checked up to
                    // 100. With item1, item2 and item5 present it is 5, and the draw ranges over 1
                    // to 5.
                    for(int i = 1; i <= 100; i++) {
                        if(RandomPackage.getDropPackageConfig().get(type + "-loot." + pane_rarity + ".item" + i) != null) max_items = i;
                    }
                    // The draw is 1 to max_items. At least one itemN key must exist under this
                    // tier, since nextInt(0) throws IllegalArgumentException.
                    int random_item = random.nextInt(max_items) + 1;
                    int amount = 0;
                    // Amount defaults to 1; the book and givedp items built below do not use it.
                    if(RandomPackage.getDropPackageConfig().get(type + "-loot." + pane_rarity + ".item" + random_item + ".amount") != null) amount = RandomPackage.getDropPackageConfig().getInt(type + "-loot." + pane_rarity + ".item" + random_item + ".amount");
                    else amount = 1;
                    // A .item value that names a material gives a plain stack; any other value is
                    // read as a keyword for a special item.
                    if(Material.getMaterial(RandomPackage.getDropPackageConfig().getString(type + "-loot." + pane_rarity + ".item" + random_item + ".item").toUpperCase()) != null) {
                        if(RandomPackage.getDropPackageConfig().get(type + "-loot." + pane_rarity + ".item" + random_item + ".item-data") != null) data = (byte) RandomPackage.getDropPackageConfig().getInt(type + "-loot." + pane_rarity + ".item" + random_item + ".item-data");
                        else data = 0;
                        item = new ItemStack(Material.getMaterial(RandomPackage.getDropPackageConfig().getString(type + "-loot." + pane_rarity + ".item" + random_item + ".item").toUpperCase()), amount, data);
                        if(RandomPackage.getDropPackageConfig().get(type + "-loot." + pane_rarity + ".item" + random_item + ".item-name") != null) itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString(type + "-loot." + pane_rarity + ".item" + random_item + ".item-name")));
                        else itemMeta.setDisplayName(null);
                        if(RandomPackage.getDropPackageConfig().get(type + "-loot." + pane_rarity + ".item" + random_item + ".lore") != null) {
                            for(int i = 0; i < RandomPackage.getDropPackageConfig().getStringList(type + "-loot." + pane_rarity + ".item" + random_item + ".lore").size(); i++) {
                                lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList(type + "-loot." + pane_rarity + ".item" + random_item + ".lore").get(i)));
                            }
                        }
                    }
                    else {
                        // Each keyword sets one of book, dropPackage, givedpItem or soul_gem; an
                        // unknown keyword returns with the click cancelled and the pane left in
                        // place.
                        String keyword = RandomPackage.getDropPackageConfig().getString(type + "-loot." + pane_rarity + ".item" + random_item + ".item");
                        String givedpItem = null;
                        String book = null;
                        String dropPackage = null;
                        boolean soul_gem = false;
                        if(keyword.equalsIgnoreCase("simplebook")) book = "Simple-book";
                        else if(keyword.equalsIgnoreCase("uniquebook")) book = "Unique-book";
                        else if(keyword.equalsIgnoreCase("elitebook")) book = "Elite-book";
                        else if(keyword.equalsIgnoreCase("ultimatebook")) book = "Ultimate-book";
                        else if(keyword.equalsIgnoreCase("legendarybook")) book = "Legendary-book";
                        else if(keyword.equalsIgnoreCase("simpledp")) dropPackage = "simple";
                        else if(keyword.equalsIgnoreCase("goddp")) dropPackage = "god";
                        else if(keyword.equalsIgnoreCase("legendarydp")) dropPackage = "legendary";
                        else if(keyword.equalsIgnoreCase("ultimatedp")) dropPackage = "ultimate";
                        else if(keyword.equalsIgnoreCase("elitedp")) dropPackage = "elite";
                        else if(keyword.equalsIgnoreCase("uniquedp")) dropPackage = "unique";
                        else if(keyword.equalsIgnoreCase("simpledp")) dropPackage = "simple";
                        else if(keyword.equalsIgnoreCase("whitescroll")) givedpItem = "WhiteScrolls";
                        else if(keyword.equalsIgnoreCase("blackscroll")) givedpItem = "BlackScrolls";
                        else if(keyword.equalsIgnoreCase("transmogscroll")) givedpItem = "TransmogScrolls";
                        else if(keyword.equalsIgnoreCase("mysterymobspawner")) givedpItem = "MysteryMobSpawners";
                        else if(keyword.equalsIgnoreCase("itemnametag")) givedpItem = "ItemNameTags";
                        else if(keyword.equalsIgnoreCase("soulgem")) soul_gem = true;
                        else if(keyword.equalsIgnoreCase("legendarysoultracker")) givedpItem = "SoulTrackers.legendary";
                        else if(keyword.equalsIgnoreCase("ultimatesoultracker")) givedpItem = "SoulTrackers.ultimate";
                        else if(keyword.equalsIgnoreCase("elitesoultracker")) givedpItem = "SoulTrackers.elite";
                        else if(keyword.equalsIgnoreCase("uniquesoultracker")) givedpItem = "SoulTrackers.unique";
                        else if(keyword.equalsIgnoreCase("simplesoultracker")) givedpItem = "SoulTrackers.simple";
                        else if(keyword.equalsIgnoreCase("legendarysoultracker")) givedpItem = "SoulTrackers.legendary";
                        else return;
                        // "Simple-book" becomes "Simple", the section read from the books config.
                        if(book != null && book.endsWith("-book")) {
                            book = book.replace("-book", "");
                            item = new ItemStack(Material.getMaterial(RandomPackage.getBooksConfig().getString("reveal-item").toUpperCase()));
                            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString(book + ".name")));
                            for(int i = 0; i < RandomPackage.getBooksConfig().getStringList(book + ".lore").size(); i++) {
                                lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList(book + ".lore").get(i)));
                            }
                        }
                        else if(dropPackage != null) {
                            // A rewarded drop package is built from the same item, item-data, name
                            // and lore keys that dropPackageOpen matches, with the drawn amount.
                            item = new ItemStack(Material.getMaterial(RandomPackage.getDropPackageConfig().getString(dropPackage + ".item").toUpperCase()), amount, (byte) RandomPackage.getDropPackageConfig().getInt(dropPackage + ".item-data"));
                            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString(dropPackage + ".name")));
                            for(int i = 0; i < RandomPackage.getDropPackageConfig().getStringList(dropPackage + ".lore").size(); i++) {
                                lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList(dropPackage + ".lore").get(i)));
                            }
                        }
                        else if(givedpItem != null) {
                            // One percent value is drawn per item and fills every {PERCENT} in its
                            // lore.
                            int randomNumber = RandomPackageAPI.getRandomBlackScrollPercent();
                            // The material comes from the section without the tier suffix, so
                            // "SoulTrackers.legendary" reads SoulTrackers.item, while name and
                            // lore use the full tier path.
                            item = new ItemStack(Material.getMaterial(RandomPackage.getGivedpItemsConfig().getString(givedpItem.replace(".legendary", "").replace(".ultimate", "").replace(".elite", "").replace(".unique", "").replace(".simple", "") + ".item").toUpperCase()));
                            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString(givedpItem + ".name")));
                            for(int i = 0; i < RandomPackage.getGivedpItemsConfig().getStringList(givedpItem + ".lore").size(); i++) {
                                lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getStringList(givedpItem + ".lore").get(i).replace("{PERCENT}", randomNumber+"")));
                            }
                        }
                        else if(soul_gem) {
                            // The soul gem uses the drawn amount together with the item-data from
                            // the soul config.
                            item = new ItemStack(Material.getMaterial(RandomPackage.getSoulConfig().getString("SoulGem.item").toUpperCase()), amount, (byte) RandomPackage.getSoulConfig().getInt("SoulGem.item-data"));
                            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getSoulConfig().getString("SoulGem.name")));
                            for(int i = 0; i < RandomPackage.getSoulConfig().getStringList("SoulGem.lore").size(); i++) {
                                lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getSoulConfig().getStringList("SoulGem.lore").get(i)));
                            }
                        }
                        else {
                            book = null;
                            dropPackage = null;
                            givedpItem = null;
                            soul_gem = false;
                            return;
                        }
                    }
                    // The reward replaces the clicked pane in the chest and stays there until the
                    // close payout.
                    itemMeta.setLore(lore);
                    item.setItemMeta(itemMeta);
                    event.setCurrentItem(item);
                    lore.clear();
                    ((Player) event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.BAT_TAKEOFF, 1f, 0f);
                    // Only one entry is removed per reveal, and once none remain the player moves
                    // to claim_items. With 3 selectable panes, the third reveal empties
                    // select_panes for that player.
                    select_panes.remove(event.getWhoClicked());
                    if(!select_panes.contains(event.getWhoClicked())) claim_items.add((Player) event.getWhoClicked());
                }
                else event.setCancelled(true);
            }
            else {
                // Selection phase: clicks in the top inventory are cancelled and may toggle a
                // pane, while clicks in the player's own inventory are simply cancelled.
                if(event.getRawSlot() < event.getWhoClicked().getOpenInventory().getTopInventory().getSize()) {
                    event.setCancelled(true);
                    // While the animation runs the panes cannot be toggled.
                    if(animation.contains(event.getWhoClicked())) return;
                    // Panes are identified by display name and material. A missing name, on the
                    // pane or in the config, reads as empty.
                    if((event.getCurrentItem().getItemMeta().hasDisplayName() ? event.getCurrentItem().getItemMeta().getDisplayName() : "").equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes.select-item-name", ""))) && event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("panes.select-item").toUpperCase()))) {
                        // Clicking an unmarked pane swaps in a marked pane with amount 1.
                        if(RandomPackage.getDropPackageConfig().get("panes.selected-item-data") != null) data = (byte) RandomPackage.getDropPackageConfig().getInt("panes.selected-item-data");
                        else data = 0;
                        item = new ItemStack(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("panes.selected-item").toUpperCase()), 1, data);
                        if(RandomPackage.getDropPackageConfig().get("panes.selected-item-name") != null) itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes.selected-item-name")));
                        else itemMeta.setDisplayName(null);
                        if(RandomPackage.getDropPackageConfig().get("panes.selected-item-lore") != null) {
                            for(int i = 0; i < RandomPackage.getDropPackageConfig().getStringList("panes.selected-item-lore").size(); i++) {
                                lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("panes.selected-item-lore").get(i)));
                            }
                        }
                    }
                    else if((event.getCurrentItem().getItemMeta().hasDisplayName() ? event.getCurrentItem().getItemMeta().getDisplayName() : "").equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes.selected-item-name", ""))) && event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("panes.selected-item").toUpperCase()))) {
                        // Clicking a marked pane puts the unmarked pane back with amount
                        // rawSlot+1, as in the opening fill; slot 4 shows 5 again.
                        if(RandomPackage.getDropPackageConfig().get("panes.select-item-data") != null) data = (byte) RandomPackage.getDropPackageConfig().getInt("panes.select-item-data");
                        else data = 0;
                        item = new ItemStack(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("panes.select-item").toUpperCase()), event.getRawSlot()+1, data);
                        if(RandomPackage.getDropPackageConfig().get("panes.select-item-name") != null) itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString("panes.select-item-name")));
                        else itemMeta.setDisplayName(null);
                        if(RandomPackage.getDropPackageConfig().get("panes.select-item-lore") != null) {
                            for(int i = 0; i < RandomPackage.getDropPackageConfig().getStringList("panes.select-item-lore").size(); i++) {
                                lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList("panes.select-item-lore").get(i)));
                            }
                        }
                    }
                    else return;
                    // The toggled pane is applied before counting, so the count includes this
                    // click.
                    itemMeta.setLore(lore);
                    item.setItemMeta(itemMeta);
                    event.setCurrentItem(item);

                    int selected_panes = 0;
                    // Every slot is expected to hold an item here, since all slots are filled when
                    // the chest opens. A missing selected-item-data reads as 0, the same default
                    // the selecting branch uses.
                    for(int i = 0; i < event.getWhoClicked().getOpenInventory().getTopInventory().getSize(); i++) {
                        // A pane counts as marked when both its material and its data value match
                        // the selected-item settings.
                        if(event.getWhoClicked().getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getDropPackageConfig().getString("panes.selected-item").toUpperCase())) && event.getWhoClicked().getOpenInventory().getTopInventory().getItem(i).getData().getData() == RandomPackage.getDropPackageConfig().getInt("panes.selected-item-data")) selected_panes++;
                    }
                    lore.clear();
                    // The animation starts the moment the count equals amount-of-selectable-panes,
                    // so the click that reaches that number locks the selection.
                    if(selected_panes == RandomPackage.getPlaceholderConfig().getInt("drop-packages.amount-of-selectable-panes")) {
                        // The player is added before anything is scheduled, so from now on clicks
                        // do nothing and closing reopens the chest.
                        animation.add((Player) event.getWhoClicked());
                        selected_panes = 0;
                        // Recoloring runs every 4 ticks from tick 3 through tick 115, before the
                        // panes are fixed at 117. Removals start at tick 7 and run every 4 ticks
                        // through tick 111, so the panes thin out while they flicker.
                        for(int i = 3; i < 117; i+=4) { animations((Player) event.getWhoClicked(), i); }
                        // Together the two loops schedule 29 recolor tasks and 27 removal tasks
                        // for the player.
                        for(int i = 7; i <= 113; i+= 4) { remove_a_few((Player) event.getWhoClicked(), i); }
                        // At tick 117, after the last recolor at 115, the final pass runs and the
                        // reveal phase begins.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() {
                            @Override
                            public void run() {
                                remove_remaining_panes((Player) event.getWhoClicked());
                                // The player leaves animation before select_panes is filled, and
                                // the close handler checks both lists, so the chest stays locked
                                // across the switch.
                                animation.remove(event.getWhoClicked());
                                // The player is added once per selectable pane, so select_panes
                                // holds one entry for each reveal still owed. For example, 3
                                // selectable panes give 3 entries, and each reveal click removes
                                // one.
                                for(int i = 1; i <= RandomPackage.getPlaceholderConfig().getInt("drop-packages.amount-of-selectable-panes"); i++) {
                                     select_panes.add((Player) event.getWhoClicked());
                                }
                            }
                        }, 117L);
                    }
                }
                else event.setCancelled(true);
            }
        }
    } }
}
