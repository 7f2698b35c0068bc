// Stands in for TokenEnchant's EnchantInfo: an enchant's name and level on an item.
package com.welvinia.tokenenchant.api;

public class EnchantInfo {

    private final String name;
    private final int level;

    public EnchantInfo(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
