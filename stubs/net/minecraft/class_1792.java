// Stand-in for Minecraft: Item.
package net.minecraft;

public final class class_1792 {
}
