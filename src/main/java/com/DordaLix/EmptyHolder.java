/*
 * Public class with no fields and an empty constructor.
 */
package com.DordaLix;

public final class EmptyHolder
{

    public EmptyHolder()
    {
    }

}
