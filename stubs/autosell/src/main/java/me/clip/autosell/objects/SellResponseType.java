// Stands in for AutoSell's SellResponseType: how a sale ended.
package me.clip.autosell.objects;

public enum SellResponseType {
    SUCCESS, FAIL_NO_SHOP, FAIL_NO_ITEMS
}
