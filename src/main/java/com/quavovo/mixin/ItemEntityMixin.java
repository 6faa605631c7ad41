package com.quavovo.mixin;

import com.quavovo.QuavoVoConfig;

import net.minecraft.class_1542;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Removes item entities on the purge list from the client world at the start
 * of their tick.
 */
@Mixin(class_1542.class)
public class ItemEntityMixin {

    @Inject(method = "method_5773()V", at = @At("HEAD"), cancellable = true) // tick()
    private void quavovo$purgeFilteredDrops(CallbackInfo ci) {
        class_1542 self = (class_1542) (Object) this;
        // Only the client world is affected; in single player the integrated server's entities
        // keep their normal behaviour.
        if (!self.method_73183().method_8608()) { // only act in the client world
            return;
        }
        if (QuavoVoConfig.shouldRemove(self.method_6983())) { // the entity's item stack
            QuavoVoConfig.countRemoval();
            self.method_31472(); // discard()
            // Cancelling skips the rest of tick for an entity that has just been discarded.
            ci.cancel();
        }
    }
}
