// Stand-in for Minecraft's DamageSources: the vanilla damage sources the code and the stand-in world use.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private static final Holder<DamageType> MOB_ATTACK = Holder.direct(new DamageType("mob", 0.1f));
    private static final Holder<DamageType> EXPLOSION = Holder.direct(new DamageType("explosion", 0.1f));

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob);
    }

    public DamageSource explosion(Entity source) {
        return new DamageSource(EXPLOSION, source);
    }
}
