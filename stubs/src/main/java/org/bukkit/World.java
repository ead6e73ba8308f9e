// Stand-in for the Bukkit API's World: a world of the console server, known by its name.
package org.bukkit;

public class World {

	private final String name;

	public World(final String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
