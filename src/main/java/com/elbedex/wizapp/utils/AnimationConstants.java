package com.elbedex.wizapp.utils;

/**
 * Values of the animation that brings an add button back when its form closes: the button slides
 * up from maxDelay px below (minOffset px across) while it spins to rotationDegrees, over maxWidth
 * ms.
 */
public class AnimationConstants {
    public static final int minOffset = 0;
    public static final int maxDelay = 400;
    public static final int maxWidth = 400;
    public static final float rotationDegrees = 360f;
}
