// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
