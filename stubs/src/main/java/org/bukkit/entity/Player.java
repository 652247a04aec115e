// Stand-in for the Bukkit 1.8 server API: an online player, with host methods that act as the player does.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player; the host creates one with {@link Server#join(String)}. Everything sent to the player is
 * kept in {@link #getMessages()} and printed to stdout as "[to name] message"; sounds are kept in
 * {@link #getSounds()}. With nothing open, the open view is the player's own inventory under a
 * 5-slot crafting top titled "container.crafting".
 */
public class Player extends HumanEntity implements OfflinePlayer, ProjectileSource {
	private final Server server;
	private final String name;
	private String displayName;
	private String playerListName;
	private boolean op;
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private final List<Sound> sounds = new ArrayList<Sound>();
	private final PlayerInventory inventory;
	private final InventoryView defaultView;
	private InventoryView openView;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Scoreboard scoreboard;
	private int totalExperience;
	private float exp;
	private int level;

	public Player(Server server, String name) {
		super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), new Location(server.getWorld(), 0.5, 64, 0.5));
		this.server = server;
		this.name = name;
		this.displayName = name;
		this.playerListName = name;
		this.inventory = new PlayerInventory(this);
		this.defaultView = new InventoryView(new Inventory(this, 5, "container.crafting"), inventory, this);
		this.openView = defaultView;
		this.scoreboard = server.getScoreboardManager().getMainScoreboard();
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public EntityType getType() {
		return EntityType.PLAYER;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name == null ? this.name : name;
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public void setPlayerListName(String name) {
		playerListName = name == null ? this.name : name;
	}

	@Override
	public boolean isOnline() {
		return server.getPlayer(getUniqueId()) == this;
	}

	// Messages, sounds and permissions

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	/** Host: everything sent to this player, in order (a live list). */
	public List<String> getMessages() {
		return messages;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound);
	}

	/** Host: every sound played to this player, in order (a live list). */
	public List<Sound> getSounds() {
		return sounds;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public void setOp(boolean value) {
		op = value;
	}

	/** Host: grants a permission (names are case-insensitive). */
	public void addPermission(String permission) {
		permissions.add(permission.toLowerCase());
	}

	/** An op has every permission. */
	@Override
	public boolean hasPermission(String permission) {
		if (permission == null) {
			throw new IllegalArgumentException("Permission name cannot be null");
		}
		return op || permissions.contains(permission.toLowerCase());
	}

	// Inventories

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView getOpenInventory() {
		return openView;
	}

	/**
	 * If an inventory is open, InventoryCloseEvent fires for its view while it is still the open
	 * one; then the given inventory opens above the player's own.
	 */
	@Override
	public InventoryView openInventory(Inventory top) {
		if (openView != defaultView) {
			call(new InventoryCloseEvent(openView));
		}
		openView = new InventoryView(top, inventory, this);
		return openView;
	}

	/** If an inventory is open, InventoryCloseEvent fires for it, then the player's own view returns. */
	@Override
	public void closeInventory() {
		if (openView == defaultView) {
			return;
		}
		call(new InventoryCloseEvent(openView));
		openView = defaultView;
	}

	public void updateInventory() {
	}

	// Game mode, scoreboard, experience

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public void setTotalExperience(int exp) {
		totalExperience = exp;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** Adds to the total experience; level and exp stay as they are. */
	public void giveExp(int amount) {
		totalExperience += amount;
	}

	// Host: acting as the player

	/** Host: a line starting with '/' runs as a command; anything else is chat (PlayerChatEvent, then broadcast unless cancelled). */
	public void chat(String msg) {
		if (msg.startsWith("/")) {
			performCommand(msg.substring(1));
			return;
		}
		PlayerChatEvent event = new PlayerChatEvent(this, msg);
		call(event);
		if (!event.isCancelled()) {
			server.broadcastMessage(String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage()));
		}
	}

	/** Runs a command line (without the leading '/') as this player. */
	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	/** Host: right-clicks the air with the item in hand (PlayerInteractEvent; its item is null for an empty hand). */
	public void rightClick() {
		call(new PlayerInteractEvent(this, Action.RIGHT_CLICK_AIR, inventory.getItem(inventory.getHeldItemSlot())));
	}

	/**
	 * Host: clicks a raw slot of the open view (InventoryClickEvent). Raw slots below the top
	 * inventory's size are the top's; raw slot topSize + i is slot i of the player's inventory
	 * (0-8 hotbar, 9-35 the rest). Unless a handler cancelled it (or opened another view), the
	 * clicked stack then moves to the other inventory as a shift-click does: as much as fits is
	 * added there and taken from the slot.
	 */
	public InventoryClickEvent click(int rawSlot) {
		InventoryView view = openView;
		InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
		call(event);
		if (event.isCancelled() || openView != view) {
			return event;
		}
		ItemStack clicked = view.getItem(rawSlot);
		int topSize = view.getTopInventory().getSize();
		if (clicked == null || (rawSlot >= topSize && view == defaultView)) {
			return event;
		}
		Inventory target = rawSlot < topSize ? view.getBottomInventory() : view.getTopInventory();
		ItemStack left = target.addItem(clicked.clone()).get(0);
		if (left == null) {
			view.setItem(rawSlot, null);
		} else {
			clicked.setAmount(left.getAmount());
		}
		return event;
	}

	/** Host: the player quits (see {@link Server#quit(Player)}). */
	public void quit() {
		server.quit(this);
	}

	/**
	 * Host: shoots the item in hand. An Arrow spawns at the player with the player as its shooter,
	 * then EntityShootBowEvent(player, item in hand, arrow, force) fires; a cancelled shot removes
	 * the arrow. Returns the arrow.
	 */
	public Arrow shootBow(float force) {
		Arrow arrow = getWorld().spawn(getLocation(), Arrow.class);
		arrow.setShooter(this);
		EntityShootBowEvent event = new EntityShootBowEvent(this, inventory.getItemInHand(), arrow, force);
		call(event);
		if (event.isCancelled()) {
			arrow.remove();
		}
		return arrow;
	}

	/** Host: hits the victim (EntityDamageByEntityEvent); returns the final damage, 0 if cancelled. */
	public double attack(Entity victim, double damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this, victim, DamageCause.ENTITY_ATTACK, damage);
		call(event);
		return event.isCancelled() ? 0 : event.getDamage();
	}

	@Override
	public String toString() {
		return "Player{name=" + name + "}";
	}
}
