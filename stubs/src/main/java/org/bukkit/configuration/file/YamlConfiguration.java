// Stand-in for the Paper API: a YAML file as nested maps, read and written with SnakeYAML, values under dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps the YAML as nested maps that get walks and set builds one dotted part at a time; a failed
 * load prints to standard error, where Paper logs it.
 */
public class YamlConfiguration {
    private final Map<String, Object> root = new LinkedHashMap<>();

    /** An empty configuration where the file is missing or unreadable, as the server does. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
                Map<String, Object> loaded = new Yaml().load(in);
                if (loaded != null) config.root.putAll(loaded);
            } catch (IOException | RuntimeException e) {
                System.err.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        addKeys(root, "", deep, keys);
        return keys;
    }

    private static void addKeys(Map<?, ?> map, String prefix, boolean deep, Set<String> keys) {
        for (Map.Entry<?, ?> e : map.entrySet()) {
            keys.add(prefix + e.getKey());
            if (deep && e.getValue() instanceof Map<?, ?> m) addKeys(m, prefix + e.getKey() + ".", true, keys);
        }
    }

    private Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> m)) return null;
            // Number keys stay numbers here, so a path part never finds them; Paper turns keys
            // into strings on load.
            node = m.get(part);
        }
        return node;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    /** A null value removes the path. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++)
            node = (Map<String, Object>) node.compute(parts[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        if (value == null) node.remove(parts[parts.length - 1]); else node.put(parts[parts.length - 1], value);
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) { new Yaml(options).dump(root, out); }
    }
}
