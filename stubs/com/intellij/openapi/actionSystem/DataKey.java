// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.openapi.actionSystem;

/** A key into an action event's data, compared by identity. */
public final class DataKey<T> {}
