package app.util

/**
 * Calculates the modular difference between two [Int] values based on a given modulus.
 *
 * This function computes the difference between two integers `a` and `b`, adjusted by modulus `n`.
 *
 * @param a The first [Int] value.
 * @param b The second [Int] value.
 * @param n The modulus [Int] value.
 * @return The modular difference between the two [Int] values.
 */
internal fun modularDifference(a: Int, b: Int, n: Int): Int = mod(mod(a, n) - mod(b, n), n)

/**
 * Calculates the modular difference between two [Long] values based on a given modulus.
 *
 * This function computes the difference between two longs `a` and `b`, adjusted by modulus `n`.
 *
 * @param a The first [Long] value.
 * @param b The second [Long] value.
 * @param n The modulus [Long] value.
 * @return The modular difference between the two [Long] values.
 */
internal fun modularDifference(a: Long, b: Long, n: Long): Long = mod(mod(a, n) - mod(b, n), n)

/**
 * Calculates the last element of a progression based on the start, end, and step values.
 *
 * This function computes the last element of a progression defined by the start, end, and step values.
 * If the step value is positive or negative, it adjusts the end value so that it is reached from the
 * start in whole steps, provided the progression is not empty. If the step value is zero, it throws
 * an [IllegalArgumentException].
 *
 * @param a The start value of the progression.
 * @param b The end value of the progression.
 * @param step The step value of the progression.
 * @return The last element of the progression.
 * @throws IllegalArgumentException If the step value is zero.
 */
internal fun getProgressionLastElement(a: Int, b: Int, step: Int): Int {
    return when {
        // Example: a=1, b=9, step=3 gives 9 - mod(0 - 1, 3) = 9 - 2 = 7, the last of 1, 4, 7. When
        // a >= b, b is returned unchanged.
        step > 0 -> if (a < b) b - modularDifference(b, a, step) else b
        // Example: a=10, b=2, step=-3 gives 2 + mod(1 - 2, 3) = 2 + 2 = 4, the last of 10, 7, 4.
        step < 0 -> if (a > b) b + modularDifference(a, b, -step) else b
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Calculates the last element of a progression based on the start, end, and step values.
 *
 * This function computes the last element of a progression defined by the start, end, and step values.
 * If the step value is positive or negative, it adjusts the end value so that it is reached from the
 * start in whole steps, provided the progression is not empty. If the step value is zero, it throws
 * an [IllegalArgumentException].
 *
 * @param a The start value of the progression.
 * @param b The end value of the progression.
 * @param step The step value of the progression.
 * @return The last element of the progression.
 * @throws IllegalArgumentException If the step value is zero.
 */
internal fun getProgressionLastElement(a: Long, b: Long, step: Long): Long {
    return when {
        // Same rule as the Int version above.
        step > 0 -> if (a < b) b - modularDifference(b, a, step) else b
        step < 0 -> if (a > b) b + modularDifference(a, b, -step) else b
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Returns the correct modulo(x, y) in terms of mathematics.
 * @param x The dividend.
 * @param y The divisor.
 * @return The remainder of the division of [x] by [y].
 */
internal fun mod(x: Int, y: Int): Int {
    // Kotlin's % takes the sign of the dividend, so -7 % 3 is -1, which becomes 2. For positive y
    // the result lies in [0, y), and y = 0 throws ArithmeticException.
    val r = x % y

    return if (r < 0) r + y else r
}

/**
 * Returns the correct modulo(x, y) in terms of mathematics.
 * @param x The dividend.
 * @param y The divisor.
 * @return The remainder of the division of [x] by [y].
 */
internal fun mod(x: Long, y: Long): Long {
    // Same correction as the Int version: -7L % 3L is -1, which becomes 2.
    val r = x % y

    return if (r < 0) r + y else r
}
