// Stand-in for the game's ParticleStatus.
package net.minecraft.client;

public enum ParticleStatus { ALL, DECREASED, MINIMAL }
