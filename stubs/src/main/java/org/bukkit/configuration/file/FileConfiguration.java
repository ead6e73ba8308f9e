// Stand-in for the Bukkit API's FileConfiguration: values under dotted paths, kept as YAML in a file.
// Its options (copyDefaults) are kept on the configuration itself.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration(final File file) {
		if (file.exists()) {
			try {
				final Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
				if (loaded != null) {
					this.values.putAll(loaded);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private Object find(final String path) {
		Object node = this.values;
		for (final String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	/** The value at the path, else its default, else null. */
	private Object get(final String path) {
		final Object value = this.find(path);
		// Defaults are looked up only by the whole path, so nothing below a default's path is
		// found in them, unlike Bukkit, whose defaults form a tree of their own.
		return value != null ? value : this.defaults.get(path);
	}

	public String getString(final String path) {
		final Object value = this.get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(final String path) {
		final Object value = this.get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	/** A new list, empty when nothing is there. */
	public List<String> getStringList(final String path) {
		final List<String> list = new ArrayList<>();
		final Object value = this.get(path);
		if (value instanceof List) {
			for (final Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public ConfigurationSection getConfigurationSection(final String path) {
		final Object value = this.get(path);
		return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
	}

	/** A null value removes the node. */
	@SuppressWarnings("unchecked")
	public void set(final String path, final Object value) {
		final String[] keys = path.split("\\.");
		Map<String, Object> node = this.values;
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		if (value == null) {
			node.remove(keys[keys.length - 1]);
		} else {
			node.put(keys[keys.length - 1], value);
		}
	}

	public void addDefault(final String path, final Object value) {
		this.defaults.put(path, value);
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(final boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	/** Writes the values, and with copyDefaults each default that they lack. */
	public void save(final File file) {
		if (this.copyDefaults) {
			this.defaults.forEach((path, value) -> {
				if (this.find(path) == null) {
					this.set(path, value);
				}
			});
		}
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml(options).dump(this.values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
