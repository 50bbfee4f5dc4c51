// Stand-in for the Paper API: an online player (health, effects, flight, velocity, item cooldowns, inventory) and its console actions.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player extends HumanEntity {
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20, maxHealth = 20;
    private boolean allowFlight, flying;
    private Vector velocity = new Vector(0, 0, 0);
    private float yaw;
    private Inventory openInventory;

    public Player(Server server, String name) {
        super(server, name);
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() { return uuid; }
    public PlayerInventory getInventory() { return inventory; }
    /**
     * Every player stands at 0, 64, 0 in this stub, with only the yaw set by look; a real player's
     * location follows its movement and includes pitch.
     */
    public Location getLocation() { return new Location(server.getWorld(), 0, 64, 0, yaw); }
    public GameMode getGameMode() { return gameMode; }
    public double getHealth() { return health; }
    public double getMaxHealth() { return maxHealth; }

    /**
     * The permission name is ignored, and every permission is granted exactly to operators; the
     * real server checks the named permission and its default.
     */
    public boolean hasPermission(String permission) { return server.isOp(getName()); }

    /**
     * No range check here, unlike Bukkit, which throws IllegalArgumentException for health below 0
     * or above the maximum.
     */
    public void setHealth(double health) { this.health = health; }
    public void setMaxHealth(double maxHealth) { this.maxHealth = maxHealth; health = Math.min(health, maxHealth); }
    public void setAllowFlight(boolean allow) { allowFlight = allow; flying &= allow; }
    public void setFlying(boolean flying) { this.flying = flying; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public void setCooldown(Material material, int ticks) { cooldowns.put(material, ticks); }

    /** As the game does: a weaker or shorter effect of the same type does not replace the one running. */
    public void addPotionEffect(PotionEffect effect) {
        PotionEffect old = effects.get(effect.type());
        if (old == null || effect.amplifier() > old.amplifier() || effect.amplifier() == old.amplifier() && effect.duration() > old.duration())
            effects.put(effect.type(), effect);
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public void sendActionBar(Component message) { print(" [action bar]", PlainTextComponentSerializer.plainText().serialize(message)); }

    /**
     * Only the sound name is printed, for this player; location, volume and pitch are ignored,
     * whereas the game plays the sound at that location with those settings.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { print(" [sound]", sound.name()); }

    /** One server tick: effects and item cooldowns count down and run out. */
    public void tick() {
        effects.replaceAll((t, e) -> new PotionEffect(t, e.duration() - 1, e.amplifier(), e.ambient(), e.particles(), e.icon()));
        effects.values().removeIf(e -> e.duration() <= 0);
        cooldowns.replaceAll((m, t) -> t - 1);
        cooldowns.values().removeIf(t -> t <= 0);
    }

    /** A console line "NAME ACTION [ARG]" (see the README). */
    public void act(String action, String arg) {
        PluginManager events = server.getPluginManager();
        switch (action) {
            case "use" -> {
                ItemStack hand = inventory.getItemInMainHand();
                events.callEvent(new PlayerInteractEvent(this, Action.RIGHT_CLICK_AIR, hand.getType() == Material.AIR ? null : hand));
            }
            case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(arg));
            case "look" -> yaw = Float.parseFloat(arg);
            case "jump" -> {
                if (allowFlight && !events.callEvent(new PlayerToggleFlightEvent(this)).isCancelled()) flying = true;
            }
            case "break" -> {
                Block block = new Block(Material.valueOf(arg.toUpperCase()), new Location(server.getWorld(), 0, 64, 1, 0));
                if (!events.callEvent(new BlockBreakEvent(block, this)).isCancelled())
                    for (ItemStack drop : block.getDrops(inventory.getItemInMainHand(), this))
                        server.getWorld().dropItemNaturally(block.getLocation().add(0.5, 0.5, 0.5), drop);
            }
            case "trade" -> {
                openInventory = new MerchantInventory(server.getVillager());
                if (events.callEvent(new InventoryOpenEvent(this, openInventory)).isCancelled()) openInventory = null;
                else for (MerchantRecipe r : server.getVillager().getRecipes()) print(" [trade]", r.toString());
            }
            case "buy" -> {
                if (openInventory == null) return;
                MerchantRecipe r = server.getVillager().getRecipes().get(Integer.parseInt(arg));
                r.setUses(r.getUses() + 1);
                print(" [trade]", r.toString());
            }
            case "close" -> {
                if (openInventory != null) events.callEvent(new InventoryCloseEvent(openInventory));
                openInventory = null;
            }
            case "axe" -> setCooldown(Material.SHIELD, 100);
            case "gamemode" -> {
                gameMode = GameMode.valueOf(arg.toUpperCase());
                allowFlight = gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR;
                flying = gameMode == GameMode.SPECTATOR;
            }
            case "die" -> {
                print("", "died");
                health = 0;
                events.callEvent(new PlayerDeathEvent(this));
                effects.clear();
                health = maxHealth;
            }
            case "inv" -> {
                ItemStack[] contents = inventory.getContents();
                for (int i = 0; i < contents.length; i++) if (contents[i] != null) print(" [slot " + i + "]", contents[i].toString());
            }
            case "status" -> {
                print(" [status]", "health " + health + "/" + maxHealth + ", may fly " + allowFlight + ", flying " + flying
                        + ", velocity " + velocity + ", shield cooldown " + cooldowns.getOrDefault(Material.SHIELD, 0) + ", " + gameMode);
                for (PotionEffect e : effects.values()) print(" [effect]", e.type() + " amplifier " + e.amplifier() + ", " + e.duration() + " ticks left");
            }
            default -> throw new IllegalArgumentException("unknown action");
        }
    }
}
