// Stand-in for Minecraft's StreamMemberEncoder: a value's own method that writes it to a buffer.
package net.minecraft.network.codec;

public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
