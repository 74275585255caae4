/*
 * A transform turns a one-dimensional float signal into a two-dimensional float array, and an
 * implementation may throw UnsupportedOperationException.
 */
package io.github.ralvalix.remake.util.math.fft;

public interface Transform {

    float[][] transform(float[] signal) throws UnsupportedOperationException;
}
