/*
 * Maps each setting to a path in config.yml along with a default value. Each typed getter asks the
 * loaded YAML for the path and falls back to the default read through getAsString. String lists
 * also get {prefix} replaced with the first line of the locale prefix. Values are read from the
 * resource on every call rather than cached here.
 */
package me.elnelix.pickaxelevels.resource.yml;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

import me.elnelix.commons.resource.ResourceSection;
import me.elnelix.commons.resource.yml.ResourceYaml;
import me.elnelix.pickaxelevels.resource.ResourceType;
import me.elnelix.pickaxelevels.resource.Resources;

public enum Config {

   /**
    * A null default is turned into the text "null" by getAsString.
    */
   PICKAXE_ENABLED("pickaxe.enabled", null),

   PICKAXE_LORE(
      "pickaxe.lore",
      Lists.newArrayList(
         "&7Blocks: &e{blocks_broken}",
         "&7XP: &e{current_exp}&8/&e{needed_exp}",
         "&7Level: &e{level} &7(&e{percentage}&7%)"
      )),
   PICKAXE_MAX_LORE(
      "pickaxe.max-lore",
      Lists.newArrayList("&7Blocks: &e{blocks_broken}", "&7XP: &e{current_exp}", "&7Level: &e{level} &7(&cMax Level&7)")
   ),
   PICKAXE_TOKEN_FORMAT("pickaxe.token-format", "&6{tier} &e> &7+{percentage}% {type}"),

   /*
    * Define the prefix prepended to enchants found on a pickaxe within the lore.
    */
   PICKAXE_ENCHANT_PREFIX("pickaxe.enchant-prefix", "&7"),
   /*
    * Define the prefix prepended to custom enchants found on a pickaxe within the lore.
    */
   PICKAXE_CUSTOM_ENCHANT_PREFIX("pickaxe.custom-enchant-prefix", null),

   LEVEL_EXPERIENCE("level.experience", null),
   LEVEL_LEVELS("level.levels", null),
   LEVEL_REWARDS("level.rewards", null),

   LIQUID_EXP("liquid-exp", null),
   LIQUID_EXP_NAME("liquid-exp.name", "&eLiquid XP"),
   LIQUID_EXP_LORE("liquid-exp.lore", Lists.newArrayList()),

   /*
    * Define whether to allow a pickaxe to have more than one
    * crystal of the same type on it.
    */
   CRYSTALS_MULTI_ENABLED("crystals.multi-enabled", true),
   CRYSTALS_LIMITS("crystals.limits", null),
   CRYSTALS_TIERS("crystals.tiers", null),

   CRYSTALS_ITEMS_UNIDENTIFIED("crystals.items.unidentified", null),
   CRYSTALS_ITEMS_IDENTIFIED("crystals.items.identified", null),
   CRYSTALS_ITEMS_IDENTIFIED_MENU("crystals.items.identified-menu", null),

   CRYSTALS_ITEM_TYPES_UNLOCKED("crystals.item-types.unlocked", null),
   CRYSTALS_ITEM_TYPES_LOCKED("crystals.item-types.locked", null),

   CRYSTALS_INVENTORY_TITLE("crystals.inventory.title", "Crystal Menu"),
   CRYSTALS_INVENTORY_SIZE("crystals.inventory.size", 54),
   CRYSTALS_INVENTORY_ITEMS("crystals.inventory.items", null),

   /**
    * This path lies inside crystals.inventory.items, which is why InvCrystalMenu skips the "fill"
    * key when placing the other items.
    */
   CRYSTALS_INVENTORY_ITEMS_FILL("crystals.inventory.items.fill", null),
   ;

   private final Object def;
   private final String path;

   Config(String path, Object def) {
      this.path = path;
      this.def = def;
   }

   /**
    * The cast assumes the CONFIG resource was loaded as YAML.
    */
   public static ResourceYaml getConfig() {
      return (ResourceYaml) Resources.get().getResource(ResourceType.CONFIG);
   }

   /**
    * The fallback is the text from getAsString, parsed. For example, CRYSTALS_MULTI_ENABLED with
    * no entry gives "true", which parses to true.
    */
   public boolean getAsBoolean() {
      return getConfig().getBoolean(path, Boolean.parseBoolean(getAsString()));
   }

   public double getAsDouble() {
      return getConfig().getDouble(path, Double.parseDouble(getAsString()));
   }

   public double getAsFloat() {
      return getConfig().getFloat(path, Float.parseFloat(getAsString()));
   }

   public int getAsInt() {
      return getConfig().getInt(path, Integer.parseInt(getAsString()));
   }

   /**
    * Ignores the file and parses only the enum default. For example, CRYSTALS_INVENTORY_SIZE gives
    * 54.
    */
   public int getAsIntDefault() {
      return Integer.parseInt(String.valueOf(def));
   }

   /**
    * Has no default, so the result depends on the library's handling of a missing path.
    */
   public <T> List<T> getAsList(Class<T> clazz) {
      return getConfig().getList(path, clazz);
   }

   public ResourceSection getAsResourceSection() {
      return getConfig().getSection(path);
   }

   public short getAsShort() {
      return getConfig().getShort(path, Short.parseShort(getAsString()));
   }

   public String getAsString() {
      return getConfig().getString(path, String.valueOf(def));
   }

   /**
    * Accepts either a single string, which gives a one-element list, or a list of strings. For
    * example, lore: "{prefix} hi" becomes [prefix + " hi"].
    */
   public List<String> getAsStringList() {
      List<String> list = Lists.newArrayList();

      if (getConfig().getConfiguration().isString(path)) {
         list.add(getAsString());
      } else {
         list.addAll(getConfig().getConfiguration().getStringList(path));
      }

      return list.stream().map(s -> s.replace("{prefix}", Locale.PREFIX.getMessage().get(0))).collect(Collectors.toList());
   }

   public String getPath() {
      return path;
   }
}
