package io.github.ralvalix.remake.util.math.vec;

/**
 * A map position, as map clicks report it.
 */
public class Vector3m {
}
