// Stand-in for the game's block position (not the game's code): x, y, z, their neighbours and a long packing.
package net.minecraft;

public class class_2338 {
    protected int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    /** The position below. */
    public class_2338 method_10074() { return new class_2338(x, y - 1, z); }

    /** The position above. */
    public class_2338 method_10084() { return new class_2338(x, y + 1, z); }

    /** x and z in 26 bits each, y in the low 12. */
    public long method_10063() {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    @Override
    public String toString() { return x + ", " + y + ", " + z; }

    /** A position that can be moved, to walk over many blocks without making one object each. */
    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }

        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
