// Stand-in for Brigadier's CommandContext.
package com.mojang.brigadier;

public record CommandContext<S>(S getSource) {}
