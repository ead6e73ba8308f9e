// Stand-in for the Bukkit API's Location: a world, a point in it and the way one looks.
package org.bukkit;

public class Location {

	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(final World world, final double x, final double y,
			final double z, final float yaw, final float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return this.world;
	}

	public void setWorld(final World world) {
		this.world = world;
	}

	public double getX() {
		return this.x;
	}

	public void setX(final double x) {
		this.x = x;
	}

	public double getY() {
		return this.y;
	}

	public void setY(final double y) {
		this.y = y;
	}

	public double getZ() {
		return this.z;
	}

	public void setZ(final double z) {
		this.z = z;
	}

	public float getYaw() {
		return this.yaw;
	}

	public void setYaw(final float yaw) {
		this.yaw = yaw;
	}

	public float getPitch() {
		return this.pitch;
	}

	public void setPitch(final float pitch) {
		this.pitch = pitch;
	}

	@Override
	public Location clone() {
		return new Location(this.world, this.x, this.y, this.z, this.yaw, this.pitch);
	}

	@Override
	public String toString() {
		// Prints the world name and the five numbers separated by spaces, unlike Bukkit, whose
		// Location prints a Location{world=...,x=...} form.
		return this.world.getName() + " " + this.x + " " + this.y + " " + this.z
				+ " " + this.yaw + " " + this.pitch;
	}
}
