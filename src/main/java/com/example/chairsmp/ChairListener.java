/*
 * Runs timed chair abilities and chair passives for players, keeping all state in memory in maps
 * keyed by player UUID. A right-click with a chair item starts a 20 second ability, and a delayed
 * task then ends it and starts a 25 second cooldown. The block-break, flight-toggle and
 * villager-trade handlers check activeChair and timerTasks together to see whether an ability is
 * running. Three repeating tasks apply passive effects, clear guardian shield cooldowns and draw
 * the action bar, but they run only after startPassiveTasks is called. Death and quit clear a
 * player's entries through cleanup.
 */
package com.example.chairsmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

/**
 * Nothing here is saved to disk, so a server restart forgets running abilities and cooldowns;
 * savedRecipes is keyed by villager UUID, every other map by player UUID.
 */
public class ChairListener implements Listener {

    private final ChairSMP plugin;
    /**
     * Holds the chair type of a running ability; an entry here plus one in timerTasks is the test
     * every handler uses for an active ability.
     */
    private final Map<UUID, String> activeChair = new HashMap<>();
    /**
     * Holds the pending expiry task; while an entry exists, a second activation is refused.
     */
    private final Map<UUID, BukkitTask> timerTasks = new HashMap<>();

    // Timestamp (ms) when active ability expires
    private final Map<UUID, Long> abilityEndMs = new HashMap<>();
    // Timestamp (ms) when cooldown expires
    private final Map<UUID, Long> cooldownEndMs = new HashMap<>();
    // Timestamp (ms) of last explorer jump
    private final Map<UUID, Long> explorerJumpMs = new HashMap<>();
    // Saved villager recipes during wealth ability
    private final Map<UUID, List<MerchantRecipe>> savedRecipes = new HashMap<>();

    private static final int  ACTIVE_SECS   = 20;
    /**
     * 20 seconds at 20 ticks per second gives 400 ticks, so the potion durations and the expiry
     * task match abilityEndMs.
     */
    private static final int  ACTIVE_TICKS  = ACTIVE_SECS * 20;
    private static final long ABILITY_CD_MS = 25_000L;
    /**
     * Minimum gap between two explorer jumps, checked against explorerJumpMs.
     */
    private static final long JUMP_CD_MS    = 2_000L;

    /**
     * Horizontal speed of an explorer jump; JUMP_UP is its vertical speed, both in blocks per
     * tick.
     */
    private static final double JUMP_FORWARD = 1.1;
    private static final double JUMP_UP = 0.85;

    /**
     * Only blocks of these types get the wealth bonus drops; any other block breaks normally.
     */
    private static final Set<Material> ORES = Set.of(
            Material.COAL_ORE,          Material.DEEPSLATE_COAL_ORE,
            Material.IRON_ORE,          Material.DEEPSLATE_IRON_ORE,
            Material.COPPER_ORE,        Material.DEEPSLATE_COPPER_ORE,
            Material.GOLD_ORE,          Material.DEEPSLATE_GOLD_ORE,
            Material.REDSTONE_ORE,      Material.DEEPSLATE_REDSTONE_ORE,
            Material.EMERALD_ORE,       Material.DEEPSLATE_EMERALD_ORE,
            Material.LAPIS_ORE,         Material.DEEPSLATE_LAPIS_ORE,
            Material.DIAMOND_ORE,       Material.DEEPSLATE_DIAMOND_ORE,
            Material.NETHER_GOLD_ORE,   Material.NETHER_QUARTZ_ORE,
            Material.ANCIENT_DEBRIS
    );

    public ChairListener(ChairSMP plugin) {
        // The plugin is used to schedule tasks and to look up PlayerData for extra hearts.
        this.plugin = plugin;
    }

    // ── Passive effects + action bar + shield reset ─────────────────

