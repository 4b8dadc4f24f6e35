// Stand-in for the game's CollisionContext: only the empty context exists here.
package net.minecraft.world.phys.shapes;

public final class CollisionContext {
    private static final CollisionContext EMPTY = new CollisionContext();
    public static CollisionContext empty() { return EMPTY; }
}
