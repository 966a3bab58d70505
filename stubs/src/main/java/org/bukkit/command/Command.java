// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
