// Stand-in for the game's item stack (not the game's code).
package net.minecraft;

public class class_1799 {
    private final String item;
    private final int count;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public int method_7947() { return count; }

    @Override
    public String toString() { return count + " " + item; }
}
