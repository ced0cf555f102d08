// Stand-in for Minecraft's DamageType: a kind of damage, with the message id its death message is keyed by.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
