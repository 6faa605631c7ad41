// Stand-in for Minecraft: Formatting, the chat colours.
package net.minecraft;

public enum class_124 {
    field_1080('7'), field_1060('a'), field_1054('e'), field_1061('c'), field_1075('b');

    private final char code;

    class_124(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
