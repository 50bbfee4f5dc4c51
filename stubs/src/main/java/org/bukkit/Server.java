// Stand-in for the Paper server: loads the plug-ins in plugins/, ticks 20 times a second and takes console lines (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final PrintStream out;
    private final File folder;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World(this);
    private final Villager villager = new Villager();
    private final CommandSender console = new CommandSender(this, "Console");
    private long currentTick, waitUntil;
    private boolean running = true;

    /** A server whose plug-ins keep their data under folder/plugins/, printing all it shows to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
        villager.setRecipes(List.of(recipe(new ItemStack(Material.EMERALD), new ItemStack(Material.WHEAT, 20)),
                recipe(new ItemStack(Material.BOOKSHELF), new ItemStack(Material.EMERALD, 5), new ItemStack(Material.BOOK))));
    }

    private static MerchantRecipe recipe(ItemStack result, ItemStack... ingredients) {
        MerchantRecipe recipe = new MerchantRecipe(result, 0, 12, true, 2, 0.05f);
        for (ItemStack i : ingredients) recipe.addIngredient(i);
        return recipe;
    }

    /**
     * Matches the whole name, ignoring case, unlike Bukkit's getPlayer(String), which also falls
     * back to a player whose name starts with the given text.
     */
    public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
    public Collection<Player> getOnlinePlayers() { return List.copyOf(players.values()); }
    public PluginManager getPluginManager() { return pluginManager; }
    public World getWorld() { return world; }
    public Villager getVillager() { return villager; }
    public boolean isOp(String name) { return ops.contains(name.toLowerCase()); }

    public BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Reads plugin.yml from the loader, sets up its main class and its commands, and enables it. */
    public void loadPlugin(ClassLoader loader) throws ReflectiveOperationException, IOException {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) { yml = new Yaml().load(in); }
        String name = (String) yml.get("name");
        Map<String, Command> own = new HashMap<>();
        for (Object c : ((Map<?, ?>) yml.getOrDefault("commands", Map.of())).keySet()) own.put(c.toString(), new Command());
        commands.putAll(own);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), own);
        out.println("[" + name + "] Enabling " + name + " v" + yml.get("version"));
        plugin.onEnable();
        plugins.add(plugin);
        out.println(name + " is enabled");
    }

    /** One tick: the due tasks run, then each player's effects and cooldowns count down. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            try {
                if (task.tick(currentTick)) tasks.remove(task);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        players.values().forEach(Player::tick);
    }

    /** One console line, as the README lists them. */
    public void console(String line) {
        line = line.trim();
        String[] w = line.split("\\s+", 3);
        try {
            if (w[0].startsWith("/")) { dispatch(console, line); return; }
            switch (w[0]) {
                case "" -> { }
                case "join" -> {
                    players.put(w[1].toLowerCase(), new Player(this, w[1]));
                    out.println(w[1] + " joined the game");
                }
                case "op" -> { ops.add(w[1].toLowerCase()); out.println("Made " + w[1] + " a server operator"); }
                case "wait" -> waitUntil = currentTick + Math.round(Double.parseDouble(w[1]) * 20);
                case "stop" -> {
                    running = false;
                    plugins.forEach(JavaPlugin::onDisable);
                    out.println("Server stopped");
                }
                default -> {
                    Player p = getPlayer(w[0]);
                    if (p == null) out.println("No player or console word: " + w[0]);
                    else if (w[1].startsWith("/")) dispatch(p, line.substring(w[0].length()).trim());
                    else if (w[1].equals("quit")) {
                        pluginManager.callEvent(new PlayerQuitEvent(p));
                        players.remove(w[0].toLowerCase());
                        out.println(p.getName() + " left the game");
                    } else p.act(w[1], w.length > 2 ? w[2] : null);
                }
            }
        } catch (RuntimeException e) {
            out.println("Can't do \"" + line + "\": " + e);
        }
    }

    private void dispatch(CommandSender sender, String text) {
        String[] words = text.substring(1).split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Run in a folder: loads plugins/*.jar, then ticks and takes one console line every other tick. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, n) -> n.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (IOException ignored) {
                // the end of the input stops the server as "stop" does
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long start = System.nanoTime();
            server.tick();
            String line = server.currentTick % 2 == 0 && server.currentTick >= server.waitUntil ? lines.poll() : null;
            if (line != null) { server.out.println("> " + line); server.console(line); }
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
    }
}
