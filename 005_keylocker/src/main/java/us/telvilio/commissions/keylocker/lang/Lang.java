/*
 * Holds the plugin's chat messages. Each constant maps to a config path, and a built-in default is
 * used when the path is absent. setFileConfiguration must be called before toString or
 * toStringList, because both read the static configuration. Single messages get the plugin prefix
 * and '&' colour codes translated; list messages are only colour-translated.
 */
package us.telvilio.commissions.keylocker.lang;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

import us.telvilio.commissions.keylocker.enums.MessageType;

@SuppressWarnings("unused")
public enum Lang
{
    ERR_MISSINGPERM                 ("You don't have permission to do this"),
    ERR_PLAYEROFFLINE               ("That player is not online"),
    ERR_SPECIFYLOCKER               ("Please specify a Key Locker to give"),
    ERR_SPECIFYPLAYER               ("Please specify a player name"),
    ERR_UNKNOWNLOCKER               ("No locker by the name of &d%locker% &7found"),

    LOCKER_RECEIVED                 ("You have received &f%amount%x &d%locker% Key Locker&7!"),

    CMD_KEYLOCKER_USAGE             (MessageType.LONG),

    PLUGIN_PREFIX                   ("&5&lKey Lockers &8\u00bb &7");

    /**
     * path is derived from the constant name, and def is the fallback text used when the config
     * has no value at path.
     */
    private String path, def;
    private MessageType messageType;
    private static FileConfiguration fileConfiguration;

    Lang(String def)
    {
        // Lowercases the name and turns underscores into dots, so ERR_MISSINGPERM reads
        // "Messages.err.missingperm" and CMD_KEYLOCKER_USAGE reads "Messages.cmd.keylocker.usage".
        this.path = "Messages." + this.name().toLowerCase().replace("_", ".");
        this.def = def;
        this.messageType = MessageType.NORMAL;
    }

    Lang(MessageType messageType)
    {
        this.path = "Messages." + this.name().toLowerCase().replace("_", ".");
        this.def = "";
        this.messageType = messageType;
    }

    public static void setFileConfiguration(FileConfiguration fileConfiguration) { Lang.fileConfiguration = fileConfiguration; }

    @Override
    public String toString()
    {
        if(this.messageType == MessageType.LONG) return "This is supposed to be a long message...";

        StringBuilder stringBuilder = new StringBuilder();
        // Every message except the prefix itself starts with the prefix, which is read through
        // this same method from "Messages.plugin.prefix".
        if(!(this == Lang.PLUGIN_PREFIX)) stringBuilder.append(Lang.PLUGIN_PREFIX.toString());

        stringBuilder.append(ChatColor.translateAlternateColorCodes('&',
                fileConfiguration.getString(this.path, this.def)));
        return stringBuilder.toString();
    }

    public List<String> toStringList()
    {
        // Reads the path as a string list with no default and no prefix. This is the form used for
        // CMD_KEYLOCKER_USAGE.
        List<String> messages = fileConfiguration.getStringList(this.path);
        List<String> colorizedMessages = new ArrayList<>();

        messages.forEach(m -> colorizedMessages.add(ChatColor.translateAlternateColorCodes('&', m)));

        return colorizedMessages;
    }
}
