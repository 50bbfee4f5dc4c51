// Stand-in for the Paper API: who offers trades.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Merchant {
    private List<MerchantRecipe> recipes = new ArrayList<>();

    public List<MerchantRecipe> getRecipes() { return List.copyOf(recipes); }

    public void setRecipes(List<MerchantRecipe> recipes) { this.recipes = new ArrayList<>(recipes); }
}
