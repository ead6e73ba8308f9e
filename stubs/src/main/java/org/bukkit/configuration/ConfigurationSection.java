// Stand-in for the Bukkit API's ConfigurationSection: a node of a configuration that holds others.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	private final Map<?, ?> values;

	public ConfigurationSection(final Map<?, ?> values) {
		this.values = values;
	}

	/** The keys right below this node; there is no deep form here. */
	public Set<String> getKeys(final boolean deep) {
		final Set<String> keys = new LinkedHashSet<>();
		for (final Object key : this.values.keySet()) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}
}
