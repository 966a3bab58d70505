/*
 * Marks an inventory as one of the recipe-browser menus and carries its navigation state: the menu
 * type, a page number and, where set, a plugin namespace and recipe key. The click listener reads
 * these fields to decide what each slot does.
 */
package com.calratro.utils;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class MenuHolder implements InventoryHolder {
	private final MenuType menuType;
	/**
	 * Null until setPluginNamespace is called.
	 */
	private String pluginNamespace;
	/**
	 * Zero-based page number, starting at 0.
	 */
	private int page;
	private String recipeKey;

	public enum MenuType {
		MAIN_MENU, PLUGIN_RECIPES, RECIPE_DETAIL
	}

	public MenuHolder(MenuType menuType) {
		this.menuType = menuType;
		this.page = 0;
	}

	public MenuType getMenuType() {
		return menuType;
	}

	public String getPluginNamespace() {
		return pluginNamespace;
	}

	public void setPluginNamespace(String pluginNamespace) {
		this.pluginNamespace = pluginNamespace;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getRecipeKey() {
		return recipeKey;
	}

	public void setRecipeKey(String recipeKey) {
		this.recipeKey = recipeKey;
	}

	@Override
	public Inventory getInventory() {
		return null;
	}
}
