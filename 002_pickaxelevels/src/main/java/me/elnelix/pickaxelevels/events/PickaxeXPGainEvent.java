/*
 * Bukkit event that carries a player and an experience amount that listeners can change. Because
 * setExperience replaces the stored amount, code that fires the event can read the changed value
 * back. The static handler list is shared by every instance, as Bukkit's event registration
 * requires.
 */
package me.elnelix.pickaxelevels.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PickaxeXPGainEvent extends Event {

   private static final HandlerList handlerList = new HandlerList();

   private final Player player;
   /**
    * Not final, so listeners can replace it through setExperience.
    */
   private double       exp;

   public PickaxeXPGainEvent(Player player, double exp) {
      this.player = player;
      this.exp = exp;
   }

   public static HandlerList getHandlerList() {
      return handlerList;
   }

   public double getExperience() {
      return this.exp;
   }

   public void setExperience(double exp) {
      this.exp = exp;
   }

   @Override
   public HandlerList getHandlers() {
      return handlerList;
   }

   public Player getPlayer() {
      return this.player;
   }
}
