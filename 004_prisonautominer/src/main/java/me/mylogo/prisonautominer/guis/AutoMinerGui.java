/*
 * Main miner menu for one player: a 27-slot panel of filler panes with four tagged items. They
 * show collected money and tokens, an upgrades link, the miner toggle with its time left, and the
 * stored keys. Clicks reach the claim, spawn and upgrade handlers through the ids registered in
 * the constructor. Each claim pays out from the player's MinerInfo, sets those counters to zero
 * and redraws the items.
 */
package me.mylogo.prisonautominer.guis;

import com.welvinia.tokenenchant.api.TokenEnchantAPI;

import java.text.NumberFormat;
import java.util.Locale;

import me.mylogo.prisonautominer.PrisonAutoMiner;
import me.mylogo.prisonautominer.PrisonConfig;
import me.mylogo.prisonautominer.gui.Gui;
import me.mylogo.prisonautominer.items.ItemBuilder;
import me.mylogo.prisonautominer.miner.ActiveMiner;
import me.mylogo.prisonautominer.miner.MinerInfo;
import me.mylogo.prisonautominer.user.UserInfo;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AutoMinerGui extends Gui
{
    /**
     * Uses US digit grouping, so 1234567 is shown as 1,234,567.
     */
    public static final NumberFormat MONEY_FORMAT = NumberFormat.getInstance(Locale.US);
    /**
     * Carries no id tag, so clicks on filler slots reach no handler.
     */
    public static final ItemStack BLANK = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);

    private Player player;
    private UserInfo userInfo;

    public AutoMinerGui(PrisonAutoMiner plugin, Player player)
    {
        super(plugin);
        this.player = player;
        this.userInfo = plugin.getUserManager().getInfo(player);

        // makeInv must run before insertItems, because insert writes into inv.
        makeInv();
        insertItems();

        // Each id matches the one passed to insert for its item; if they differ, clicking that
        // item does nothing.
        addConsumer("tokens", this::claimTokensMoney);
        addConsumer("spawn", this::spawnMiner);
        addConsumer("keys", this::claimKeys);
        addConsumer("upgrade", () -> goToGui(new UpgradeGui(plugin, player), player));
    }

    private void claimKeys()
    {
        // The counts are turned into strings before the counters are zeroed, so each configured
        // command sees the amounts the player held. Each line of gui.am.commands_keys runs as the
        // console with %mine%, %rare%, %legendary% and %player% replaced; with 3 mine keys,
        // "%mine%" becomes "3".
        MinerInfo minerInfo = userInfo.getMinerInfo();
        final String mineKeys = String.valueOf(minerInfo.getMineKeys());
        final String rareKeys = String.valueOf(minerInfo.getRareKeys());
        final String legendaryKeys = String.valueOf(minerInfo.getLegendaryKeys());
        plugin.getPrisonConfig()
                .getStringList("gui.am.commands_keys")
                .forEach(s -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                        s.replace("%rare%", rareKeys)
                                .replace("%mine%", mineKeys)
                                .replace("%legendary%", legendaryKeys)
                                .replace("%player%", player.getName())));
        minerInfo.setRareKeys(0);
        minerInfo.setMineKeys(0);
        minerInfo.setLegendaryKeys(0);
        // Redraws so the key item shows zero counts.
        insertItems();
    }

    private void claimTokensMoney()
    {
        MinerInfo minerInfo = userInfo.getMinerInfo();
        // The token count is read once and used both in the configured commands and in the token
        // API call.
        int tokensCollected = minerInfo.getTokensCollected();
        PrisonConfig prisonConfig = plugin.getPrisonConfig();
        prisonConfig.getStringList("gui.am.commands_token")
                .forEach(s -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                        s.replace("%tokens%", String.valueOf(tokensCollected))));
        // Money goes through the economy hook and tokens through the token plugin. An exception
        // from the token plugin is only printed, and the counters below are reset either way.
        plugin.getEconomy().depositPlayer(player, minerInfo.getMoneyCollected());
        try
        {
            TokenEnchantAPI.getInstance().addTokens(player, tokensCollected);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        minerInfo.setTokensCollected(0);
        minerInfo.setMoneyCollected(0);
        insertItems();
    }

    private void makeInv()
    {
        inv = Bukkit.createInventory(null, 27, "§e§lMiner §f| Automatic");

        fill(0, 27, BLANK);
    }

    private void insertItems()
    {
        MinerInfo info = userInfo.getMinerInfo();
        // Slots 10, 12, 14 and 16 are every other slot of the middle row of the 3x9 grid, and
        // insert replaces the filler there.
        insert(14, "tokens", new ItemBuilder(Material.DOUBLE_PLANT)
                .setName("§e§lMoney/tokens")
                .setLore(" ",
                        "§7Money collected: §e⛁ " + MONEY_FORMAT.format(info.getMoneyCollected()),
                        " ",
                        "§7Tokens collected: §e⛀ " + MONEY_FORMAT.format(info.getTokensCollected()),
                        " ",
                        "§e§l* §7Right click to collect all")
                .build());

        insert(12, "upgrade", new ItemBuilder(Material.EMERALD)
                .setName("§e§lUpgrades")
                .setLore("§7Upgrade your miner to",
                        "§7obtain more keys, tokens",
                        "§7and fast digging.",
                        "§7",
                        "§e§l* §7Right click to open")
                .build());

        ItemStack pick = new ItemBuilder(Material.DIAMOND_PICKAXE)
                .setName("§e§lAuto | Miner")
                .setLore("§7Time left: §e" + plugin.getPrisonConfig().getTimeFrom(info.getTimeLeft()),
                        "§8§o(( Earn time for your miner by",
                        "§8§ovoting or §8§l§o/buy ))",
                        " ",
                        "§e§l* §7Right click to spawn/despawn")
                .build();
        // The enchantment gives the pickaxe a glint, and HIDE_ENCHANTS keeps it out of the
        // tooltip.
        pick.addEnchantment(Enchantment.DURABILITY, 1);
        ItemMeta meta = pick.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        pick.setItemMeta(meta);
        insert(10, "spawn", pick);

        final int legendaryKeys = info.getLegendaryKeys();
        final int rareKeys = info.getRareKeys();
        final int mineKeys = info.getMineKeys();
        // The total line is the sum of the three counts; 2 mine, 1 rare and 0 legendary show 3.
        insert(16, "keys", new ItemBuilder(Material.TRIPWIRE_HOOK)
                .setName("§e§lKeys")
                .setLore(" ",
                        "§8§l* §bMine§7: §7" + mineKeys,
                        "§8§l* §9Rare§7: §7" + rareKeys,
                        "§8§l* §dLegendary§7: §7" + legendaryKeys,
                        " ",
                        "§eKeys collected: §7"+ (mineKeys + legendaryKeys+ rareKeys),
                        " ",
                        "§e§l* §7Right click to collect all keys")
                .build());
    }

    private void spawnMiner()
    {
        // With no active miner for this UUID the player runs "am spawn", otherwise "am despawn".
        // performCommand runs the command as the player, so the player's permissions apply. The
        // menu then closes one tick later.
        ActiveMiner miner = plugin.getMinerManager().getActiveMinerOf(player.getUniqueId());

        if (miner == null)
        {
            player.performCommand("am spawn");
        }
        else
        {
            player.performCommand("am despawn");
        }
        closeInventory(player);
    }
}
