/*
 * Maps each message to a path in locale.yml along with a coloured default. getMessage reads either
 * a single string or a list, falls back to the default when the result is empty, and then replaces
 * key/value pairs plus {prefix} in each line. PREFIX itself is returned without any replacement,
 * and other messages take their prefix from it. Every call reads the loaded YAML again.
 */
package me.elnelix.pickaxelevels.resource.yml;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.elnelix.commons.resource.yml.ResourceYaml;
import me.elnelix.commons.util.Messages;
import me.elnelix.pickaxelevels.resource.ResourceType;
import me.elnelix.pickaxelevels.resource.Resources;

public enum Locale {

    PREFIX("prefix", "&7[&6PickaxeLevels&7]"),
    CMD_NO_PERM("command.no-permission", "{prefix} &7You do not have permission for that command."),
    CMD_INVALID("command.invalid", "{prefix} &7Invalid usage, use &e/{args}&7."),
    CMD_UNKNOWN_PLAYER("command.unknown-player", "{prefix} &7Unknown player: &c{player}&7."),
    CMD_GIVEXP_INVALID_AMOUNT("command.givexp-invalid-amount", "{prefix} &7Invalid amount: &c{amount}&7, must be positive integer."),
    CMD_GIVEXP_COMPLETE("command.givexp-complete", "{prefix} &7Gave x&e{amount} &7of &e{exp} &7XP liquid exp bottles to &a{player}&7."),
    CMD_GIVECRYSTAL_INVALID_TYPE("command.givecrystal-invalid-type", "{prefix} &7Invalid type: &c{type}&7."),
    CMD_GIVECRYSTAL_INVALID_TIER("command.givecrystal-invalid-tier", "{prefix} &7Invalid tier: &c{tier}&7."),
    CMD_GIVECRYSTAL_INVALID_PERCENTAGE("command.givecrystal-invalid-percentage", "{prefix} &7Invalid percentage: &c{percentage}&7."),
    CMD_GIVECRYSTAL_COMPLETE("command.givecrystal-complete", "{prefix} &7Gave &a{type} &7(&e{tier}&7) crystal to &a{player}&7."),
    CMD_RELOAD_COMPLETE("command.reload-complete", "{prefix} &7Successfully reloaded &6PickaxeLevels&7."),

    CRYSTALS_NONE_AVAILABLE("crystals.none-available", "{prefix} &7There are no more available crystal slots."),
    CRYSTALS_NOT_ALLOWED_MULTI("crystals.not-allowed-multi", "{prefix} &7There is already a &a{type} &7crystal on this pickaxe.");

    private final List<String> def;
    private final String path;

    /**
     * Defaults are coloured once, when the constant is built.
     */
    Locale(String path, String... def) {
        this.path = path;
        this.def = Messages.colour(def);
    }

    public static ResourceYaml getLocale() {
        return (ResourceYaml) Resources.get().getResource(ResourceType.LOCALE);
    }

    public List<String> getDefault() {
        return this.def;
    }

    /**
     * Arguments are alternating placeholder and value. Each is turned into a string with
     * String.valueOf, so numbers and null are accepted.
     */
    public List<String> getMessage(Object... rep) {
        List<String> replacements = Stream.of(rep).map(String::valueOf).collect(Collectors.toList());
        List<String> unreplaced;

        if (getLocale().getConfiguration().isString(this.path)) {
            // A single string is wrapped into a one-line list, falling back to the first default
            // line.
            unreplaced = Lists.newArrayList(getLocale().getString(this.path, this.def.get(0)));
        } else {
            unreplaced = getLocale().getConfiguration().getStringList(this.path);
        }

        // An absent or empty list falls back to the coloured defaults.
        if (unreplaced.isEmpty()) {
            unreplaced = this.def;
        }

        // PREFIX returns early because the replacement step below calls PREFIX.getMessage. When
        // read from the file, the prefix comes back uncoloured at this point.
        if (this == PREFIX) {
            return unreplaced;
        }

        Map<String, String> replace = Maps.newHashMap();
        List<String> replaced = Lists.newArrayList();
        List<String> temp = Lists.newArrayList(replacements);

        // The prefix pair is appended last, so it overwrites any "{prefix}" key the caller passed.
        temp.add("{prefix}");
        temp.add(PREFIX.getMessage().get(0));

        // Replacements are given as alternating key/value pairs.
        for (int i = 0; i < temp.size() - 1; i += 2) {
            replace.put(temp.get(i), temp.get(i + 1));
        }

        for (String s : unreplaced) {
            for (Map.Entry<String, String> r : replace.entrySet()) {
                s = s.replace(r.getKey(), r.getValue());
            }
            replaced.add(s);
        }

        // Colouring runs after substitution, so it covers the inserted values as well as the
        // template.
        return Messages.colour(replaced);
    }

    public String getPath() {
        return this.path;
    }
}
