// Stand-in for the game's game modes (not the game's code).
package net.minecraft;

public enum class_1934 {
    field_9215("survival"), field_9216("adventure"), field_9219("spectator");

    private final String label;

    class_1934(String label) { this.label = label; }

    @Override
    public String toString() { return label; }
}
