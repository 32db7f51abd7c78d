// Stand-in for the Bukkit API: values in nested sections under dotted paths, read and written
// as YAML by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {
	Map<String, Object> map = new LinkedHashMap<>();
	boolean copyDefaults;
	public FileConfiguration options() { return this; }
	public void copyDefaults(boolean b) { copyDefaults = b; }
	Object get(String path) {
		Object o = map;
		for(String k : path.split("\\.")) {
			o = o instanceof Map ? ((Map<String, Object>)o).get(k) : null;
		}
		return o;
	}
	public boolean isSet(String path) { return get(path) != null; }
	public boolean contains(String path) { return isSet(path); }
	public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
	public String getString(String path) { Object o = get(path); return o == null ? null : o.toString(); }
	public void set(String path, Object value) {
		Map<String, Object> m = map;
		String[] k = path.split("\\.");
		for(int i = 0; i < k.length - 1; i++) {
			m = (Map<String, Object>)m.compute(k[i], (x, o) -> o instanceof Map ? o : new LinkedHashMap<>());
		}
		m.put(k[k.length - 1], value);
	}
	// A default is copied into the values when copyDefaults is on, the one way the plug-in uses it.
	public void addDefault(String path, Object value) {
		if(copyDefaults && !isSet(path)) set(path, value);
	}
	public FileConfiguration getConfigurationSection(String path) {
		FileConfiguration s = new FileConfiguration();
		s.map = (Map<String, Object>)get(path);
		return s;
	}
	// The plug-in asks for the top-level keys alone.
	public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }
	public void load(File file) throws IOException {
		try(Reader r = new FileReader(file)) {
			Map<String, Object> m = new Yaml().load(r);
			map = m == null ? new LinkedHashMap<>() : m;
		}
	}
	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer w = new FileWriter(file)) {
			new Yaml(o).dump(map, w);
		}
	}
}
