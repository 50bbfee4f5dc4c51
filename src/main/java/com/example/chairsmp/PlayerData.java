package com.example.chairsmp;

/** What the plug-in keeps of one player; saved in players.yml by ChairSMP. */
public class PlayerData {
    /** Chosen once by /chair get; null until then. */
    String chairType;
    int chairLevel = 1;
    /** Max health points that an active builder ability added, given back when it ends. */
    int extraHearts;
}
