// Stands in for CrazyCrates' CrateType: the crate kinds its config names.
package me.badbones69.crazycrates.api.enums;

public enum CrateType {
    QUICK_CRATE
}
