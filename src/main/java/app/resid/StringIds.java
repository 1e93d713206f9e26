/*
 * Holds fifteen public static final int constants, each a fixed value under its own name. Nothing
 * here computes, checks or groups them. They are read by name without creating an instance.
 */
package app.resid;

public final class StringIds {

    public final static int stringId7f0f00a6 = 2131689638;
    public final static int stringId7f0f009d = 2131689629;
    public final static int stringId7f0f009e = 2131689630;
    public final static int stringId7f0f009f = 2131689631;
    public final static int stringId7f0f00a0 = 2131689632;
    public final static int stringId7f0f00a2 = 2131689634;
    public final static int stringId7f0f00a1 = 2131689633;
    public final static int stringId7f0f00a3 = 2131689635;
    public final static int stringId7f0f00a4 = 2131689636;
    public final static int stringId7f0f00a7 = 2131689639;
    public final static int stringId7f0f00a8 = 2131689640;
    public final static int stringId7f0f00a9 = 2131689641;
    public final static int stringId7f0f00ab = 2131689643;
    public final static int stringId7f0f00aa = 2131689642;
    public final static int stringId7f0f00ac = 2131689644;
}
