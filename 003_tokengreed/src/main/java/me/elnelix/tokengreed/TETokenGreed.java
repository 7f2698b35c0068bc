/*
 * Sets a player's token reward through a potion handler when a lucky event fires and that player
 * has this potion effect. Configuration is read at construction and again on reload. It fills a
 * fallback amount and a map from potion level to a min/max token range. The event handler uses the
 * range for the player's potion level, or the fallback when that level has no entry.
 */
package me.elnelix.tokengreed;

import com.google.common.collect.Maps;
import com.welvinia.tokenenchant.api.EnchantInfo;
import com.welvinia.tokenenchant.api.PotionHandler;
import com.welvinia.tokenenchant.api.TokenEnchantAPI;

import java.util.Map;
import java.util.Random;

import me.elnelix.pickaxelevels.events.TELuckyEvent;
import me.elnelix.pickaxelevels.util.MinMax;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;

public class TETokenGreed extends PotionHandler {

    private final Random random = new Random();

    private int baseAmount;
    private final Map<Integer, MinMax> amounts = Maps.newHashMap();

    public TETokenGreed(TokenEnchantAPI plugin) {
        super(plugin);

        this.loadConfig();
    }

    @Override
    public void loadConfig() {
        super.loadConfig();

        // Defaults to 1 when the key is absent.
        this.baseAmount = this.plugin.getConfig().getInt("Potions.TokenGreed.base-amount", 1);

        ConfigurationSection section = this.plugin.getConfig().getConfigurationSection("Potions.TokenGreed.amounts");

        // Each entry maps a potion level to a "min:max" token range; a reload starts from none
        this.amounts.clear();
        for(String key : section.getKeys(false)) {
            try {
                String[] split = section.getString(key).split(":");
                // Keys that are not integers and values without a colon throw and are only logged,
                // so those levels use the base amount; for "1:5:9", parts after the second are
                // ignored, giving 1..5.
                this.amounts.put(Integer.parseInt(key), new MinMax(Integer.parseInt(split[0]), Integer.parseInt(split[1])));
            } catch(Exception e) {
                this.plugin.getLogger().info(String.format("Invalid key or min/max for Potions.TokenGreed.amounts, must be an integer, not: &c%s", key));
            }
        }
    }

    public String getName() {
        return "TokenGreed";
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return true;
    }

    @EventHandler
    public void onTELucky(TELuckyEvent event) {
        EnchantInfo info = this.hasPotionEffect(event.getPlayer(), TETokenGreed.class);

        // Without the effect, the event's token count is left unchanged.
        if(info == null) {
            return;
        }

        if(this.amounts.containsKey(info.getLevel())) {
            MinMax range = this.amounts.get(info.getLevel());

            // Inclusive range: for 2:5, nextInt(4) yields 0..3, plus 2 gives 2..5; max must not be
            // below min or nextInt throws.
            event.setTokens(this.random.nextInt(range.getMax() - range.getMin() + 1) + range.getMin());
        } else {
            event.setTokens(this.baseAmount);
        }
    }
}
