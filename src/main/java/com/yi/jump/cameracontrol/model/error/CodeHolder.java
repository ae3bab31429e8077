package com.yi.jump.cameracontrol.model.error;

/**
 * Holds an int value set once at construction.
 */
public class CodeHolder {
    int value;

    public CodeHolder(int iValue)
    {
        this.value = iValue;
    }
}
