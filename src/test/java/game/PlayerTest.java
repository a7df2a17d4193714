/*
 * Drives the one GameScreen that GameTestBase starts, through its keys, tick(), update() and
 * checkCollisions(), and asserts on the fields they change: state, lives, score, level, speed, the
 * hero's position and the obstacles vector. Each test begins on the menu at entry 0, and play()
 * gives a level-one game with spawning held off. The last test draws a SpriteView into a small
 * image and reads the pixels back to check mirroring.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import Tcommon.GameBase;
import Tcommon.SpriteView;

/** One test for each thing a player does, and for the sprite drawing that the game rests on. */
public class PlayerTest extends GameTestBase {
    @Test
    public void startShowsTheCoverThenTheMenu() {
        // coverShown is set by GameTestBase only if state 5 was seen with the cover image loaded.
        assertTrue(coverShown);
        assertTrue(game.player != null && game.sound != null);
    }

    @Test
    public void menuWrapsBothWays() {
        // From entry 0, UP wraps to 4, and two DOWNs go 4 to 0 to 1, the best-score entry, which
        // FIRE opens as state 7.
        press(Canvas.UP);
        assertEquals(4, GameBase.menuIndex);
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        assertEquals(1, GameBase.menuIndex);
        fire();
        assertEquals(7, game.state);
    }

    @Test
    public void newGameIsReadyOnLevelOneThenPlays() {
        // A leftover item must be gone once a new game is made ready.
        game.obstacles.addElement(new MovingItem(game));
        fire();
        // Level 0 is shown to the player as level 1, since drawOverlay adds one.
        assertEquals(6, game.state);
        assertEquals(0, game.level);
        assertEquals(5, game.lives);
        assertEquals(0, game.obstacles.size());
        fire();
        assertEquals(1, game.state);
    }

    @Test
    public void heroMovesJumpsCrouchesAndLands() {
        play();
        Hero hero = game.player;
        // A hundred ticks reach either edge; on the right the hero stops with its right side at
        // 176, and on the left at x 0.
        press(Canvas.RIGHT);
        ticks(100);
        assertEquals(176 - hero.getCurrentWidth(), hero.position.x);
        release(Canvas.RIGHT);
        press(Canvas.LEFT);
        ticks(100);
        assertEquals(0, hero.position.x);
        release(Canvas.LEFT);
        // The standing y is 168, and each loop keeps the smallest y seen, the top of that jump.
        int smallTop = 168;
        press(Canvas.UP);
        for(int i = 0; i < 60; ++i, game.tick()) {
            smallTop = Math.min(smallTop, hero.position.y);
        }
        int bigTop = 168;
        press(Canvas.FIRE);
        for(int i = 0; i < 80; ++i, game.tick()) {
            bigTop = Math.min(bigTop, hero.position.y);
        }
        // UP jumps less high than FIRE, and once the 80 ticks are over the hero is standing at 168
        // again.
        assertTrue(smallTop < 168 && bigTop < smallTop);
        assertEquals(168, hero.position.y);
        // Crouching, state 4, moves y down by 3 to 171, and the release puts it back; both take
        // effect on the key event alone, with no tick.
        press(Canvas.DOWN);
        assertEquals(4, hero.currentState);
        assertEquals(171, hero.position.y);
        release(Canvas.DOWN);
        assertEquals(168, hero.position.y);
    }

    @Test
    public void groupsSpawnAtTheRightAndScrollOff() {
        play();
        // A gap of 0 makes the first update spawn a group; the gap is then raised so that no more
        // come while this one scrolls away.
        game.spawnGap = 0;
        while(game.obstacles.isEmpty()) {
            game.update();
        }
        game.spawnGap = Integer.MAX_VALUE;
        MovingItem first = (MovingItem)game.obstacles.elementAt(0);
        // The group starts at or past the right edge, and 2000 updates bound the wait for it to
        // leave.
        assertTrue(first.position.x >= 176);
        for(int i = 0; i < 2000 && !game.obstacles.isEmpty(); ++i) {
            game.update();
        }
        assertTrue(game.obstacles.isEmpty());
    }

    @Test
    public void hittingAnObstacleCostsALifeAndClearsTheItems() {
        play();
        // Within 20 ticks the ground item at 60 hits the hero; the single life lost also clears
        // the bird at 150, and the hero is back in state 0.
        item(60, Constants.kindGround);
        item(150, Constants.kindBird);
        ticks(20);
        assertEquals(4, game.lives);
        assertTrue(game.obstacles.isEmpty());
        assertEquals(0, game.player.currentState);
    }

