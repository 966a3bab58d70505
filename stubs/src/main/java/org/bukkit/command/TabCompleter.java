// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
