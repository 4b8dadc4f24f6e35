// Stand-in for the game's SpriteSet: the sprites a particle definition lists.
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public record SpriteSet(List<TextureAtlasSprite> sprites) {
    public TextureAtlasSprite first() { return sprites.getFirst(); }
}
