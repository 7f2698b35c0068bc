/*
 * Keeps every player's UserInfo in a list that is read from users.json in the plugin data folder
 * when the manager is built. The list is written back only in onDisable. Because getInfo creates a
 * record the first time it is asked, records added while the server runs exist only in memory
 * until that save.
 */
package me.mylogo.prisonautominer.user;

import java.io.File;
import java.util.List;
import java.util.UUID;

import me.mylogo.prisonautominer.JsonSerialization;
import me.mylogo.prisonautominer.PrisonAutoMiner;

import org.bukkit.entity.Player;

public class UserManager {

    private List<UserInfo> infos;
    private JsonSerialization<UserInfo> userInfoJsonSerialization;
    private PrisonAutoMiner plugin;
    public UserManager( PrisonAutoMiner plugin ) {
        this.plugin = plugin;
        this.userInfoJsonSerialization = new JsonSerialization<>( UserInfo::save, UserInfo::new, this::getFile );
        infos = userInfoJsonSerialization.read();
    }

    public void onDisable() {
        userInfoJsonSerialization.save( infos );
    }

    /**
     * The temp flag selects users.tmp instead of users.json.
     */
    public File getFile( boolean temp ) {
        return new File( plugin.getDataFolder(), "users." + (temp ? "tmp" : "json") );
    }

    /**
     * Never returns null: an unknown UUID gets a new record, which is added to the list.
     */
    public UserInfo getInfo(UUID uuid ) {
        UserInfo info = getAbsoluteInfo( uuid );
        if ( info == null ) {
            infos.add( info = new UserInfo( uuid ) );
        }
        return info;
    }

    private UserInfo getAbsoluteInfo( UUID uuid ) {
        // Linear search over all records, returning null when none matches.
        return infos.stream().filter(info -> info.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public UserInfo getInfo(Player player ) {
        return getInfo( player.getUniqueId() );
    }

}
