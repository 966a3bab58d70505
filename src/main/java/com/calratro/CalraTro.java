/*
 * Plugin entry point that stores a static instance, writes the default config, builds the shared
 * recipe manager, registers the two command executors and the menu click listener, and then
 * schedules the first recipe scan. Commands and menus read the same RecipeManager through
 * getRecipeManager. reload rereads the config before rescanning, so the new settings apply to that
 * scan.
 */
package com.calratro;

import com.calratro.commands.CalraTroCommand;
import com.calratro.commands.CraftsCommand;
import com.calratro.listeners.MenuClickListener;
import com.calratro.utils.RecipeManager;

import org.bukkit.plugin.java.JavaPlugin;

public class CalraTro extends JavaPlugin {

    private static CalraTro instance;
    private RecipeManager recipeManager;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();

        // Инициализация менеджера рецептов
        recipeManager = new RecipeManager(this);

        // Регистрация команд
        getCommand("crafts").setExecutor(new CraftsCommand(this));
        getCommand("calratro").setExecutor(new CalraTroCommand(this));

        // Регистрация листенеров
        getServer().getPluginManager().registerEvents(new MenuClickListener(this), this);

        // Загружаем рецепты с задержкой в один тик
        getServer().getScheduler().runTaskLater(this, () -> {
            recipeManager.loadAllRecipes();
            getLogger().info("CalraTro загружен! Найдено " + recipeManager.getTotalRecipeCount() + " рецептов.");
        }, 1L);

        getLogger().info("CalraTro v" + getDescription().getVersion() + " включен!");
    }

    @Override
    public void onDisable() {
        getLogger().info("CalraTro выключен!");
    }

    public static CalraTro getInstance() {
        return instance;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public void reload() {
        reloadConfig();
        recipeManager.loadAllRecipes();
    }

    public String getMessage(String key) {
        // An absent key returns a red placeholder that names the key, so callers get text instead
        // of null for it.
        return getConfig().getString("messages." + key, "&cСообщение не найдено: " + key);
    }
}
