/*
 * Handles the admin command. Only senders with calratro.admin get past the first check. The first
 * argument, English or Russian and in any case, then selects reload, stats or list, and anything
 * else prints help. Reload and both listings read their counts from the plugin's recipe manager.
 * Tab completion offers the same six subcommands, filtered by the typed prefix.
 */
package com.calratro.commands;

import com.calratro.CalraTro;
import com.calratro.utils.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CalraTroCommand implements CommandExecutor, TabCompleter {

    private final CalraTro plugin;

    public CalraTroCommand(CalraTro plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check comes before everything, help included, so users without
        // calratro.admin only ever see the no-permission message.
        if (!sender.hasPermission("calratro.admin")) {
            sender.sendMessage(ItemBuilder.colorize(plugin.getMessage("no-permission")));
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lower-casing sends "RELOAD" and "Reload" to the same branch. Each English keyword shares
        // its branch with a Russian alias by falling through.
        switch (args[0].toLowerCase()) {
            case "reload":
            case "перезагрузить":
                // The reload runs synchronously and finishes before the counts are read, so the
                // reply reports the freshly rescanned totals.
                plugin.reload();
                // The %recipes% and %sources% placeholders in the configured text are replaced. A
                // message without them is sent as written.
                String message = plugin.getMessage("reloaded")
                    .replace("%recipes%", String.valueOf(plugin.getRecipeManager().getTotalRecipeCount()))
                    .replace("%sources%", String.valueOf(plugin.getRecipeManager().getPluginNames().size()));
                sender.sendMessage(ItemBuilder.colorize(message));
                break;

            case "stats":
            case "статистика":
                sender.sendMessage(ItemBuilder.colorize("&6&l=== Статистика CalraTro ==="));
                sender.sendMessage(ItemBuilder.colorize("&7Всего рецептов: &f" + plugin.getRecipeManager().getTotalRecipeCount()));
                sender.sendMessage(ItemBuilder.colorize("&7Источники:"));
                // Prints one line per source namespace with its recipe count. With no sources,
                // only the headers appear.
                for (String ns : plugin.getRecipeManager().getPluginNames()) {
                    int count = plugin.getRecipeManager().getRecipesForPlugin(ns).size();
                    sender.sendMessage(ItemBuilder.colorize("  &8• &e" + ns + "&7: &f" + count));
                }
                break;

            case "list":
            case "список":
                sender.sendMessage(ItemBuilder.colorize("&6&lЗарегистрированные источники:"));
                for (String ns : plugin.getRecipeManager().getPluginNames()) {
                    int count = plugin.getRecipeManager().getRecipesForPlugin(ns).size();
                    sender.sendMessage(ItemBuilder.colorize("  &e" + ns + " &7(&f" + count + " рецептов&7)"));
                }
                break;

            // Unknown subcommands also print help and still return true, so the server does not
            // add its own usage message.
            default:
                sendHelp(sender);
                break;
        }

        return true;
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ItemBuilder.colorize("&6&l=== Помощь CalraTro ==="));
        sender.sendMessage(ItemBuilder.colorize("&e/crafts &7- Открыть меню просмотра крафтов"));
        sender.sendMessage(ItemBuilder.colorize("&e/crafts <источник> &7- Просмотр рецептов конкретного плагина"));
        sender.sendMessage(ItemBuilder.colorize("&e/cv reload &7- Перезагрузить плагин"));
        sender.sendMessage(ItemBuilder.colorize("&e/cv stats &7- Показать статистику"));
        sender.sendMessage(ItemBuilder.colorize("&e/cv list &7- Список всех источников"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the first argument gets suggestions. For later arguments the list stays empty.
        if (args.length == 1) {
            completions.add("reload");
            completions.add("stats");
            completions.add("list");
            completions.add("перезагрузить");
            completions.add("статистика");
            completions.add("список");
        }
        // Filters by the last argument, so typing "st" leaves only "stats". An empty argument
        // keeps all six entries.
        String lastArg = args[args.length - 1].toLowerCase();
        completions.removeIf(s -> !s.toLowerCase().startsWith(lastArg));
        return completions;
    }
}
