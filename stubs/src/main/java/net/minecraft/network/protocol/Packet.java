// Stand-in for Minecraft's Packet: a vanilla network packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
