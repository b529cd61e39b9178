// Stand-in for the Bukkit API: a few item types to hold.
package org.bukkit;

public enum Material {
	AIR, STICK, DIAMOND_SWORD, BLAZE_ROD
}
