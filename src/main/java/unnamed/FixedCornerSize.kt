/*
 * Takes one corner size as a float.
 */
package unnamed

class FixedCornerSize(size: Float)