    @Test
    public void jumpingClearsKindsZeroAndOne() {
        play();
        // Neither a ground item nor a bird costs a life when it is jumped with FIRE; 60 ticks let
        // each jump end before the next item comes.
        item(84, Constants.kindGround);
        press(Canvas.FIRE);
        ticks(60);
        item(80, Constants.kindBird);
        press(Canvas.FIRE);
        ticks(60);
        assertEquals(5, game.lives);
    }

    @Test
    public void crouchingClearsKindZeroOnly() {
        play();
        item(60, Constants.kindGround);
        // DOWN is never released, so the hero stays crouched; the ground item passes, but the bird
        // at the same x costs a life.
        press(Canvas.DOWN);
        ticks(10);
        assertEquals(5, game.lives);
        item(60, Constants.kindBird);
        ticks(20);
        assertEquals(4, game.lives);
    }

    @Test
    public void heroLandsOnKindTwoRidesItAndFallsOff() {
        play();
        Hero hero = game.player;
        // After the jump the hero stands on the high item, in state 0 with its bottom at 170; once
        // the item has scrolled away the hero is back at 168 with all five lives.
        item(110, Constants.kindHigh);
        press(Canvas.FIRE);
        ticks(50);
        assertEquals(0, hero.currentState);
        assertEquals(170, hero.position.y + hero.getCurrentHeight());
        ticks(100);
        assertEquals(168, hero.position.y);
        assertEquals(5, game.lives);
    }

    @Test
    public void coinIsTakenForTwentyAndTheNextItemIsStillChecked() {
        play();
        // A coin and a ground item are placed at the same x: checkCollisions takes the coin for 20
        // points and removes it, yet still reports the hit on the ground item, which stays in the
        // vector.
        item(60, Constants.kindCoin);
        item(60, Constants.kindGround);
        assertTrue(game.checkCollisions());
        assertEquals(20, game.score);
        assertEquals(1, game.obstacles.size());
    }

    @Test
    public void scoreOnEvenLevelsAndALifeAt2000() {
        play();
        // On level 0 one tick takes the score from 1990 to 2000 and adds a sixth life; on level 1
        // the same kind of tick adds nothing.
        game.score = 1990;
        game.scrollOffset = 99;
        game.tick();
        assertEquals(2000, game.score);
        assertEquals(6, game.lives);
        game.level = 1;
        game.scrollOffset = 199;
        game.tick();
        assertEquals(2000, game.score);
    }

    @Test
    public void upToFiveLivesAsIconsThenACount() {
        play();
        // Pixel (35,4) differs between five and six lives, while with six lives pixel (3,4)
        // matches what (35,4) showed with five.
        Image screen = Image.createImage(176, 208);
        int[] pixel = new int[1];
        game.lives = 5;
        game.drawGame(screen.getGraphics());
        screen.getRGB(pixel, 0, 1, 35, 4, 1, 1);
        int icon = pixel[0];
        game.lives = 6;
        game.drawGame(screen.getGraphics());
        screen.getRGB(pixel, 0, 1, 35, 4, 1, 1);
        assertNotEquals(icon, pixel[0]);
        screen.getRGB(pixel, 0, 1, 3, 4, 1, 1);
        assertEquals(icon, pixel[0]);
    }

    @Test
    public void levelClearedThenTheNextFasterAndAfterTheFifthTheFirst() {
        play();
        // A scrollOffset of 3000 clears level 0 in one tick. stateTimer is set to 10 before each
        // FIRE, because state 3 ignores FIRE before that. Going from level 1 to level 2 gives
        // speed 2, and after level 4 comes level 0.
        game.scrollOffset = 3000;
        game.tick();
        assertEquals(3, game.state);
        game.stateTimer = 10;
        fire();
        assertEquals(6, game.state);
        assertEquals(1, game.level);
        game.state = 3;
        game.stateTimer = 10;
        fire();
        assertEquals(2, game.speed);
        game.level = 4;
        game.state = 3;
        game.stateTimer = 10;
        fire();
        assertEquals(0, game.level);
    }

    @Test
    public void losingTheLastLifeEndsTheGameAndKeepsTheBest() {
        play();
        // With one life left and a score above the best, the hit ends the game and the score
        // becomes the best; FIRE then goes to the menu with the score back at 0.
        game.lives = 1;
        game.score = game.bestScore + 10;
        item(60, Constants.kindGround);
        ticks(20);
        assertEquals(4, game.state);
        assertEquals(game.score, game.bestScore);
        game.stateTimer = 10;
        fire();
        assertEquals(8, game.state);
        assertEquals(0, game.score);
    }

