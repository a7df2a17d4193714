/*
 * Checks the thresholds behind the player tests: when a group spawns, when an item leaves the
 * vector, from when FIRE counts after a state change, and when the -7 box keeps previousState.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that the player tests rest on, where a fault would hide. */
public class RulesTest extends GameTestBase {
    @Test
    public void aGroupSpawnsOnlyOnceTheGapIsCovered() {
        play();
        // Forty updates bring spawnDistance to exactly 40 with no spawn; the 41st passes the gap,
        // spawns, and resets it to 0.
        game.spawnGap = 40;
        for(int i = 0; i < 40; ++i) {
            game.update();
        }
        assertEquals(40, game.spawnDistance);
        game.update();
        assertEquals(0, game.spawnDistance);
    }

    @Test
    public void itemsAreDroppedOnceFullyOffTheLeftEdge() {
        play();
        // After one update only the ground item placed at -10 is kept, which puts the cut between
        // the ones placed at -11 and -10.
        item(-11, Constants.kindGround);
        item(-66, Constants.kindHigh);
        MovingItem stays = item(-10, Constants.kindGround);
        game.update();
        assertEquals(1, game.obstacles.size());
        assertEquals(stays, game.obstacles.elementAt(0));
    }

    @Test
    public void levelClearedGameOverAndBestScoreIgnoreFireBeforeStateTimer10() {
        // At stateTimer 9, FIRE is ignored in states 3, 4 and 7; at 10, state 3 goes to 6 and the
        // others go to 8.
        int[] states = {3, 4, 7};
        for(int i = 0; i < states.length; ++i) {
            play();
            game.state = (byte)states[i];
            game.stateTimer = 9;
            fire();
            assertEquals(states[i], game.state);
            game.stateTimer = 10;
            fire();
            assertEquals(states[i] == 3 ? 6 : 8, game.state);
        }
    }

    @Test
    public void theBoxDoesNotSaveThePreviousStateFromStates7To9() {
        play();
        // A second -7 inside the box leaves previousState at 1; in states 7 and 8, -7 does not
        // open the box.
        game.keyPressed(-7);
        game.keyPressed(-7);
        assertEquals(1, game.previousState);
        game.state = 7;
        game.keyPressed(-7);
        assertEquals(7, game.state);
        game.state = 8;
        game.keyPressed(-7);
        assertEquals(8, game.state);
    }
}
