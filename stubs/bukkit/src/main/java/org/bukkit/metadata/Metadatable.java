// Stands in for Bukkit's Metadatable.
package org.bukkit.metadata;

public interface Metadatable {

    void setMetadata(String key, MetadataValue value);

    boolean hasMetadata(String key);
}