    @Test
    public void bestScoreIsShownAndKeptForTheNextRun() {
        // A lower submit leaves the best unchanged. A second GameScreen reads the same record
        // store, so submitting 0 gives it the stored best.
        game.submitScore(500);
        int best = game.bestScore;
        game.submitScore(best - 1);
        GameBase.menuIndex = 1;
        fire();
        assertEquals(7, game.state);
        assertEquals(best, game.bestScore);
        GameScreen nextRun = new GameScreen(GameBase.midlet, null);
        // This makes GameBase.instance name the screen the tests drive again.
        GameBase.instance = game;
        nextRun.submitScore(0);
        assertEquals(best, nextRun.bestScore);
        game.stateTimer = 10;
        fire();
        assertEquals(8, game.state);
    }

    @Test
    public void aboutAndHelpFormsGoBackToTheGame() throws InterruptedException {
        // Entries 2 and 3 show the about and help forms, and each form's back command brings the
        // game canvas back.
        GameBase.menuIndex = 2;
        fire();
        assertShown(GameBase.midlet.aboutMenu);
        GameBase.midlet.aboutMenu.commandAction(GameBase.midlet.aboutMenu.backCommand, GameBase.midlet.aboutMenu);
        assertShown(game);
        GameBase.menuIndex = 3;
        fire();
        assertShown(GameBase.midlet.helpMenu);
        GameBase.midlet.helpMenu.commandAction(GameBase.midlet.helpMenu.backCommand, GameBase.midlet.helpMenu);
        assertShown(game);
    }

    @Test
    public void soundTurnsOffAndOn() {
        // Each FIRE on entry 4 flips the sound, and the menu stays up.
        GameBase.menuIndex = 4;
        fire();
        assertFalse(game.sound.enabled);
        fire();
        assertTrue(game.sound.enabled);
        assertEquals(8, game.state);
    }

    @Test
    public void leftSoftKeyPausesAndFireResumes() {
        play();
        // While paused, ticks leave scrollOffset at 0.
        game.keyPressed(-6);
        assertEquals(2, game.state);
        ticks(5);
        assertEquals(0, game.scrollOffset);
        fire();
        assertEquals(1, game.state);
    }

    @Test
    public void boxGoesBackWhereItWasOrToTheMenu() {
        play();
        // -7 opens the box over play, and after RIGHT then LEFT, -6 resumes play in state 1; on
        // the second opening, LEFT then FIRE goes to the menu.
        game.keyPressed(-7);
        assertEquals(9, game.state);
        press(Canvas.RIGHT);
        press(Canvas.LEFT);
        game.keyPressed(-6);
        assertEquals(1, game.state);
        game.keyPressed(-7);
        press(Canvas.LEFT);
        fire();
        assertEquals(8, game.state);
    }

    @Test
    public void keys9And0ClearTheLevelOrEndTheGame() {
        play();
        // Releasing 57 (KEY_NUM9) clears the level and 48 (KEY_NUM0) ends the game; FIRE straight
        // after each leaves the state unchanged.
        game.stateTimer = 10;
        game.keyReleased(57);
        assertEquals(3, game.state);
        fire();
        assertEquals(3, game.state);
        game.stateTimer = 10;
        game.keyReleased(48);
        assertEquals(4, game.state);
        fire();
        assertEquals(4, game.state);
    }

    @Test
    public void spriteDrawsOneFrameMirroredWhenFlipped() {
        // The 4x1 image is red, green, blue, white, and the frame is the 2x1 region from x 1,
        // green then blue. Mirrored with 8192 it draws blue then green, and pixel 2 keeps the
        // white that a new mutable image starts with.
        int[] columns = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF};
        SpriteView sprite = SpriteView.create(Image.createRGBImage(columns, 4, 1, false), (short)1, (short)0, (short)2, (short)1);
        Image screen = Image.createImage(4, 1);
        Graphics g = screen.getGraphics();
        int[] drawn = new int[4];
        sprite.setFlipMode(8192);
        sprite.drawFlipped(g, new Tcommon.Point());
        screen.getRGB(drawn, 0, 4, 0, 0, 4, 1);
        assertEquals(0x0000FF, drawn[0] & 0xFFFFFF);
        assertEquals(0x00FF00, drawn[1] & 0xFFFFFF);
        assertEquals(0xFFFFFF, drawn[2] & 0xFFFFFF);
        // reset sets the flip mode back to 0, so the unmirrored 1x1 frame at 0,0 puts red at pixel
        // 0.
        sprite.reset(sprite.getImage(), (short)0, (short)0, (short)1, (short)1);
        assertEquals(0, sprite.getFlipMode());
        sprite.drawFlipped(g, new Tcommon.Point());
        screen.getRGB(drawn, 0, 4, 0, 0, 4, 1);
        assertEquals(0xFF0000, drawn[0] & 0xFFFFFF);
    }
}
