// Stand-in for Minecraft's IntArrayTag: an array of ints, the form a UUID is saved in.
package net.minecraft.nbt;

public record IntArrayTag(int[] getAsIntArray) implements Tag {
    @Override
    public int getId() {
        return TAG_INT_ARRAY;
    }
}
