// Stands in for WorldGuard's DefaultFlag: the one flag this project checks.
package com.sk89q.worldguard.protection.flags;

public final class DefaultFlag {

    public static final StateFlag BLOCK_BREAK = new StateFlag("block-break");
}
