package game;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.microemu.app.Headless;

import Tcommon.GameBase;

/**
 * Starts Tcommon.TanYYMIDlet once, as MicroEmulator does, without a window and with RMS in memory,
 * then stops its game thread so that each test drives GameScreen's own keys and tick() alone.
 */
public abstract class GameTestBase {
    static GameScreen game;
    /** What the start showed: the cover while loading, then the menu. */
    static boolean coverShown;

    @Before
    public void startOnce() throws Exception {
        if(game == null) {
            Headless.main(new String[]{"--appclassloader", "system", "Tcommon.TanYYMIDlet"});
            long end = System.currentTimeMillis() + 30000;
            while((GameBase.instance == null || GameBase.instance.state != 8) && System.currentTimeMillis() < end) {
                if(GameBase.instance != null && GameBase.instance.state == 5 && GameBase.coverImage != null) {
                    coverShown = true;
                }
                Thread.sleep(5);
            }
            game = (GameScreen)GameBase.instance;
            assertTrue("the menu did not come", game != null && game.state == 8);
            Thread loop = game.thread;
            game.thread = null;
            loop.join();
        }
        game.state = 8;
        GameBase.menuIndex = 0;
        GameBase.menuToggle = false;
    }

    static void press(int action) {
        game.keyPressed(game.getKeyCode(action));
    }

    static void release(int action) {
        game.keyReleased(game.getKeyCode(action));
    }

    static void fire() {
        press(Canvas.FIRE);
        release(Canvas.FIRE);
    }

    static void ticks(int n) {
        for(int i = 0; i < n; ++i) {
            game.tick();
        }
    }

    /** The menu's entry 0 and FIRE: a game on level 1, ready and then playing with no item spawning. */
    static void play() {
        game.state = 8;
        GameBase.menuIndex = 0;
        fire();
        fire();
        game.spawnGap = Integer.MAX_VALUE;
    }

    /** An item placed in obstacles at x; kinds 0 to 2 on their lane, a coin at the hero's height. */
    static MovingItem item(int x, int kind) {
        MovingItem item = new MovingItem(game);
        item.place((short)x, kind == Constants.kindCoin ? (short)170 : Constants.lanePositions[kind], (byte)kind);
        game.obstacles.addElement(item);
        return item;
    }

    /** Display.setCurrent takes effect on the emulator's event thread. */
    static void assertShown(Displayable screen) throws InterruptedException {
        Display display = Display.getDisplay(GameBase.midlet);
        for(int i = 0; i < 200 && display.getCurrent() != screen; ++i) {
            Thread.sleep(10);
        }
        assertTrue(display.getCurrent() == screen);
    }
}
