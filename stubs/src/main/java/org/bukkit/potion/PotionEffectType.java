// Stand-in for the Paper API: the effects that the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, SLOWNESS, HASTE, STRENGTH, REGENERATION, RESISTANCE, SATURATION, LUCK }
