/*
 * Turns &-prefixed colour codes into the section-sign codes that chat shows.
 */
package us.telvilio.commissions.keylocker.util;

import org.bukkit.ChatColor;

public class Util
{
    public static String colorize(String text) { return ChatColor.translateAlternateColorCodes('&', text); }
}
