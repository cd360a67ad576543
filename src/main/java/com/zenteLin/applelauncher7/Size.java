/*
 * Plain width and height pair with package-visible fields.
 */
package com.zenteLin.applelauncher7;

public class Size
{
    int width;
    int height;

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
