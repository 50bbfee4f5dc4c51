/*
 * Runs the /chair command for players: it hands out, rerolls, upgrades and describes a chair item,
 * and gives admins Chair Soul items. Chairs and souls are ordinary items marked with entries in
 * their persistent data container, and the static helpers build, tag, find and read those items
 * for other code in the package. Subcommands that change a chair's type or level write the change
 * to the plugin's per-player data, call savePlayerData, and rewrite the item through applyMeta, so
 * the stored record and the item stay in step. Upgrades spend souls counted across the player's
 * inventory contents.
 */
package com.example.chairsmp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ChairCommand implements CommandExecutor {

    private final ChairSMP plugin;

    /**
     * The type key marks an item as a chair, and its string value is the chair type. The level key
     * holds an integer level. Any value under the soul key marks a soul.
     */
    static final NamespacedKey CHAIR_TYPE_KEY  = new NamespacedKey("chairsmp", "chair_type");
    static final NamespacedKey CHAIR_LEVEL_KEY = new NamespacedKey("chairsmp", "chair_level");
    static final NamespacedKey SOUL_KEY        = new NamespacedKey("chairsmp", "chair_soul");

    static final List<String> VALID_TYPES = List.of(
        "builder","strength","healer","explorer","wealth","guardian");

    /**
     * Gives each chair type the custom model data number that applyMeta writes onto the item. The
     * LinkedHashMap keeps the entries in insertion order.
     */
    static final Map<String, Integer> CUSTOM_MODEL_DATA = new LinkedHashMap<>();
    static {
        CUSTOM_MODEL_DATA.put("builder",   1001);
        CUSTOM_MODEL_DATA.put("strength",  1002);
        CUSTOM_MODEL_DATA.put("healer",    1003);
        CUSTOM_MODEL_DATA.put("explorer",  1004);
        CUSTOM_MODEL_DATA.put("wealth",    1005);
        CUSTOM_MODEL_DATA.put("guardian",  1006);
    }

    /**
     * Souls spent per level step. The help text repeats this number as literal text, so change
     * both together.
     */
    private static final int UPGRADE_COST = 3;

    public ChairCommand(ChairSMP plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Every subcommand needs an inventory, so non-players are turned away. Returning true on
        // every path keeps Bukkit from printing the command's usage string.
        if (!(sender instanceof Player p)) { sender.sendMessage("Players only."); return true; }
        if (args.length == 0) { help(p); return true; }
        // The subcommand is lowercased, so "GET" and "get" both match. An unknown word shows the
        // help.
        switch (args[0].toLowerCase()) {
            case "get"     -> cmdGet(p);
            case "give"    -> cmdGive(p, args);
            case "reroll"  -> cmdReroll(p);
            case "upgrade" -> cmdUpgrade(p);
            case "info"    -> cmdInfo(p);
            case "souls"   -> cmdSouls(p, args);
            default        -> help(p);
        }
        return true;
    }

    private void cmdGet(Player p) {
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        // The first /chair get picks a random type and saves it. Later calls reuse that type and
        // the stored level, and each call adds another chair item.
        if (d.chairType == null) { d.chairType = randomType(); plugin.savePlayerData(); }
        giveChair(p, d.chairType, d.chairLevel);
    }

    private void cmdGive(Player sender, String[] args) {
        if (!sender.hasPermission("chairsmp.admin")) {
            sender.sendMessage(Component.text("No permission.", NamedTextColor.RED)); return; }
        if (args.length < 3) {
            sender.sendMessage(Component.text("Usage: /chair give <player> <type>", NamedTextColor.RED)); return; }
        String type = args[2].toLowerCase();
        if (!VALID_TYPES.contains(type)) {
            sender.sendMessage(Component.text("Invalid type. Valid: " + VALID_TYPES, NamedTextColor.RED)); return; }
        // Only an online player is found here. An admin-given chair always starts again at level
        // 1.
        Player target = sender.getServer().getPlayer(args[1]);
        if (target == null) { sender.sendMessage(Component.text("Player not found.", NamedTextColor.RED)); return; }
        PlayerData d = plugin.getPlayerData(target.getUniqueId());
        d.chairType = type; d.chairLevel = 1;
        plugin.savePlayerData();
        giveChair(target, type, 1);
        sender.sendMessage(Component.text("Gave " + cap(type) + " Chair to " + target.getName(), NamedTextColor.GREEN));
    }

    private void cmdReroll(Player p) {
        // A reroll rewrites the first chair that findChairInInventory finds. The level goes back
        // to 1 both on the item and in the player data.
        ItemStack chair = findChairInInventory(p);
        if (chair == null) { p.sendMessage(Component.text("No chair in inventory!", NamedTextColor.RED)); return; }
        String newType = randomType();
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        d.chairType = newType; d.chairLevel = 1;
        plugin.savePlayerData();
        applyMeta(chair, newType, 1);
        p.sendMessage(Component.text("Rerolled to " + cap(newType) + " Chair!", NamedTextColor.AQUA));
    }

    private void cmdUpgrade(Player p) {
        ItemStack chair = findChairInInventory(p);
        if (chair == null) { p.sendMessage(Component.text("No chair in inventory!", NamedTextColor.RED)); return; }
        // The type and level are read from the item, not from the player data, so an item out of
        // step with the data is upgraded from its own tags.
        String type  = getChairTypeFromItem(chair);
        int    level = getChairLevelFromItem(chair);
        if (type == null) { p.sendMessage(Component.text("Invalid chair.", NamedTextColor.RED)); return; }
        // Level 3 is the cap, so a chair can take at most two upgrades: 1 to 2 and 2 to 3.
        if (level >= 3)  { p.sendMessage(Component.text("Already max level!", NamedTextColor.YELLOW)); return; }

        // Souls are counted before any are removed, so removeSouls only runs when it can take the
        // full cost.
        int souls = countSouls(p);
        if (souls < UPGRADE_COST) {
            p.sendMessage(Component.text("Need " + UPGRADE_COST + " Chair Souls (have " + souls + ").", NamedTextColor.RED));
            return;
        }
        removeSouls(p, UPGRADE_COST);
        int newLevel = level + 1;
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        d.chairLevel = newLevel;
        plugin.savePlayerData();
        applyMeta(chair, type, newLevel);
        p.sendMessage(Component.text("Upgraded to Level " + newLevel + "!", NamedTextColor.GREEN));
    }

    private void cmdInfo(Player p) {
        ItemStack chair = findChairInInventory(p);
        String type  = chair != null ? getChairTypeFromItem(chair)  : null;
        // The level default of 1 never reaches the output, because a null type returns first.
        int    level = chair != null ? getChairLevelFromItem(chair) : 1;
        if (type == null) { p.sendMessage(Component.text("No chair in inventory.", NamedTextColor.GRAY)); return; }
        p.sendMessage(Component.text("=== " + cap(type) + " Chair Lv " + level + " ===", NamedTextColor.GOLD));
        p.sendMessage(Component.text(desc(type, level), NamedTextColor.AQUA));
        p.sendMessage(Component.text("Chair Souls in inventory: " + countSouls(p), NamedTextColor.YELLOW));
    }

    private void cmdSouls(Player p, String[] args) {
        if (!p.hasPermission("chairsmp.admin")) {
            p.sendMessage(Component.text("No permission.", NamedTextColor.RED)); return; }
        int amount = 16;
        if (args.length >= 2) {
            try { amount = Integer.parseInt(args[1]); }
            catch (NumberFormatException e) { p.sendMessage(Component.text("Usage: /chair souls [amount]", NamedTextColor.RED)); return; }
        }
        // The amount is clamped to one stack: 0 or -5 becomes 1, and 100 becomes 64.
        amount = Math.max(1, Math.min(amount, 64));
        p.getInventory().addItem(buildSoulItem(amount));
        p.sendMessage(Component.text("Given " + amount + "x Chair Soul(s).", NamedTextColor.GOLD));
    }

    private void help(Player p) {
        p.sendMessage(Component.text("--- ChairSMP 2.4 ---", NamedTextColor.GOLD));
        p.sendMessage(Component.text("/chair get",       NamedTextColor.YELLOW).append(Component.text(" - Get your chair",         NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair reroll",    NamedTextColor.YELLOW).append(Component.text(" - Reroll chair type",      NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair upgrade",   NamedTextColor.YELLOW).append(Component.text(" - Upgrade (3 souls)",      NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair info",      NamedTextColor.YELLOW).append(Component.text(" - Chair stats",            NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair souls [n]", NamedTextColor.YELLOW).append(Component.text(" - [Admin] Get Chair Souls",NamedTextColor.WHITE)));
        p.sendMessage(Component.text("Right-click chair to activate ability!", NamedTextColor.AQUA));
    }

    static ItemStack buildChairItem(String type, int level) {
        // The base material matters only for looks. Code recognizes chairs by their data tags, not
        // by the material.
        ItemStack item = new ItemStack(Material.PRISMARINE_SHARD);
        applyMeta(item, type, level);
        return item;
    }

    static void applyMeta(ItemStack item, String type, int level) {
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(cap(type) + " Chair [Lv " + level + "]", NamedTextColor.GOLD));
        // A type missing from the map gets custom model data 0.
        meta.setCustomModelData(CUSTOM_MODEL_DATA.getOrDefault(type, 0));
        meta.getPersistentDataContainer().set(CHAIR_TYPE_KEY,  PersistentDataType.STRING,  type);
        meta.getPersistentDataContainer().set(CHAIR_LEVEL_KEY, PersistentDataType.INTEGER, level);
        item.setItemMeta(meta);
    }

    static ItemStack buildSoulItem(int amount) {
        // The amount is clamped again here, so callers other than cmdSouls get the same 1–64
        // bounds.
        ItemStack soul = new ItemStack(Material.ECHO_SHARD, Math.max(1, Math.min(amount, 64)));
        ItemMeta meta = soul.getItemMeta();
        meta.displayName(Component.text("Chair Soul", NamedTextColor.LIGHT_PURPLE));
        // Only the key's presence is checked by isSoulItem. The byte value itself is never read.
        meta.getPersistentDataContainer().set(SOUL_KEY, PersistentDataType.BYTE, (byte) 1);
        soul.setItemMeta(meta);
        return soul;
    }

    private void giveChair(Player p, String type, int level) {
        p.getInventory().addItem(buildChairItem(type, level));
        p.sendMessage(Component.text("Got " + cap(type) + " Chair Lv " + level + "!", NamedTextColor.GOLD));
    }

    static boolean isChairItem(ItemStack item) {
        // Null, air and items with no meta are rejected before getItemMeta is called.
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(CHAIR_TYPE_KEY, PersistentDataType.STRING);
    }

    static String getChairTypeFromItem(ItemStack item) {
        if (!isChairItem(item)) return null;
        return item.getItemMeta().getPersistentDataContainer().get(CHAIR_TYPE_KEY, PersistentDataType.STRING);
    }

    static int getChairLevelFromItem(ItemStack item) {
        // A non-chair item, or a chair with no level tag, reads as level 1.
        if (!isChairItem(item)) return 1;
        Integer l = item.getItemMeta().getPersistentDataContainer().get(CHAIR_LEVEL_KEY, PersistentDataType.INTEGER);
        return l != null ? l : 1;
    }

    static ItemStack findChairInInventory(Player p) {
        // The first matching slot in getContents order wins. The off hand is checked only when the
        // contents contain no chair.
        for (ItemStack i : p.getInventory().getContents()) if (isChairItem(i)) return i;
        if (isChairItem(p.getInventory().getItemInOffHand())) return p.getInventory().getItemInOffHand();
        return null;
    }

    static boolean isSoulItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(SOUL_KEY, PersistentDataType.BYTE);
    }

    private int countSouls(Player p) {
        int n = 0;
        // Amounts are summed across every tagged stack, so stacks of 2 and 5 count as 7 souls.
        for (ItemStack i : p.getInventory().getContents()) if (isSoulItem(i)) n += i.getAmount();
        return n;
    }

    /**
     * Stacks are drained in inventory order until the amount is covered. With stacks of 2 and 5
     * and a cost of 3, the first stack empties and leaves 1 still owed. The second stack drops to
     * 4. A stack that is exactly used up falls into the else branch and is set to 0.
     */
    private void removeSouls(Player p, int amount) {
        for (ItemStack i : p.getInventory().getContents()) {
            if (!isSoulItem(i)) continue;
            if (i.getAmount() > amount) { i.setAmount(i.getAmount() - amount); return; }
            else { amount -= i.getAmount(); i.setAmount(0); }
        }
    }

    /**
     * Uppercases only the first character, so "builder" becomes "Builder". An empty string is
     * returned unchanged rather than failing on charAt(0).
     */
    static String cap(String s) { return s.isEmpty() ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1); }
    /**
     * Draws one of the six types with equal chance, using a new Random on each call.
     */
    private static String randomType() { return VALID_TYPES.get(new Random().nextInt(VALID_TYPES.size())); }

    /**
     * Levels 2 and 3 show the same text for types that depend on level. Explorer and guardian
     * ignore the level. A type not listed gives "Unknown."
     */
    private static String desc(String type, int level) {
        return switch (type) {
            case "builder"  -> level < 2 ? "Passive: +2 HP | Active: Haste I (20s)" : "Passive: +4 HP | Active: Haste II+Speed I (20s)";
            case "strength" -> level < 2 ? "Active: Strength I (20s)"   : "Active: Strength II (20s)";
            case "healer"   -> level < 2 ? "Active: Regen I (20s)"      : "Active: Regen II (20s)";
            case "explorer" -> "Passive: Speed I | Active: Unlimited double-jumps 20s (2s/jump cd)";
            case "wealth"   -> level < 2 ? "Active: Luck I (20s)"       : "Active: Luck+Saturation | Ore x2 | Cheap trades";
            case "guardian" -> "Passive: Resistance I+Speed I | Active: Shield lock+Slowness I (20s)";
            default -> "Unknown.";
        };
    }
}
