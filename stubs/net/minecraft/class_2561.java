// Stand-in for Minecraft: Text and MutableText, a chat message as the chat shows it, with §
// formatting codes for its colours.
package net.minecraft;

public final class class_2561 {

    private String shown;

    private class_2561(String text) {
        shown = text;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    public class_2561 method_27692(class_124 formatting) {
        shown = formatting + shown;
        return this;
    }

    public class_2561 method_10852(class_2561 sibling) {
        shown += sibling.shown;
        return this;
    }

    @Override
    public String toString() {
        return shown;
    }
}
