// Stand-in for the game's status effect instance (not the game's code): an effect for some ticks.
package net.minecraft;

public class class_1293 {
    private final String effect;
    private final int duration;

    public class_1293(String effect, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.effect = effect;
        this.duration = duration;
    }

    @Override
    public String toString() { return effect + " " + duration + " ticks"; }
}
