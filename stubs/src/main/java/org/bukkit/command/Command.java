// Stand-in for the Bukkit API's Command: a command of plugin.yml, known by its name.
package org.bukkit.command;

public class Command {

	private final String name;

	public Command(final String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
