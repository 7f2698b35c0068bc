/*
 * Upgrade menu for one player's miner with four upgrades, each capped at level 10 and bought with
 * tokens. Each item shows either the price of its next level or a maxed line. Clicking an item
 * runs a handler that doUpgrade builds from a getter and setter on MinerInfo; it charges the
 * configured cost through the token API, raises the level by one and redraws. Prices come from the
 * config upgrade section as a base cost plus a multiple per level.
 */
package me.mylogo.prisonautominer.guis;

import com.welvinia.tokenenchant.api.TokenEnchantAPI;

import java.util.function.BiConsumer;
import java.util.function.Function;

import me.mylogo.prisonautominer.PrisonAutoMiner;
import me.mylogo.prisonautominer.gui.Gui;
import me.mylogo.prisonautominer.items.ItemBuilder;
import me.mylogo.prisonautominer.miner.MinerInfo;
import me.mylogo.prisonautominer.user.UserInfo;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class UpgradeGui extends Gui
{
    private Player player;
    private UserInfo userInfo;

    public UpgradeGui(PrisonAutoMiner plugin, Player player)
    {
        super(plugin);
        this.player = player;
        this.userInfo = plugin.getUserManager().getInfo(player);

        // inv is assigned here rather than in initInventory, and it must exist before insertItems
        // fills it.
        inv = Bukkit.createInventory(null, 27, "§e§lMiner §f| Upgrades");

        insertItems();

        // These ids reuse names from the main menu, but each Gui keeps its own handler map, so
        // they do not clash.
        addConsumer("speed", doUpgrade("speed",
                MinerInfo::getSpeedLevel,
                MinerInfo::setSpeedLevel));
        addConsumer("cash", doUpgrade("cash",
                MinerInfo::getCashierLevel,
                MinerInfo::setCashierLevel));
        addConsumer("tokens", doUpgrade("tokens",
                MinerInfo::getMagicTokensLevel,
                MinerInfo::setMagicTokensLevel));
        addConsumer("keys", doUpgrade("keys",
                MinerInfo::getLockLevel,
                MinerInfo::setLockLevel));
    }

    /**
     * The MinerInfo is fetched once, when the handler is built, and the level is read again on
     * every click. The charged price is computed from the same current level the item displays, so
     * the player pays the amount shown.
     */
    private Runnable doUpgrade(String configSection, Function<MinerInfo, Integer> getLevel, BiConsumer<MinerInfo, Integer> setLevel)
    {
        MinerInfo minerInfo = userInfo.getMinerInfo();
        return () -> {
            final int level = getLevel.apply(minerInfo);
            int cost = getUpgradeCost(configSection, level);

            // Levels of 10 and above are refused before the token balance is read.
            if (level >= 10)
            {
                player.sendMessage("§e§lMINER §8» §cThis upgrade is already maxed");
                return;
            }

            try
            {
                final double tokens = TokenEnchantAPI.getInstance().getTokens(player);
                // The balance is a double compared with an int cost; with a price of 150, a
                // balance of 149.5 is refused.
                if (tokens >= cost)
                {
                    TokenEnchantAPI.getInstance().removeTokens(player, cost);
                    // The level is raised before the redraw, so the new level and the next price
                    // appear at once.
                    setLevel.accept(minerInfo, level + 1);
                    insertItems();
                }
                else
                {
                    player.sendMessage("§e§lMINER §8» §cYou don't have enough tokens");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        };
    }

    /**
     * Resets every slot to filler, then makeInv places the four upgrade items on top, so each
     * redraw starts from a blank panel.
     */
    private void insertItems()
    {
        fill(0, 27, AutoMinerGui.BLANK);
        makeInv();
    }

    private void makeInv()
    {
        MinerInfo minerInfo = userInfo.getMinerInfo();
        ItemBuilder speed = new ItemBuilder(Material.DIAMOND_PICKAXE)
                .setName(ChatColor.AQUA + "Speed")
                .setLore("§7Miner will mine blocks faster",
                        "§7gaining more speed too.",
                        " ");

        final String MAXED = ChatColor.RED + "" + ChatColor.BOLD + "§8§l* §c§lMaxed out";
        // Exactly level 10 shows the maxed line in place of the price and level lines. Any other
        // level shows the next price, a blank line, and the current and maximum level.
        if (minerInfo.getSpeedLevel() == 10)
        {
            speed.addLore(MAXED);
        }
        else
        {
            speed.addLore(makeCostLore("speed", minerInfo.getSpeedLevel()));
            speed.addLore(" ");
            makeLevelLore(speed, minerInfo.getSpeedLevel(), 10);
        }

        insert(10, "speed", speed.build());

        ItemBuilder cash = new ItemBuilder(Material.PAPER)
                .setName(ChatColor.GREEN + "Greed")
                .setLore("§7Multiply all money obtained",
                        "§7by the miner",
                        " ");

        if (minerInfo.getCashierLevel() == 10)
        {
            cash.addLore(MAXED);
        }
        else
        {
            cash.addLore(makeCostLore("cash", minerInfo.getCashierLevel()));
            cash.addLore(" ");
            makeLevelLore(cash, minerInfo.getCashierLevel(), 10);
        }
        insert(12, "cash", cash.build());

        ItemBuilder tokens = new ItemBuilder(Material.DOUBLE_PLANT)
                .setName(ChatColor.YELLOW + "Token Greed")
                .setLore("§7Tokens obtained by the miner",
                        "§7will be higher/more beneficial",
                        " ");

        if (minerInfo.getMagicTokensLevel() == 10)
        {
            tokens.addLore(MAXED);
        }
        else
        {
            tokens.addLore(makeCostLore("tokens", minerInfo.getMagicTokensLevel()));
            tokens.addLore(" ");
            makeLevelLore(tokens, minerInfo.getMagicTokensLevel(), 10);
        }
        insert(14, "tokens", tokens.build());

        ItemBuilder keys = new ItemBuilder(Material.TRIPWIRE_HOOK)
                .setName(ChatColor.RED + "Key Greed")
                .setLore("§7Allows you to gain more",
                        "§7keys/better chance to get them",
                        " ");

        if (minerInfo.getLockLevel() == 10)
        {
            keys.addLore(MAXED);
        }
        else
        {
            keys.addLore(makeCostLore("keys", minerInfo.getLockLevel()));
            keys.addLore(" ");
            makeLevelLore(keys, minerInfo.getLockLevel(), 10);
        }

        insert(16, "keys", keys.build());
    }

    private String makeCostLore(String sectionName, int level)
    {
        return "§7Upgrade for §e" + makePrice(sectionName, level) + " §7tokens.";
    }


    private void makeLevelLore(ItemBuilder builder, int lvl, int maxLvl)
    {
        builder.addLore("§6§l* §7Current level: §e" + lvl);
        builder.addLore("§6§l* §7Max level: §e" + maxLvl);
    }

    /**
     * The price is base cost plus (level - 1) × multiplier × base cost, truncated to int. With
     * cost 1000 and multiplier 0.5, level 1 costs 1000 and level 3 costs 2 × 0.5 × 1000 + 1000 =
     * 2000. The values are read from "<section>.cost" and "<section>.multiplier" under the upgrade
     * section.
     */
    private int getUpgradeCost(String sectionName, int level)
    {
        ConfigurationSection upgradeSection = plugin.getPrisonConfig().getUpgradeSection();
        double l = level - 1;
        return (int)(l * upgradeSection.getDouble(sectionName + ".multiplier") * upgradeSection.getDouble(sectionName + ".cost") +
                upgradeSection.getDouble(sectionName + ".cost"));
    }

    private String makePrice(String sectionName, int level)
    {
        // Formats with the main menu's US grouping, so 12500 becomes 12,500.
        return AutoMinerGui.MONEY_FORMAT.format(getUpgradeCost(sectionName, level));
    }
}
