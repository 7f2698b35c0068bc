// Stands in for Extension of the maker's unpublished commons library: the kind of a bundled resource file.
package me.elnelix.commons.resource;

public enum Extension {
    YML
}
