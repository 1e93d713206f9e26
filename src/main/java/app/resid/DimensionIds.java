/*
 * Holds one public int constant under a fixed name.
 */
package app.resid;

public final class DimensionIds {

    public final static int dimensionId7f070057 = 2131165271;
}
