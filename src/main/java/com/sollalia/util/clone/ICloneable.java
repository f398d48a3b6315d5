/*
 * Lets an object return a copy of itself typed as T, with no cast needed.
 */
package com.sollalia.util.clone;

/**
 * An object that gives a copy of itself with its own type.
 */
public interface ICloneable<T> {

    T copy();
}
