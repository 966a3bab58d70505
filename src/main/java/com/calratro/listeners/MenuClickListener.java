/*
 * Turns clicks in the recipe-browser chests into navigation, recognizing those chests by a
 * MenuHolder as their inventory holder. Every click and drag while such a menu is open is
 * cancelled, so no item can be taken or inserted. Only clicks in the menu's own slots are then
 * routed, by the holder's menu type, to one of three handlers. Each handler reads the page and
 * namespace kept in the holder to build and open the next menu. Button sounds come from config
 * keys under "sounds.".
 */
package com.calratro.listeners;

import com.calratro.CalraTro;
import com.calratro.gui.MainMenu;
import com.calratro.gui.PluginRecipesMenu;
import com.calratro.gui.RecipeDetailMenu;
import com.calratro.utils.MenuHolder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.Recipe;

public class MenuClickListener implements Listener {
	private final CalraTro plugin;

	public MenuClickListener(CalraTro plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player player)) {
			return;
		}

		Inventory inv = event.getInventory();

		// Only inventories whose holder is a MenuHolder belong to the browser; all others pass
		// through untouched.
		if (!(inv.getHolder() instanceof MenuHolder holder)) {
			return;
		}

		// Cancelling happens before the clicked-inventory check, so clicks in the player's own
		// inventory while a menu is open are blocked too, including shift-clicks that would move
		// items into the menu.
		// Cancel ALL clicks in our inventories
		event.setCancelled(true);

		// Only handle clicks in the inventory, not player inventory
		if (event.getClickedInventory() == null || event.getClickedInventory() != inv) {
			return;
		}

		// getSlot is relative to the clicked inventory, which here is the menu, so it matches the
		// menu's own slot layout.
		int slot = event.getSlot();

		switch (holder.getMenuType()) {
		case MAIN_MENU:
			handleMainMenu(player, holder, slot);
			break;

		case PLUGIN_RECIPES:
			handlePluginRecipes(player, holder, slot);
			break;

		case RECIPE_DETAIL:
			handleRecipeDetail(player, holder, slot);
			break;
		}
	}

	@EventHandler
	public void onInventoryDrag(InventoryDragEvent event) {
		// Drags are cancelled whether or not they touch the menu's slots.
		if (!(event.getInventory().getHolder() instanceof MenuHolder)) {
			return;
		}

		// Cancel all drag events in our inventories
		event.setCancelled(true);
	}

	/**
	 * Slots 0-35 list plugin namespaces, 36 per page, and the remaining buttons sit on the bottom
	 * row.
	 */
	private void handleMainMenu(Player player, MenuHolder holder, int slot) {
		// Plugin slots
		if (slot >= 0 && slot < 36) {
			// Copies the names into a list so a page-wide index can pick one; the order follows
			// the collection's iteration order.
			List<String> plugins = new ArrayList<>(plugin.getRecipeManager().getPluginNames());
			// Page-relative slot to list index: page 2, slot 5 gives 2*36+5 = 77; an index past
			// the end, as on an empty slot, does nothing.
			int index = (holder.getPage() * 36) + slot;

			if (index < plugins.size()) {
				String namespace = plugins.get(index);
				playSound(player, "click-item");
				new PluginRecipesMenu(plugin).open(player, namespace, 0);
			}
		}
		// Previous page
		else if (slot == 45) {
			if (holder.getPage() > 0) {
				playSound(player, "page-turn");
				new MainMenu(plugin).open(player, holder.getPage() - 1);
			}
		}
		// Reload
		else if (slot == 47) {
			playSound(player, "click-item");
			// Recipes are reloaded before the menu is rebuilt at page 0, so the reopened list
			// shows the reloaded data.
			plugin.getRecipeManager().loadAllRecipes();
			new MainMenu(plugin).open(player, 0);
		}
		// Close
		else if (slot == 51) {
			player.closeInventory();
		}
		// Next page
		else if (slot == 53) {
			playSound(player, "page-turn");
			new MainMenu(plugin).open(player, holder.getPage() + 1);
		}
	}

	private void handlePluginRecipes(Player player, MenuHolder holder, int slot) {
		String namespace = holder.getPluginNamespace();

		// Recipe slots
		if (slot >= 0 && slot < 36) {
			// Same paging as the main menu, over this namespace's recipes; the list index is
			// passed on along with the recipe.
			List<Recipe> recipes = plugin.getRecipeManager().getRecipesForPlugin(namespace);
			int index = (holder.getPage() * 36) + slot;

			if (index < recipes.size()) {
				playSound(player, "click-item");
				new RecipeDetailMenu(plugin).open(player, recipes.get(index), namespace, index);
			}
		}
		// Previous page
		else if (slot == 45) {
			if (holder.getPage() > 0) {
				playSound(player, "page-turn");
				new PluginRecipesMenu(plugin).open(player, namespace, holder.getPage() - 1);
			}
		}
		// Back
		else if (slot == 48) {
			playSound(player, "click-item");
			new MainMenu(plugin).open(player, 0);
		}
		// Close
		else if (slot == 50) {
			player.closeInventory();
		}
		// Next page
		else if (slot == 53) {
			playSound(player, "page-turn");
			new PluginRecipesMenu(plugin).open(player, namespace, holder.getPage() + 1);
		}
	}

	private void handleRecipeDetail(Player player, MenuHolder holder, int slot) {
		// Back button
		if (slot == 45) {
			playSound(player, "click-item");
			String namespace = holder.getPluginNamespace();
			int recipesPerPage = 36;
			// Dividing the stored page by 36 treats it as a recipe index and maps it to the list
			// page holding that recipe: 40 gives page 1, 35 gives page 0.
			int page = holder.getPage() / recipesPerPage;
			new PluginRecipesMenu(plugin).open(player, namespace, page);
		}
		// Close
		else if (slot == 53) {
			player.closeInventory();
		}
	}

	/**
	 * Looks up the name under "sounds.<key>", defaulting to UI_BUTTON_CLICK, and plays it at half
	 * volume and normal pitch. Any failure, such as a name matching no Sound constant, is
	 * swallowed so the click still acts, only silently.
	 */
	private void playSound(Player player, String soundKey) {
		try {
			String soundName = plugin.getConfig().getString("sounds." + soundKey, "UI_BUTTON_CLICK");
			Sound sound = Sound.valueOf(soundName);
			player.playSound(player.getLocation(), sound, 0.5f, 1.0f);
		} catch (Exception ignored) {
		}
	}
}
