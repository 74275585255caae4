package io.github.ralvalix.remake.util.math.vec;

import lombok.AllArgsConstructor;

/**
 * A mutable position, as map clicks report it.
 */
@AllArgsConstructor
public class Vector3m {

    public double x, y, z;

}
