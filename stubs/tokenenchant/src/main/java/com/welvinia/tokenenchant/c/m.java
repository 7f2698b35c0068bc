// Stands in for TokenEnchant's internal handler registry.
package com.welvinia.tokenenchant.c;

import com.welvinia.tokenenchant.api.EnchantHandler;

import java.util.ArrayList;
import java.util.List;

public class m {

    private static final List<EnchantHandler> handlers = new ArrayList<>();

    public static List<EnchantHandler> c() {
        return handlers;
    }
}
