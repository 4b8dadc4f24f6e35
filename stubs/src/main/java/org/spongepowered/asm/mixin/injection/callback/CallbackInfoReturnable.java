// Stand-in for Mixin's CallbackInfoReturnable: an injection may return a value in place of its target.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R value;

    /**
     * Stores the value before cancel(), unlike Mixin, which cancels first.
     */
    public void setReturnValue(R value) { this.value = value; cancel(); }
    public R getReturnValue() { return value; }
}