    public void startPassiveTasks() {
        // Passive every 3s (60 ticks), duration 4s (80 ticks)
        new BukkitRunnable() {
            // Runs every 60 ticks and gives 80-tick effects, so each new effect starts before the
            // last ends and the passive never lapses while a chair is in the inventory. The
            // effects are ambient, with no particles and no icon.
            @Override public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    String type = ChairCommand.getChairTypeFromItem(ChairCommand.findChairInInventory(p));
                    // Players without a chair item get nothing.
                    if (type == null) continue;
                    switch (type) {
                        case "explorer" ->
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 80, 0, true, false, false));
                        case "guardian" -> {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 80, 0, true, false, false));
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 80, 0, true, false, false));
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 60L);

        // Reset shield cooldown every 2 ticks for guardian with active ability
        new BukkitRunnable() {
            @Override public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    UUID u = p.getUniqueId();
                    // Runs every 2 ticks and clears the shield cooldown only while a guardian
                    // ability is running.
                    if ("guardian".equals(activeChair.get(u)) && timerTasks.containsKey(u)) {
                        p.setCooldown(Material.SHIELD, 0);
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 2L);

        // Action bar every second
        new BukkitRunnable() {
            @Override public void run() {
                long now = System.currentTimeMillis();
                for (Player p : Bukkit.getOnlinePlayers()) {
                    UUID u = p.getUniqueId();
                    String type   = activeChair.get(u);
                    Long   abEnd  = abilityEndMs.get(u);
                    Long   cdEnd  = cooldownEndMs.get(u);

                    // A running ability takes the action bar first; the cooldown bar shows only
                    // when no ability is active.
                    if (type != null && abEnd != null && now < abEnd) {
                        long   rem    = abEnd - now;
                        // Rounds up, so 1 ms left shows 1s and exactly 20,000 ms shows 20s.
                        int    secs   = (int)((rem + 999L) / 1000L);
                        // Bar fill scales to the 20 second ability: 13,000 ms left gives 10 ×
                        // 13000 / 20000 = 6.5, which rounds to 7 full blocks and 3 empty. The
                        // clamp keeps the count between 0 and 10.
                        int    filled = Math.max(0, Math.min(10, (int) Math.round(10.0 * rem / (ACTIVE_SECS * 1000L))));
                        String bar = "█".repeat(filled) + "░".repeat(10 - filled);
                        p.sendActionBar(Component.text("⚡ ", NamedTextColor.YELLOW)
                                .append(Component.text(ChairCommand.cap(type), NamedTextColor.GOLD)
                                        .decorate(TextDecoration.BOLD))
                                .append(Component.text("  [", NamedTextColor.DARK_GRAY))
                                .append(Component.text(bar, TextColor.color(0x00FF88)))
                                .append(Component.text("]  ", NamedTextColor.DARK_GRAY))
                                .append(Component.text(secs + "s", NamedTextColor.GREEN)));
                    } else if (cdEnd != null && now < cdEnd) {
                        long   rem    = cdEnd - now;
                        int    secs   = (int)((rem + 999L) / 1000L);
                        // Same fill scaled to the 25 second cooldown: 12,500 ms left gives exactly
                        // 5 full blocks.
                        int    filled = Math.max(0, Math.min(10, (int) Math.round(10.0 * rem / ABILITY_CD_MS)));
                        String bar = "█".repeat(filled) + "░".repeat(10 - filled);
                        p.sendActionBar(Component.text("⏳ Cooldown  [", NamedTextColor.GRAY)
                                .append(Component.text(bar, TextColor.color(0xFF4444)))
                                .append(Component.text("]  ", NamedTextColor.GRAY))
                                .append(Component.text(secs + "s", NamedTextColor.RED)));
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    // ── Ability activation ─────────────────────────────────────────

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Left clicks and physical actions are ignored.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = e.getItem();
        // Non-chair items are left to vanilla; only chair items cancel the vanilla use.
        if (!ChairCommand.isChairItem(item)) return;

        // Cancel vanilla item use
        e.setCancelled(true);

        Player  p    = e.getPlayer();
        UUID    uuid = p.getUniqueId();
        long    now  = System.currentTimeMillis();

        // Check cooldown
        Long cdEnd = cooldownEndMs.get(uuid);
        if (cdEnd != null && now < cdEnd) {
            // Truncates and adds one, so 2,500 ms left reads as 3s and 2,000 ms also reads as 3s.
            long secs = (cdEnd - now) / 1000 + 1;
            p.sendMessage(Component.text("Ability on cooldown for " + secs + "s!", NamedTextColor.RED));
            return;
        }

        // A running ability cannot be restarted or swapped for another chair type.
        if (timerTasks.containsKey(uuid)) {
            p.sendMessage(Component.text("Ability already active!", NamedTextColor.YELLOW));
            return;
        }

        // Type and level come from the clicked item, not from the inventory search the passive
        // task uses.
        String type = ChairCommand.getChairTypeFromItem(item);
        int    lvl  = ChairCommand.getChairLevelFromItem(item);
        activateAbility(p, type, lvl);
    }

    /**
     * Records the type and end time first, then applies effects, then stores the expiry task. The
     * task's presence in timerTasks is what the other handlers use to treat the ability as live.
     */
    private void activateAbility(Player p, String type, int level) {
        UUID uuid = p.getUniqueId();
        long now  = System.currentTimeMillis();
        activeChair.put(uuid, type);
        abilityEndMs.put(uuid, now + ACTIVE_SECS * 1000L);

        applyEffects(p, type, level);
        p.sendMessage(Component.text(ChairCommand.cap(type) + " ability active for " + ACTIVE_SECS + "s!", NamedTextColor.GREEN));
        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.8f, 1.2f);

        // The task keeps the Player object and runs deactivate after 400 ticks unless cleanup
        // cancels it first.
        BukkitTask t = new BukkitRunnable() {
            @Override public void run() { deactivate(p); }
        }.runTaskLater(plugin, ACTIVE_TICKS);
        timerTasks.put(uuid, t);
    }

    /**
     * The cooldown starts at expiry, not at activation, so one full cycle lasts 20 + 25 = 45
     * seconds.
     */
    private void deactivate(Player p) {
        UUID uuid = p.getUniqueId();
        String type = activeChair.remove(uuid);
        timerTasks.remove(uuid);
        abilityEndMs.remove(uuid);

        // Type is null only when the entry is already gone, and then effects are not removed a
        // second time.
        if (type != null) removeEffects(p, type);

        cooldownEndMs.put(uuid, System.currentTimeMillis() + ABILITY_CD_MS);
        p.sendMessage(Component.text("Ability expired. " + (ABILITY_CD_MS / 1000) + "s cooldown started.", NamedTextColor.GRAY));
    }

    // ── Effect management ──────────────────────────────────────────

    private void applyEffects(Player p, String type, int level) {
        UUID uuid = p.getUniqueId();
        switch (type) {
            case "builder" -> {
                p.addPotionEffect(new PotionEffect(PotionEffectType.HASTE,  ACTIVE_TICKS, level >= 2 ? 1 : 0, true, true));
                if (level >= 2)
                    p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, ACTIVE_TICKS, 0, true, true));
                // Extra max health is 4 points at level 2+ and 2 points below that, that is two
                // hearts or one heart.
                addHearts(p, level >= 2 ? 4 : 2);
            }
            case "strength" ->
                p.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, ACTIVE_TICKS, level >= 2 ? 1 : 0, true, true));
            case "healer" ->
                p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, ACTIVE_TICKS, level >= 2 ? 1 : 0, true, true));
            case "explorer" -> {
                // A last-jump time of 0 lets the first jump go off at once.
                explorerJumpMs.put(uuid, 0L);
                // Allowing flight makes a double tap of jump fire PlayerToggleFlightEvent, which
                // onToggleFlight turns into a launch.
                p.setAllowFlight(true);
                p.sendMessage(Component.text("Double-jump unlocked for " + ACTIVE_SECS + "s! (" + (JUMP_CD_MS/1000) + "s cooldown between jumps)", NamedTextColor.AQUA));
            }
            case "wealth" -> {
                p.addPotionEffect(new PotionEffect(PotionEffectType.LUCK,       ACTIVE_TICKS, 0, true, true));
                if (level >= 2)
                    p.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, ACTIVE_TICKS, 0, true, true));
            }
            case "guardian" -> {
                // Guardian's active adds Slowness and reapplies Resistance and Speed for the full
                // 400 ticks.
                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS,    ACTIVE_TICKS, 0, true, true));
                p.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE,  ACTIVE_TICKS, 0, true, false, false));
                p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,       ACTIVE_TICKS, 0, true, false, false));
            }
        }
    }

    /**
     * Effects are removed by type whatever applied them. Builder also loses any Speed, and
     * guardian keeps its Resistance and Speed because only Slowness is removed.
     */
    private void removeEffects(Player p, String type) {
        UUID uuid = p.getUniqueId();
        switch (type) {
            case "builder" -> {
                p.removePotionEffect(PotionEffectType.HASTE);
                p.removePotionEffect(PotionEffectType.SPEED);
                removeHearts(p);
            }
            case "strength" -> p.removePotionEffect(PotionEffectType.STRENGTH);
            case "healer"   -> p.removePotionEffect(PotionEffectType.REGENERATION);
            case "explorer" -> {
                explorerJumpMs.remove(uuid);
                // Creative and spectator players keep their flight.
                if (p.getGameMode() != GameMode.CREATIVE && p.getGameMode() != GameMode.SPECTATOR) {
                    p.setAllowFlight(false);
                    p.setFlying(false);
                }
            }
            case "wealth" -> {
                p.removePotionEffect(PotionEffectType.LUCK);
                p.removePotionEffect(PotionEffectType.SATURATION);
            }
            case "guardian" -> p.removePotionEffect(PotionEffectType.SLOWNESS);
        }
    }

    /**
     * Stores the extra amount so removeHearts later subtracts it; max health is capped at 40, so a
     * max of 20 plus 4 gives 24.
     */
    private void addHearts(Player p, int extra) {
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        d.extraHearts = extra;
        p.setMaxHealth(Math.min(40.0, p.getMaxHealth() + extra));
    }

    /**
     * Max health never drops below 2, and current health is cut down to the new max. After removal
     * extraHearts is 0, so a repeat call does nothing.
     */
    private void removeHearts(Player p) {
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        if (d.extraHearts > 0) {
            p.setMaxHealth(Math.max(2.0, p.getMaxHealth() - d.extraHearts));
            if (p.getHealth() > p.getMaxHealth()) p.setHealth(p.getMaxHealth());
            d.extraHearts = 0;
        }
    }

    // ── Explorer: boosted double-jump ──────────────────────────────

    @EventHandler(priority = EventPriority.HIGH)
    public void onToggleFlight(PlayerToggleFlightEvent e) {
        Player p    = e.getPlayer();
        UUID   uuid = p.getUniqueId();

        // Only a running explorer ability in survival or adventure turns the flight toggle into a
        // jump.
        if (!"explorer".equals(activeChair.get(uuid))) return;
        if (!timerTasks.containsKey(uuid)) return;
        if (p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR) return;

        // Cancel the toggle and set velocity directly
        e.setCancelled(true);

        long now = System.currentTimeMillis();
        // With no stored time the default of 0 makes elapsed huge, so the jump is allowed.
        long lastJump = explorerJumpMs.getOrDefault(uuid, 0L);
        long elapsed = now - lastJump;
        // Rounds up: 500 ms elapsed leaves (2000 − 500 + 999) / 1000 = 2 seconds shown.
        if (elapsed < JUMP_CD_MS) {
            long remaining = (JUMP_CD_MS - elapsed + 999) / 1000;
            p.sendActionBar(Component.text("⏱ Jump cooldown: " + remaining + "s", NamedTextColor.YELLOW));
            // Flight stays allowed so the next double tap fires the event again.
            p.setAllowFlight(true);
            return;
        }

        // Launch forward in facing direction
        float  yaw  = p.getLocation().getYaw();
        // Yaw 0 faces +Z and 90 faces −X, hence −sin for x and cos for z; yaw 90 gives vx = −1.1
        // and vz ≈ 0.
        double radYaw = Math.toRadians(yaw);
        double vx = -Math.sin(radYaw) * JUMP_FORWARD;
        double vz =  Math.cos(radYaw) * JUMP_FORWARD;
        p.setVelocity(new Vector(vx, JUMP_UP, vz));
        p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_FLAP, 0.5f, 1.5f);
        // The jump time is stored only when a jump actually launches, so blocked attempts do not
        // reset the cooldown.
        explorerJumpMs.put(uuid, now);

        // Re-enable flight after one tick
        new BukkitRunnable() {
            // Checks again because the ability may have expired or been cleaned up during the
            // tick. Otherwise deactivate's removal of flight would be undone.
            @Override public void run() {
                if ("explorer".equals(activeChair.get(uuid)) && timerTasks.containsKey(uuid))
                    p.setAllowFlight(true);
            }
        }.runTaskLater(plugin, 1L);
    }

    // ── Wealth: double ore drops ───────────────────────────────────

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        Player p    = e.getPlayer();
        UUID   uuid = p.getUniqueId();
        // Bonus drops happen only while a wealth ability is running.
        if (!"wealth".equals(activeChair.get(uuid)) || !timerTasks.containsKey(uuid)) return;

        Block block = e.getBlock();
        if (!ORES.contains(block.getType())) return;

        // Pre-compute drops with the main-hand tool
        Collection<ItemStack> bonus = block.getDrops(p.getInventory().getItemInMainHand(), p);
        // The drops spawn at the block's centre rather than its corner.
        Location loc = block.getLocation().add(0.5, 0.5, 0.5);

        // Drops are computed before the block breaks, using the main-hand tool, so enchantments on
        // that tool count. They spawn 2 ticks later as an extra copy next to the normal drops,
        // doubling the yield. Each stack is cloned before dropping.
        new BukkitRunnable() {
            @Override public void run() {
                for (ItemStack drop : bonus) {
                    if (drop != null && drop.getType() != Material.AIR)
                        loc.getWorld().dropItemNaturally(loc, drop.clone());
                }
            }
        }.runTaskLater(plugin, 2L);
    }

    // ── Wealth: halve villager trade prices ───────────────────────

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent e) {
        // Only villager trade screens opened by a player with an active wealth ability are
        // changed.
        if (!(e.getPlayer() instanceof Player p)) return;
        if (!(e.getInventory() instanceof MerchantInventory mi)) return;

        UUID uuid = p.getUniqueId();
        if (!"wealth".equals(activeChair.get(uuid)) || !timerTasks.containsKey(uuid)) return;

        Merchant merchant = mi.getMerchant();
        if (!(merchant instanceof Villager v)) return;

        List<MerchantRecipe> originals = merchant.getRecipes();
        // A copy of the original recipes is kept under the villager's UUID so onInventoryClose can
        // put them back.
        savedRecipes.put(v.getUniqueId(), new ArrayList<>(originals));

        List<MerchantRecipe> discounted = new ArrayList<>();
        for (MerchantRecipe r : originals) {
            // The copy keeps the result, uses, max uses, experience settings and price multiplier;
            // only the ingredient amounts change.
            MerchantRecipe cheap = new MerchantRecipe(
                    r.getResult(),
                    r.getUses(),
                    r.getMaxUses(),
                    r.hasExperienceReward(),
                    r.getVillagerExperience(),
                    r.getPriceMultiplier()
            );
            for (ItemStack ing : r.getIngredients()) {
                if (ing != null && ing.getType() != Material.AIR) {
                    ItemStack half = ing.clone();
                    // Integer halving with a floor of 1: 5 emeralds become 2, and 1 stays 1.
                    half.setAmount(Math.max(1, ing.getAmount() / 2));
                    cheap.addIngredient(half);
                } else {
                    // Empty slots are kept as air so each ingredient keeps its position.
                    cheap.addIngredient(new ItemStack(Material.AIR));
                }
            }
            discounted.add(cheap);
        }
        merchant.setRecipes(discounted);
        p.sendMessage(Component.text("Wealth: villager prices halved!", NamedTextColor.GOLD));
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        // Runs for any closed villager screen, but only restores when a saved list exists.
        if (!(e.getInventory() instanceof MerchantInventory mi)) return;
        Merchant merchant = mi.getMerchant();
        if (!(merchant instanceof Villager v)) return;

        // Removing the entry means a later close without a discount does nothing.
        List<MerchantRecipe> orig = savedRecipes.remove(v.getUniqueId());
        if (orig != null) {
            // Carries over the uses made at the discounted prices, so closing does not restock.
            List<MerchantRecipe> used = merchant.getRecipes();
            // Pairing by index works because the discounted list was built from the originals in
            // the same order.
            for (int i = 0; i < orig.size() && i < used.size(); i++) orig.get(i).setUses(used.get(i).getUses());
            merchant.setRecipes(orig);
        }
    }

    // ── Cleanup ────────────────────────────────────────────────────

    @EventHandler public void onDeath(PlayerDeathEvent e) { cleanup(e.getEntity()); }
    /**
     * Quitting, like dying, runs cleanup.
     */
    @EventHandler public void onQuit(PlayerQuitEvent e)   { cleanup(e.getPlayer()); }

    /**
     * Cancelling the timer keeps deactivate from running later, so no cooldown is started.
     * Clearing cooldownEndMs lets the player use an ability again right away after dying or
     * rejoining.
     */
    private void cleanup(Player p) {
        UUID uuid = p.getUniqueId();
        BukkitTask t = timerTasks.remove(uuid);
        if (t != null) t.cancel();

        String type = activeChair.remove(uuid);
        if (type != null) removeEffects(p, type);

        abilityEndMs.remove(uuid);
        explorerJumpMs.remove(uuid);
        cooldownEndMs.remove(uuid);

        // Flight is turned off for any non-creative, non-spectator player, whatever chair type
        // they had.
        if (p.getGameMode() != GameMode.CREATIVE && p.getGameMode() != GameMode.SPECTATOR) {
            p.setAllowFlight(false);
            p.setFlying(false);
        }
    }
}
