// Stands in for the server itself: plugin loading, the console, the tick loop, the players, and the in-process start for tests.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server {

    private final File dir;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager(plugins);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CraftWorld world = new CraftWorld("world");
    private final BlockingQueue<String> consoleLines = new LinkedBlockingQueue<>();
    private boolean standalone;
    private StringBuilder capture;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    private CraftServer(File dir) {
        this.dir = dir;
        Bukkit.setServer(this);
    }

    /** The server in the working directory: the plugins of plugins/*.jar, a tick thread, console lines from stdin. */
    public static void main(String[] args) throws IOException, InterruptedException {
        File dir = new File(System.getProperty("user.dir"));
        File pluginDir = new File(dir, "plugins");
        pluginDir.mkdirs();
        File[] jars = pluginDir.listFiles((d, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        List<URL> urls = new ArrayList<>();
        List<URL> descriptions = new ArrayList<>();
        for (File jar : jars) {
            URL url = jar.toURI().toURL();
            urls.add(url);
            try (JarFile file = new JarFile(jar)) {
                if (file.getEntry("plugin.yml") != null)
                    descriptions.add(new URL("jar:" + url + "!/plugin.yml"));
            }
        }
        CraftServer server = new CraftServer(dir);
        server.standalone = true;
        server.load(new URLClassLoader(urls.toArray(new URL[0]), CraftServer.class.getClassLoader()), descriptions);
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines()
                .forEach(server.consoleLines::add));
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.currentTimeMillis();
            server.tick(1);
            String line = server.consoleLines.poll();
            if (line != null)
                server.console(line);
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }

    /** The server for tests, in folder dir: every plugin.yml on the class path, no tick thread. */
    public static CraftServer start(File dir) {
        CraftServer server = new CraftServer(dir);
        ClassLoader loader = CraftServer.class.getClassLoader();
        try {
            server.load(loader, Collections.list(loader.getResources("plugin.yml")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    /** Loads the plugins in dependency order, then enables them. */
    private void load(ClassLoader loader, List<URL> descriptionUrls) {
        Map<String, Description> descriptions = new LinkedHashMap<>();
        for (URL url : descriptionUrls) {
            try (InputStream in = url.openStream()) {
                Map<String, Object> yml = new Yaml().load(in);
                descriptions.put(String.valueOf(yml.get("name")), new Description(url, yml));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        List<Description> order = new ArrayList<>();
        Map<String, Boolean> resolved = new HashMap<>();
        for (String name : descriptions.keySet())
            resolve(name, descriptions, resolved, order);
        for (Description description : order) {
            String name = description.name();
            try {
                JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.yml.get("main")))
                        .getDeclaredConstructor().newInstance();
                plugin.init(this, name, description.url, new File(dir, "plugins/" + name));
                plugins.put(name, plugin);
                if (description.yml.get("commands") instanceof Map<?, ?> map)
                    map.forEach((label, spec) -> {
                        List<String> aliases = strings(spec instanceof Map<?, ?> m ? m.get("aliases") : null);
                        PluginCommand command = new PluginCommand(String.valueOf(label), aliases, plugin);
                        // Only the bare label and its aliases are registered; the real server also
                        // registers each one under pluginname:label.
                        commands.putIfAbsent(command.getName().toLowerCase(Locale.ROOT), command);
                        aliases.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command));
                    });
                plugin.onLoad();
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                print("Could not load " + name + ": " + e);
                e.printStackTrace();
            }
        }
        for (JavaPlugin plugin : plugins.values()) {
            try {
                // No PluginEnableEvent is called here, while the real server calls one after each
                // plugin is enabled.
                plugin.setEnabled(true);
            } catch (RuntimeException | LinkageError e) {
                print("Error enabling " + plugin.getName() + ": " + e);
                e.printStackTrace();
                cleanUp(plugin);
            }
        }
        print("Enabled plugins: " + String.join(", ", plugins.values().stream()
                .filter(JavaPlugin::isEnabled).map(JavaPlugin::getName).toList()));
    }

    /** Puts name after its dependencies; false (with a console line) when a depend is missing. */
    private boolean resolve(String name, Map<String, Description> descriptions, Map<String, Boolean> resolved,
            List<Description> order) {
        // Only depend and softdepend shape the order; the real server also honours loadbefore.
        if (resolved.containsKey(name))
            return resolved.get(name);
        resolved.put(name, true);
        Description description = descriptions.get(name);
        for (String dependency : strings(description.yml.get("depend"))) {
            if (!descriptions.containsKey(dependency) || !resolve(dependency, descriptions, resolved, order)) {
                print("Could not load " + name + ": missing dependency " + dependency);
                resolved.put(name, false);
                return false;
            }
        }
        for (String dependency : strings(description.yml.get("softdepend")))
            if (descriptions.containsKey(dependency))
                resolve(dependency, descriptions, resolved, order);
        order.add(description);
        return true;
    }

    private static List<String> strings(Object value) {
        if (value instanceof List<?> list)
            return list.stream().map(String::valueOf).toList();
        return value == null ? List.of() : List.of(value.toString());
    }

    private void cleanUp(JavaPlugin plugin) {
        pluginManager.unregister(plugin);
        scheduler.cancelTasks(plugin);
        servicesManager.unregisterAll(plugin);
    }

    /** Runs one console line now and returns all that was printed meanwhile. */
    public String console(String line) {
        StringBuilder outer;
        StringBuilder mine = new StringBuilder();
        synchronized (this) {
            outer = capture;
            capture = mine;
        }
        try {
            dispatchCommand(console, line);
        } finally {
            synchronized (this) {
                capture = outer;
                if (outer != null)
                    outer.append(mine);
            }
        }
        return mine.toString();
    }

    public synchronized void print(String text) {
        System.out.println(text);
        if (capture != null)
            capture.append(text).append('\n');
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++)
            scheduler.tick();
    }

    /** Disables the plugins in reverse order and lets the next start take Bukkit's place. */
    public void stop() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        Collections.reverse(list);
        for (JavaPlugin plugin : list) {
            if (!plugin.isEnabled())
                continue;
            try {
                plugin.setEnabled(false);
            } catch (RuntimeException | LinkageError e) {
                print("Error disabling " + plugin.getName() + ": " + e);
                e.printStackTrace();
            }
            pluginManager.callEvent(new PluginDisableEvent(plugin));
            cleanUp(plugin);
        }
        if (Bukkit.getServer() == this)
            Bukkit.setServer(null);
    }

    /** Plugin commands by name or alias first, then the console verbs. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // A leading slash is dropped here; the real dispatchCommand takes the line without one and
        // treats a slash as part of the label.
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        if (words[0].isEmpty())
            return false;
        String label = words[0].toLowerCase(Locale.ROOT);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        try {
            PluginCommand command = commands.get(label);
            if (command != null && command.getPlugin().isEnabled()) {
                // The executor's result is dropped and no permission is tested; the real
                // PluginCommand checks the command's permission first and prints its usage when
                // the executor returns false.
                command.execute(sender, label, args);
                return true;
            }
            if (label.equals("as") && args.length > 1) {
                Player player = getPlayer(args[0]);
                if (player == null)
                    sender.sendMessage("No player " + args[0] + " online");
                else
                    player.performCommand(String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
                return true;
            }
            if (label.equals("stop")) {
                stop();
                if (standalone)
                    System.exit(0);
                return true;
            }
            if (Verbs.run(this, sender, words))
                return true;
        } catch (RuntimeException | LinkageError e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public CraftPlayer getPlayer(String name) {
        // Only an exact name, in any case, matches here; the real getPlayer also matches a name
        // prefix, choosing the closest in length.
        synchronized (players) {
            return players.get(name.toLowerCase(Locale.ROOT));
        }
    }

    @Override
    public CraftPlayer getPlayer(UUID id) {
        synchronized (players) {
            return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
        }
    }

    public void addPlayer(CraftPlayer player) {
        synchronized (players) {
            players.put(player.getName().toLowerCase(Locale.ROOT), player);
        }
    }

    public void removePlayer(CraftPlayer player) {
        synchronized (players) {
            players.remove(player.getName().toLowerCase(Locale.ROOT));
        }
    }

    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public World getWorld(String name) {
        // The name must match exactly here; the real server looks worlds up ignoring case.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(owner, size, title);
    }

    private record Description(URL url, Map<String, Object> yml) {

        String name() {
            return String.valueOf(yml.get("name"));
        }
    }
}
