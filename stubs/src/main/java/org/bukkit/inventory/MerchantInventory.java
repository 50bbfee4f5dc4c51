// Stand-in for the Paper API: the trade screen of a merchant.
package org.bukkit.inventory;

public class MerchantInventory extends Inventory {
    private final Merchant merchant;

    public MerchantInventory(Merchant merchant) { super(3); this.merchant = merchant; }

    public Merchant getMerchant() { return merchant; }
}
