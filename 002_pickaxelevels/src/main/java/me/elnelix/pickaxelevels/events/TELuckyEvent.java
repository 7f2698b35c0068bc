/*
 * Cancellable Bukkit event carrying a player, a token count and a multiplier. Listeners can change
 * both numbers or cancel the event, and code that fires it reads them back afterwards. As with the
 * other events, the handler list is one static instance shared by all events of this class.
 */
package me.elnelix.pickaxelevels.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TELuckyEvent extends Event implements Cancellable {

   private static final HandlerList handlerList = new HandlerList();

   private final Player player;
   /**
    * Starts false and changes only through setCancelled.
    */
   private boolean cancelled;

   /**
    * Starts at 1, so the multiplier leaves the token count unchanged unless a listener sets
    * another value.
    */
   private int multiplier = 1;
   private int tokens;

   public TELuckyEvent(Player player, int tokens) {
      this.player = player;
      this.tokens = tokens;
   }

   public static HandlerList getHandlerList() {
      return handlerList;
   }

   public HandlerList getHandlers() {
      return handlerList;
   }

   public int getMultiplier() {
      return multiplier;
   }

   public void setMultiplier(int multiplier) {
      this.multiplier = multiplier;
   }

   public Player getPlayer() {
      return this.player;
   }

   public int getTokens() {
      return tokens;
   }

   public void setTokens(int tokens) {
      this.tokens = tokens;
   }

   public boolean isCancelled() {
      return cancelled;
   }

   public void setCancelled(boolean cancel) {
      cancelled = cancel;
   }
}
