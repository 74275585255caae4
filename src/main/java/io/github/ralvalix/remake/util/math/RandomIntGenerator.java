package io.github.ralvalix.remake.util.math;

import java.util.Random;

/**
 * A java.util.Random; nextInt(min, max) (max exclusive) comes from RandomGenerator.
 */
public class RandomIntGenerator extends Random {
}
