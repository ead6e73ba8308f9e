// Stand-in for the Bukkit API's PlayerRespawnEvent: a player comes back after dying.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent {

	private final Player player;
	private Location respawnLocation;

	public PlayerRespawnEvent(final Player player, final Location respawnLocation) {
		this.player = player;
		this.respawnLocation = respawnLocation;
	}

	public Player getPlayer() {
		return this.player;
	}

	public Location getRespawnLocation() {
		return this.respawnLocation;
	}

	public void setRespawnLocation(final Location respawnLocation) {
		// Accepts null here, unlike Bukkit, which rejects a null location or world.
		this.respawnLocation = respawnLocation;
	}
}
