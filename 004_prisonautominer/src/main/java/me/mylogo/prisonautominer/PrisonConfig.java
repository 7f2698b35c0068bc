/*
 * Loads config.yml into reward tables and text lookups. The constructor writes the default file if
 * it is absent, reloads it, reads the reward interval and fills three weighted tables for tokens,
 * money and keys, which the getRandom methods draw from. Text getters read paths from the same
 * config, fall back to the path itself when a path is missing, and translate ampersand color
 * codes. getTimeFrom turns a millisecond duration into a phrase using the time.* labels.
 */
package me.mylogo.prisonautominer;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class PrisonConfig {

    private FileConfiguration config;
    private WeightedList<Integer> tokenChances;
    private WeightedList<Integer> moneyChances;
    private WeightedList<KeyInfo> keyChances;

    /**
     * Durations here are in milliseconds, and each unit is built from the one before it, so WEEK
     * is 604,800,000.
     */
    public final static long SECOND = 1000;
    public final static long MINUTE = SECOND * 60;
    public final static long HOUR = MINUTE * 60;
    public final static long DAY = HOUR * 24;
    public final static long WEEK = DAY * 7;

    /**
     * Read from rewards.every_blocks; Bukkit's getInt gives 0 when the key is missing.
     */
    private int howManyReward;

    public PrisonConfig(PrisonAutoMiner plugin) {
        // saveDefaultConfig only writes the bundled file when none exists, and reloadConfig then
        // reads the file on disk, so edits made to it are picked up.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();

        this.config = plugin.getConfig();
        this.howManyReward = config.getInt("rewards.every_blocks");

        this.tokenChances = new WeightedList<>();
        this.moneyChances = new WeightedList<>();
        this.keyChances = new WeightedList<>();

        // Runs after the three lists are created, because it adds to them.
        this.initChances();
    }

    /**
     * Each child key of an amount section is a reward value, and its int value is the weight. For
     * tokens and money the key is parsed with Integer.valueOf, so a non-numeric key throws
     * NumberFormatException and the constructor fails. All three sections must exist, because
     * getConfigurationSection returns null for a missing path.
     */
    private void initChances() {
        ConfigurationSection secTokens = config.getConfigurationSection("rewards.tokens.amount");

        for (String path : secTokens.getKeys(false)) {
            int chance = secTokens.getInt(path);
            this.tokenChances.add(chance, Integer.valueOf(path));
        }

        ConfigurationSection secMoney = config.getConfigurationSection("rewards.money.amount");

        for (String path : secMoney.getKeys(false)) {
            int chance = secMoney.getInt(path);
            this.moneyChances.add(chance, Integer.valueOf(path));
        }

        ConfigurationSection secKeys = config.getConfigurationSection("rewards.keys.amount");

        for (String path : secKeys.getKeys(false)) {
            // Key entries differ from tokens and money: each is a subsection with its own chance.
            // The entry name becomes the key id and the name field becomes the display name.
            ConfigurationSection keySection = secKeys.getConfigurationSection(path);
            int chance = keySection.getInt("chance");

            // A null entry stands for "no key" being drawn
            if (path.equals("nothing")) {
                this.keyChances.add(chance, null);
                continue;
            }

            String name = keySection.getString("name");
            this.keyChances.add(chance, new KeyInfo(path, name));
        }
    }

    /**
     * Splits the duration into weeks, days, hours, minutes and seconds by taking off the larger
     * units first. Zero parts are skipped and sub-second remainders are dropped. Example:
     * 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, which with the default labels reads "1
     * hour 2 minutes 5 seconds".
     */
    public String getTimeFrom(final long duration) {
        long weeks = duration / WEEK;
        long days = (duration - (weeks * WEEK)) / DAY;
        long hours = (duration - (weeks * WEEK) - (days * DAY)) / HOUR;
        long minutes = (duration - (weeks * WEEK) - (days * DAY) - (hours * HOUR)) / MINUTE;
        long seconds = (duration - (weeks * WEEK) - (days * DAY) - (hours * HOUR) - (minutes * MINUTE)) / SECOND;

        StringBuilder sb = new StringBuilder();
        // Tracks whether anything has been written yet, so a space goes only between parts and
        // never at the start.
        boolean first = true;

        if (weeks > 0) {
            first = false;
            sb.append(weeks).append(" ");
            if (weeks == 1) {
                sb.append(config.getString("time.week", "week"));
            } else {
                sb.append(config.getString("time.weeks", "weeks"));
            }
        }

        if (days > 0) {
            if (first) {
                first = false;
            } else {
                sb.append(" ");
            }
            sb.append(days).append(" ");
            if (days == 1) {
                sb.append(config.getString("time.day", "day"));
            } else {
                sb.append(config.getString("time.days", "days"));
            }
        }

        if (hours > 0) {
            if (first) {
                first = false;
            } else {
                sb.append(" ");
            }
            sb.append(hours).append(" ");
            if (hours == 1) {
                sb.append(config.getString("time.hour", "hour"));
            } else {
                sb.append(config.getString("time.hours", "hours"));
            }
        }

        if (minutes > 0) {
            if (first) {
                first = false;
            } else {
                sb.append(" ");
            }
            sb.append(minutes).append(" ");
            if (minutes == 1) {
                sb.append(config.getString("time.minute", "minute"));
            } else {
                sb.append(config.getString("time.minutes", "minutes"));
            }
        }

        if (seconds > 0) {
            if (!first) {
                sb.append(" ");
            }
            sb.append(seconds).append(" ");
            if (seconds == 1) {
                sb.append(config.getString("time.second", "second"));
            } else {
                sb.append(config.getString("time.seconds", "seconds"));
            }
        }

        String niceTime = sb.toString();
        // Reached when every part is zero or less, for example 999 ms or a negative duration,
        // which both give "0 seconds".
        if (niceTime.isEmpty()) {
            niceTime = "0 " + config.getString("time.seconds", "seconds");
        }

        return niceTime;
    }

    public int getHowManyReward() {
        return howManyReward;
    }

    public String getString(String path) {
        // A missing path returns the path string itself, so an absent message shows its key
        // instead of null.
        return ChatColor.translateAlternateColorCodes('&', config.getString(path, path));
    }

    public String getMinerFoundTokens() {
        return getString("rewards.tokens.message");
    }

    public String getMinerFoundMoney() {
        return getString("rewards.money.message");
    }

    public String getMinerFoundKey() {
        return getString("rewards.keys.message");
    }

    public int getRandomTokenAmount() {
        return this.tokenChances.get();
    }

    public int getRandomMoney() {
        return this.moneyChances.get();
    }

    /**
     * The key list holds a null value for the "nothing" entry, which callers should expect here.
     */
    public KeyInfo getRandomKey() {
        return this.keyChances.get();
    }

    public int getMaxDistanceToMiner() {
        return config.getInt("miner_max_distance");
    }

    public String getTimeVoucherTitle() {
        return getString("items.time_voucher.title");
    }

    public List<String> getTimeVoucherLore() {
        return getTranslatedList("items.time_voucher.lore");
    }

    public List<String> getTranslatedList(String path) {
        return config.getStringList(path).stream()
                .map(s -> ChatColor.translateAlternateColorCodes('&', s))
                .collect(Collectors.toList());
    }

    public String getMessage(String path) {
        // Message keys live under messages., so getMessage("miner_received_time") reads
        // messages.miner_received_time.
        return getString("messages." + path);
    }

    public String getMinerReceivedTime() {
        return getMessage("miner_received_time");
    }

    public List<String> getStringList(String path) {
        // Unlike getTranslatedList, this returns the raw strings with their ampersand codes
        // untranslated.
        return config.getStringList(path);
    }

    public ConfigurationSection getUpgradeSection() {
        return this.config.getConfigurationSection("upgrades");
    }

    /**
     * Holds one key reward: id is the config entry name and name is that entry's display name. As
     * a non-static inner class, each instance keeps a reference to its PrisonConfig.
     */
    public class KeyInfo {

        private String id, name;

        public KeyInfo(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
