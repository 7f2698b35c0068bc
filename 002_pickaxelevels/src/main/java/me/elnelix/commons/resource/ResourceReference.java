// Stands in for ResourceReference of the maker's unpublished commons library: a bundled file's name and kind.
package me.elnelix.commons.resource;

public class ResourceReference {

    private final String path;
    private final Extension extension;

    public ResourceReference(String path, Extension extension) {
        this.path = path;
        this.extension = extension;
    }

    public String getPath() {
        return path;
    }
}
