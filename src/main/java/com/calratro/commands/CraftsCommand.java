package com.calratro.commands;

import com.calratro.CalraTro;
import com.calratro.gui.MainMenu;
import com.calratro.gui.PluginRecipesMenu;
import com.calratro.utils.ItemBuilder;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /crafts opens the main menu, /crafts <источник> opens that source's recipe list.
 */
public class CraftsCommand implements CommandExecutor {

    private final CalraTro plugin;

    public CraftsCommand(CalraTro plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The menus are chest inventories, so only a player can open them.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ItemBuilder.colorize(plugin.getMessage("player-only")));
            return true;
        }

        if (args.length == 0) {
            new MainMenu(plugin).open(player, 0);
            return true;
        }

        // Namespaces are lower case, so "MINECRAFT" finds "minecraft" as well.
        String namespace = args[0].toLowerCase();
        if (!plugin.getRecipeManager().getPluginNames().contains(namespace)) {
            sender.sendMessage(ItemBuilder.colorize(plugin.getMessage("source-not-found").replace("%source%", namespace)));
            return true;
        }

        new PluginRecipesMenu(plugin).open(player, namespace, 0);
        return true;
    }
}
