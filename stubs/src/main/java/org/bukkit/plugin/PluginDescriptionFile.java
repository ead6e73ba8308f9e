// Stand-in for the Bukkit API's PluginDescriptionFile: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> description;

	public PluginDescriptionFile(final InputStream stream) {
		this.description = new Yaml().load(stream);
	}

	public String getName() {
		return (String) this.description.get("name");
	}

	public String getMain() {
		return (String) this.description.get("main");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		return (Map<String, Object>) this.description.get("commands");
	}
}
