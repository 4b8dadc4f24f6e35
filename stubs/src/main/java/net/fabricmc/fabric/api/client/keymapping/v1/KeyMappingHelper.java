// Stand-in for Fabric API's KeyMappingHelper.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    /**
     * Only returns the key; Fabric also adds it to the game's controls.
     */
    public static KeyMapping registerKeyMapping(KeyMapping key) { return key; }
}
