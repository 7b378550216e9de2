// Stand-in for the Bukkit API: a configuration read and written as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(2);
        String header = "";
        if (options().header() != null) {
            for (String line : options().header().split("\n", -1)) {
                header += line.isEmpty() ? "#\n" : "# " + line + "\n";
            }
            header += "\n";
        }
        String dump = new Yaml(dumperOptions).dump(map);
        return header + (dump.equals("{}\n") ? "" : dump);
    }

    @Override
    public void loadFromString(String contents) {
        Object loaded = new Yaml().load(contents);
        // A top level that is not a map gives an empty configuration here, where Bukkit throws
        // InvalidConfigurationException.
        map = loaded instanceof Map ? stringKeys((Map<?, ?>) loaded) : new LinkedHashMap<>();
    }

    private static Map<String, Object> stringKeys(Map<?, ?> input) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            Object value = entry.getValue();
            result.put(String.valueOf(entry.getKey()), value instanceof Map ? stringKeys((Map<?, ?>) value) : value);
        }
        return result;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (java.io.FileNotFoundException | java.nio.file.NoSuchFileException ignored) {
            // a missing file gives an empty configuration
        } catch (Exception e) {
            // The stub prints other load errors to standard error, where Bukkit logs them at
            // SEVERE level through its logger.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
