// Stand-in for the Bukkit API's JavaPlugin: what a plug-in's main class gets from the server.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	/** The server calls this before onEnable. */
	public final void init(final Server server, final PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}

	public Server getServer() {
		return this.server;
	}

	public PluginDescriptionFile getDescription() {
		return this.description;
	}

	/** config.yml in the data folder, plugins/<name>. */
	private File getConfigFile() {
		return new File(new File("plugins", this.description.getName()), "config.yml");
	}

	public FileConfiguration getConfig() {
		if (this.config == null) {
			this.config = new FileConfiguration(this.getConfigFile());
		}
		return this.config;
	}

	public void saveConfig() {
		this.getConfig().save(this.getConfigFile());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String label, final String[] args) {
		return false;
	}
}
