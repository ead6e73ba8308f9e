// Stand-in for the Bukkit API's Player: a sender that stands somewhere in a world.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private Location location;

	public Player(final PrintStream out, final String name, final boolean op,
			final Set<String> permissions, final Location location) {
		super(out, name, op, permissions);
		this.location = location;
	}

	@Override
	public void sendMessage(final String message) {
		this.out.println("[" + this.getName() + "] " + message);
	}

	public World getWorld() {
		return this.location.getWorld();
	}

	/** A copy: changing it moves nobody until {@link #teleport}. */
	public Location getLocation() {
		return this.location.clone();
	}

	public boolean teleport(final Location location) {
		this.location = location.clone();
		return true;
	}
}
