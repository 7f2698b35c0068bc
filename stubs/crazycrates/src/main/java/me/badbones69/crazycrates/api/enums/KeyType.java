// Stands in for CrazyCrates' KeyType: how a crate is opened.
package me.badbones69.crazycrates.api.enums;

public enum KeyType {
    PHYSICAL_KEY, VIRTUAL_KEY
}
