/*
 * Holds one player's stored record: the UUID, a name and miner info. It is read from and written
 * to JSON under the short keys "u", "n" and "m".
 */
package me.mylogo.prisonautominer.user;

import com.google.gson.JsonObject;

import java.util.UUID;

import me.mylogo.prisonautominer.miner.MinerInfo;

import org.bukkit.inventory.ItemStack;

public class UserInfo {
    private UUID uuid;
    private String name;
    private MinerInfo minerInfo;
    private ItemStack skull;

    public UserInfo( UUID uuid ) {
        this.uuid = uuid;
        // A record made from a UUID alone has a null name, which save writes as JSON null.
        minerInfo = new MinerInfo ( uuid );

    }

    public UserInfo ( JsonObject json ) {
        this.uuid = UUID.fromString( json.get("u").getAsString() );
        // a missing name is saved as JSON null
        if(json.has("n") && !json.get("n").isJsonNull())
            this.name = json.get("n").getAsString();
        else
            this.name = "NoneYet";

        // Without an "m" key, the record starts with fresh miner info.
        if ( json.has("m") ) {
            minerInfo = new MinerInfo ( uuid, json.get("m").getAsJsonObject() );
        } else {
            minerInfo = new MinerInfo (uuid);
        }
    }

    public UUID getUniqueId() {
        return this.uuid;
    }

    public MinerInfo getMinerInfo () {
        return minerInfo;
    }

    public JsonObject save() {
        JsonObject json = new JsonObject();
        json.addProperty("u", uuid.toString() );
        json.addProperty("n", name);
        JsonObject minerJson = minerInfo.save();
        // "m" is written only when the miner info's JSON has entries, so an empty one loads back
        // as fresh miner info.
        if ( minerJson.entrySet().size() > 0 )
            json.add("m", minerInfo.save());
        return json;
    }
}
