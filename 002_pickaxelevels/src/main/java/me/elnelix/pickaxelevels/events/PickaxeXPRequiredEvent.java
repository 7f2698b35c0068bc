/*
 * Bukkit event carrying a player, a level and the experience required for it. Listeners may
 * replace only the required amount, through setRequired, and code that fires the event can then
 * read it back. Every instance returns the same static handler list.
 */
package me.elnelix.pickaxelevels.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PickaxeXPRequiredEvent extends Event {

   private static final HandlerList handlerList = new HandlerList();

   private final Player player;
   private       int    level;
   private       double required;

   public PickaxeXPRequiredEvent(Player player, int level, double required) {
      this.player = player;
      this.level = level;
      this.required = required;
   }

   public static HandlerList getHandlerList() {
      return handlerList;
   }

   @Override
   public HandlerList getHandlers() {
      return handlerList;
   }

   public int getLevel() {
      return this.level;
   }

   public Player getPlayer() {
      return this.player;
   }

   public double getRequired() {
      return this.required;
   }

   /**
    * The only setter, so the required amount is the one value a listener can change.
    */
   public void setRequired(double required) {
      this.required = required;
   }
}
