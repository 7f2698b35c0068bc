/*
 * Names the two YAML resources, config.yml and locale.yml. Each constant builds its
 * ResourceReference once, and Config and Locale pass these constants to Resources to get the
 * loaded file.
 */
package me.elnelix.pickaxelevels.resource;

import me.elnelix.commons.resource.Extension;
import me.elnelix.commons.resource.ResourceReference;

public enum ResourceType {
    CONFIG("config.yml", Extension.YML),
    LOCALE("locale.yml", Extension.YML);

    private final ResourceReference reference;

    ResourceType(String path, Extension extension) {
        this.reference = new ResourceReference(path, extension);
    }

    public ResourceReference getReference() {
        return this.reference;
    }
}
