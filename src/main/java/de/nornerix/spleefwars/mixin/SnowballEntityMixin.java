/*
 * Runs at the start of the target class's onBlockHit handler and, in a server world, removes the
 * struck block when its state matches either listed block. The callback is never cancelled, so the
 * original handler still runs afterwards.
 */
package de.nornerix.spleefwars.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1680;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1680.class)
public class SnowballEntityMixin {

    @Inject(method = "onBlockHit", at = @At("HEAD"))
    private void spleefwars$onBlockHit(net.minecraft.class_3965 hit, CallbackInfo ci) {
        // The double cast lets the mixin treat itself as the entity it is merged into, so it can
        // reach that entity's world.
        class_1297 self = (class_1297)(Object)this;
        class_1937 world = self.method_73183();
        if (world.method_8608()) return;

        // On the server, remove the hit block if it is one of the two breakable block types
        if (world instanceof net.minecraft.class_3218 serverWorld) {
            class_2338 pos = hit.method_17777();
            net.minecraft.class_2680 state = serverWorld.method_8320(pos);

            if (state.method_27852(net.minecraft.class_2246.field_10477) ||
                    state.method_27852(net.minecraft.class_2246.field_10491)) {
                // This runs before the original handler body, so the block is already gone when
                // that body executes.
                serverWorld.method_22352(pos, false);
            }
        }
    }
}
