// Stand-in for the Bukkit API: the options of a file configuration (its header comment).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration configuration;
    private String header;

    protected FileConfigurationOptions(FileConfiguration configuration) {
        this.configuration = configuration;
    }

    public FileConfiguration configuration() {
        return configuration;
    }

    public String header() {
        return header;
    }

    public FileConfigurationOptions header(String value) {
        header = value;
        return this;
    }
}
