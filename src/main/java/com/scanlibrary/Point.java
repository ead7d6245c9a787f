package com.scanlibrary;

/**
 * A pixel position. (-1, -1) stands for a corner that was not found.
 */
public class Point {
    private final float x;
    private final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isAvailable() {
        return !(x == -1 && y == -1);
    }
}
