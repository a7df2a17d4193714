/*
 * Holds shared tuning values for the runner. Per-kind arrays are indexed by item kind 0 to 3 and
 * set spawn heights and sprite sizes. Other values give the scroll distance needed to win and the
 * hero's ground level. GameScreen reads them when spawning items, testing collisions and checking
 * for a win.
 */
package game;

public class Constants {
    /**
     * Indexed by kind 0 to 2 only, because update() gives kind 3 a random y instead.
     */
    public static final short[] lanePositions = new short[]{160, 173, 170};
    public static final short bottomY = 58;
    public static final byte stateDead = 3;
    public static final byte kindGround = 0;
    public static final byte kindCoin = 3;
    public static final byte kindBird = 1;
    public static final byte kindHigh = 2;
    /**
     * Indexed by kind. update() multiplies the width by the group size to set the next spawn gap,
     * and places group members this far apart.
     */
    public static final short[] spriteWidths = new short[]{12,26,67,14};
    public static final short[] spriteHeights = new short[]{55,35,23,14};
    public static final byte lane = 1;
    public static final short laneCount = 4;
    /**
     * tick() multiplies this by speed, so at speed 1 a win needs scrollOffset above 3000.
     */
    public static final int winDistance = 3000;
    public static final short gapMin = 40;
    public static final short startY = 30;
    public static final short playerStep = 10;
    public static final short groundY = 50;
    public static final short jumpHeight = 30;
    public static final short limitY = 236;
    public static final short spriteGap = 12;
    /**
     * The y that the hero starts on and falls back to once no item holds it up.
     */
    public static final short groundLevel = 168;
    public static final short hitSize = 30;
    public static final short slideHeight = 20;
    public static final byte stateIdle = 1;
    public static final short startX = 0;
    public static final short[] gapSizes = new short[]{ 200, 175, 150, 80, 55, 50 };
    public static final int maxGapCount = 100;
}
