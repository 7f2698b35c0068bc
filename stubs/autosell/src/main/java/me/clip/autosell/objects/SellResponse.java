// Stands in for AutoSell's SellResponse: the outcome and total price of a sale.
package me.clip.autosell.objects;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SellResponse {

    private final SellResponseType responseType;
    private final double price;

    public SellResponse(SellResponseType responseType, Player player, int amount, double price, List<ItemStack> items) {
        this.responseType = responseType;
        this.price = price;
    }

    public SellResponseType getResponseType() {
        return responseType;
    }

    public double getPrice() {
        return price;
    }
}
