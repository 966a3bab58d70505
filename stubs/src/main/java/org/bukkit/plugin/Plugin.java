// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
