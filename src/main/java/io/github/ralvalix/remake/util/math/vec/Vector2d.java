/*
 * An immutable pair of double coordinates, readable as public final fields or through the getters
 * that Lombok generates.
 */
package io.github.ralvalix.remake.util.math.vec;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class Vector2d {

    public final double x, y;

}
