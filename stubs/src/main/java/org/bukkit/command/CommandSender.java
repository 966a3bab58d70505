// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    void sendMessage(Component message);

    boolean hasPermission(String permission);
}
