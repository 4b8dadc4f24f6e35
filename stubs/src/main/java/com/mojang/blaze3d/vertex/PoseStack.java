// Stand-in for the game's PoseStack: a JOML matrix stack.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4fStack;

public class PoseStack extends Matrix4fStack {
    /**
     * At most 16 pushes here; the game's stack grows without limit.
     */
    public PoseStack() { super(16); }
    public void pushPose() { pushMatrix(); }
    public void popPose() { popMatrix(); }
    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
}
