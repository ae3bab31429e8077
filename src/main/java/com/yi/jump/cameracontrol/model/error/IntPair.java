package com.yi.jump.cameracontrol.model.error;

/**
 * Holds two ints fixed at construction.
 */
public class IntPair {
    private int first;
    private int second;

    public IntPair(int iFirst, int iSecond)
    {
        this.first = iFirst;
        this.second = iSecond;
    }
    public int getSecond()
    {
        return this.second;
    }

    public int getFirst()
    {
        return this.first;
    }
}
