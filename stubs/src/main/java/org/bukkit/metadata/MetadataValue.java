// Stand-in for the Bukkit API: a metadata value owned by a plug-in.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    Plugin getOwningPlugin();
}
