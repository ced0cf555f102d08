// Stand-in for Minecraft's NBT Tag: the common type of saved-data values; tags are written with Java serialization.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    int TAG_INT_ARRAY = 11;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    int getId();
}
