// Stand-in for the Paper API: one trade, its ingredients for its result.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class MerchantRecipe {
    private final ItemStack result;
    private final int maxUses, villagerExperience;
    private int uses;
    private final boolean experienceReward;
    private final float priceMultiplier;
    private final List<ItemStack> ingredients = new ArrayList<>();

    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience, float priceMultiplier) {
        this.result = result; this.uses = uses; this.maxUses = maxUses;
        this.experienceReward = experienceReward; this.villagerExperience = villagerExperience; this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getResult() { return result; }
    public int getUses() { return uses; }
    public int getMaxUses() { return maxUses; }
    public boolean hasExperienceReward() { return experienceReward; }
    public int getVillagerExperience() { return villagerExperience; }
    public float getPriceMultiplier() { return priceMultiplier; }
    /**
     * Gives an unmodifiable list of the very stacks held, where Paper gives a modifiable list of
     * clones.
     */
    public List<ItemStack> getIngredients() { return List.copyOf(ingredients); }

    public void setUses(int uses) { this.uses = uses; }
    /**
     * No limit here; Paper throws once a recipe already has two ingredients.
     */
    public void addIngredient(ItemStack item) { ingredients.add(item); }

    /** As the trade screen shows it: the filled ingredients, then the result. */
    @Override public String toString() {
        StringBuilder s = new StringBuilder();
        for (ItemStack i : ingredients)
            if (i.getType() != Material.AIR) s.append(s.length() > 0 ? " + " : "").append(i.getAmount()).append(' ').append(i.getType());
        return s + " -> " + result.getAmount() + " " + result.getType() + " (used " + uses + " of " + maxUses + ")";
    }
}
