/*
 * Runs the playing screen. It loads images, scrolls a tiled background and spawns groups of
 * MovingItem objects into the obstacles vector. Each frame it moves them, tests them against the
 * Hero and draws the result. A state number held in GameBase fields drives everything. Key
 * handlers move between menu, pause, ready and end states, and tick() advances play only in state
 * 1. That path calls update(), then checkCollisions(), then player.tick(). loadResources() must
 * run before startGame() or the key handlers, since those use the player it creates.
 */
package game;

import Tcommon.TanYYMIDlet;
import Tcommon.GameBase;
import Tcommon.Sound;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends GameBase {
    /**
     * Pixels scrolled since the last group was spawned; update() spawns a new group once this
     * passes spawnGap.
     */
    public int spawnDistance;
    public int spawnGap;
    public Vector obstacles = new Vector();
    public int scrollOffset;
    public Hero player;
    public Image[] itemImages = new Image[4];
    /**
     * Pixels moved per tick, set by startGame() to 1 + level / 2, so levels 0 to 4 give 1, 1, 2,
     * 2, 3.
     */
    public int speed;

    /**
     * Publishes itself and the midlet through GameBase statics, and seeds the random source from
     * the clock.
     */
    public GameScreen(TanYYMIDlet midlet, Displayable displayable) {
        GameScreen.midlet = midlet;
        GameBase.instance = this;
        this.random = new Random(System.currentTimeMillis());
    }

    public void loadResources() throws IOException {
        // State 5 makes tick() return early and keyReleased() ignore input while images load.
        super.state = 5;
        try {
            super.countdown = 10;
            GameScreen.coverImage = Image.createImage("/data/cover.png");
            this.loadCover();
            GameScreen.mouseImage = Image.createImage("/data/mouse.png");
            super.backImage = Image.createImage("/data/back.png");
            this.itemImages[0] = Image.createImage("/data/b0.png");
            this.itemImages[1] = Image.createImage("/data/b1.png");
            this.itemImages[2] = Image.createImage("/data/sp.png");
            this.itemImages[3] = Image.createImage("/data/flag.png");
            this.player = new Hero(this);
            Image[] frames = new Image[7];
            frames[0] = Image.createImage("/data/mov.png");
            frames[1] = Image.createImage("/data/jump0.png");
            frames[2] = Image.createImage("/data/jump1.png");
            frames[3] = Image.createImage("/data/jump2.png");
            frames[4] = Image.createImage("/data/jump3.png");
            frames[5] = Image.createImage("/data/jump4.png");
            frames[6] = Image.createImage("/data/die.png");
            this.player.createSprites(frames);
            this.player.reset();
            super.sound = new Sound();
        }
        catch(Exception e) {
            System.out.println(e.toString() + "in create of maindisplay");
        }
    }

    public void drawGame(Graphics g) {
        Font font = Font.getFont(0, 1, 8);
        // Two copies of the 176-pixel background cover the screen; scrollOffset 200 gives offset
        // 24, drawing copies at x -24 and 152.
        int offset = this.scrollOffset % 176;
        g.drawImage(super.backImage, -offset, 0, 20);
        g.drawImage(super.backImage, 176 - offset, 0, 20);
        // Up to five lives draw one icon each, 8 pixels apart; six or more draw one icon with the
        // count beside it.
        if(super.lives < 6) {
            int life = 0;
            while(life < super.lives) {
                g.drawImage(GameScreen.mouseImage, -1 + life * 8, 0, 20);
                ++life;
            }
        }
        else {
            g.setColor(255, 255, 255);
            g.drawString(super.lives + "x", 11, 0, 20);
            g.drawImage(GameScreen.mouseImage, -1, 0, 20);
        }

        g.setFont(font);
        g.setColor(255, 255, 255);
        // Anchor 17 is HCENTER plus TOP, centring the score at x 88.
        g.drawString("\u5206\u6570:" + super.score, 88, 0, 17);
        int count = this.obstacles.size();
        int index;
        // items of kind 0 are drawn in front of the player, all others behind
        for(index = 0; index < count; ++index) {
            MovingItem item = (MovingItem)this.obstacles.elementAt(index);
            if(item.imageIndex == 0) {
                continue;
            }

            item.draw(g);
        }

        this.player.draw(g);
        index = 0;
        while(index < count) {
            MovingItem frontItem = (MovingItem)this.obstacles.elementAt(index);
            if(frontItem.imageIndex == 0) {
                frontItem.draw(g);
            }

            ++index;
        }

        g.setColor(255, 0, 0);
        this.drawOverlay(g, false, false);
    }

    public void releaseImages() {
        super.backImage = null;
        GameScreen.mouseImage = null;
    }

    public void update() {
        this.scrollOffset += this.speed;
        this.spawnDistance += this.speed;
        int count = this.obstacles.size();
        int i;
        for(i = 0; i < count; ++i) {
            if(!((MovingItem)this.obstacles.elementAt(i)).advance()) {
                // Decrementing i and count keeps the element that slides into slot i from being
                // skipped.
                this.obstacles.removeElementAt(i);
                --count;
                --i;
            }
        }

        // spawn a new group of items once the gap since the last group has been covered
        if(this.spawnDistance > this.spawnGap) {
            this.spawnDistance = 0;
            int spawnX = 176;
            // roll picks the kind and also feeds the gap arithmetic below.
            int roll = Math.abs(super.random.nextInt());
            byte kind = ((byte)(roll % 4));
            // groupSize is 0 to 3. A roll of 0 spawns nothing but still resets spawnDistance and
            // sets a new gap.
            int groupSize = Math.abs(super.random.nextInt() % 4);
            if(kind == 3) {
                this.spawnGap = Constants.spriteWidths[kind] * groupSize + roll % 40;
            }
            else {
                // For example, kind 1, groupSize 2 and roll 57 give 26*2 + 40 + 17*3 = 143 pixels
                // before the next group.
                this.spawnGap = Constants.spriteWidths[kind] * groupSize + 40 + roll % 40 * 3;
            }

            int n;
            for(n = 0; n < groupSize; ++n) {
                MovingItem item = new MovingItem(this);
                // Kinds 0 to 2 use a fixed lane y; kind 3 gets a y from 97 to 156.
                int spawnY = kind != 3 ? Constants.lanePositions[kind] : 97 + Math.abs(super.random.nextInt() % 60);
                if(kind == 3) {
                    // Each kind 3 item is pushed a further gap to the right. Roll 7 with groupSize
                    // 2 gives gap 35, and items at x 211 and 260.
                    spawnX += this.spawnGap;
                }

                item.place(((short)spawnX), ((short)spawnY), kind);
                spawnX += Constants.spriteWidths[kind];
                this.obstacles.addElement(item);
            }

            return;
        }
    }

    public void keyPressed(int keyCode) {
        int action = 0;
        try {
            action = this.getGameAction(keyCode);
        }
        catch(Exception e) {
            System.out.println(e.toString() + "in MainDisplay's keypressed");
        }

        switch(action) {
            case Canvas.UP: {
                if(super.state == 8) {
                    // Adding 4 mod 5 steps back one entry without going negative, so index 0 wraps
                    // to 4.
                    GameBase.menuIndex = (((short)((GameBase.menuIndex + 4) % 5)));
                }

                break;
            }
            case Canvas.DOWN: {
                if(super.state == 8) {
                    GameBase.menuIndex = (((short)((GameBase.menuIndex + 1) % 5)));
                }

                break;
            }
        }

        if(super.state == 1) {
            // Only during play does the hero receive the key's game action.
            this.player.keyPressed(action);
        }

        switch(keyCode) {
            case -7: {
                // Key code -7 opens state 9 from any state except 7, 8 and 9, saving the current
                // state to return to.
                if(super.state != 8 && super.state != 7 && super.state != 9) {
                    super.previousState = super.state;
                    super.state = 9;
                    break;
                }

                break;
            }
            case -6: {
                // Key code -6 during play enters state 2; a FIRE release there resumes play.
                if(super.state == 1) {
                    super.state = 2;
                    return;
                }
                else if(super.state == 9) {
                    // In state 9, menuToggle chooses between the menu (state 8) and the saved
                    // state.
                    if(GameBase.menuToggle) {
                        super.state = 8;
                    }
                    else {
                        super.state = super.previousState;
                    }

                    this.repaint(0, 0, 176, 208);
                    return;
                }

                break;
            }
        }

        if(super.state != 9) {
            return;
        }

        // LEFT and RIGHT only flip menuToggle while state 9 is shown.
        switch(action) {
            case Canvas.LEFT:
            case Canvas.RIGHT: {
                GameBase.menuToggle = !GameBase.menuToggle;
                break;
            }
            default:
                break;
        }
    }

    public void keyReleased(int keyCode) {
        // Releases are ignored while loading.
        if(super.state == 5) {
            return;
        }

        int action = 0;
        try {
            action = this.getGameAction(keyCode);
        }
        catch(Exception e) {
            System.out.println(e.toString() + "in MainDisplay's keypressed");
        }

        switch(action) {
            case Canvas.FIRE: {
                switch(super.state) {
                    case 8: {
                        switch(GameBase.menuIndex) {
                            // Menu entry 0 starts a new game from level 0 with 5 lives.
                            // startGame(true) also resets the hero.
                            case 0:
                                super.state = 0;
                                super.score = 0;
                                super.lives = 5;
                                super.level = 0;
                                this.startGame(true);
                                break;
                            case 1:
                                super.state = 7;
                                this.submitScore(0);
                                break;
                            case 2:
                                // Entries 2 and 3 switch displays and return at once, skipping the
                                // hero release and the checks for keys 9 and 0.
                                Display.getDisplay(GameBase.midlet).setCurrent(GameBase.midlet.aboutMenu);
                                return;
                            case 3:
                                Display.getDisplay(GameBase.midlet).setCurrent(GameBase.midlet.helpMenu);
                                return;
                            case 4:
                                this.toggleSound();
                                break;
                        }
                        break;
                    }
                    case 7: {
                        // States 7, 3 and 4 ignore FIRE until stateTimer reaches 10 after the
                        // state was entered.
                        if(super.stateTimer < 10) {
                            return;
                        }

                        super.state = 8;
                        this.repaint(0, 0, 176, 208);
                        break;
                    }
                    case 9: {
                        if(GameBase.menuToggle) {
                            super.state = 8;
                        }
                        else {
                            super.state = super.previousState;
                        }

                        if(super.state == 1) {
                            super.frameCount = 10;
                            break;
                        }

                        break;
                    }
                    case 2: {
                        super.frameCount = 10;
                        super.state = 1;
                        break;
                    }
                    case 3: {
                        if(super.stateTimer < 10) {
                            return;
                        }

                        // After a win the level advances mod 5, so level 4 wraps back to 0.
                        super.level = (short)((super.level + 1) % 5);
                        this.startGame(true);
                        break;
                    }
                    case 4: {
                        if(super.stateTimer < 10) {
                            return;
                        }

                        super.score = 0;
                        super.lives = 5;
                        super.level = 0;
                        super.state = 8;
                        break;
                    }
                    case 6: {
                        // State 6 is where startGame() leaves the game; FIRE begins play.
                        super.state = 1;
                        break;
                    }
                }
            }
        }

        if(super.state == 1) {
            this.player.keyReleased(action);
        }

        // Releasing key '9' (KEY_NUM9) or '0' (KEY_NUM0) enters state 3 or 4 from any state, the
        // states a win or a lost last life set in tick(), and restarts stateTimer as tick() does.
        if(keyCode == Canvas.KEY_NUM9) {
            super.state = 3;
            super.stateTimer = 0;
            super.sound.setMusic(true);
        }

        if(keyCode == Canvas.KEY_NUM0) {
            super.state = 4;
            super.stateTimer = 0;
            super.sound.setMusic(true);
        }
    }

    public void startGame(boolean flag) {
        // State 5 holds tick() off while the game is reset, and state 6 then waits for FIRE.
        super.state = 5;
        try {
            // Only a true flag resets the hero; both branches restart frameCount.
            if(flag) {
                super.frameCount = 0;
                this.player.reset();
            }
            else {
                super.frameCount = 0;
            }

            super.stateTimer = 0;
            this.obstacles.removeAllElements();
            super.state = 6;
            this.spawnDistance = 0;
            // The first group spawns once more than 40 pixels have scrolled.
            this.spawnGap = 40;
            this.speed = 1 + super.level / 2;
            this.scrollOffset = 0;
            System.out.println("new game() ok");
        }
        catch(Exception e) {
            System.out.println(e.toString() + "int new game()");
        }
    }

    /**
     * Returns true when the hero hits an obstacle and crash() has been called. It removes
     * collected kind 3 items, and it moves the hero on and off kind 2 items.
     */
    public boolean checkCollisions() {
        int count = this.obstacles.size();
        int i;
        for(i = 0; i < count; ++i) {
            MovingItem item = (MovingItem)this.obstacles.elementAt(i);
            switch(item.imageIndex) {
                case 0: {
                    // These tests pair x with getCurrentWidth() and y with getCurrentHeight(), and
                    // every case uses the same pairing. Kind 0 cannot hit while the hero is in
                    // state 4.
                    if(item.position.x + 8 >= this.player.position.x + this.player.getCurrentWidth() || item.position.x + 10 <= this.player.position.x || this.player.currentState == 4 || this.player.position.y + this.player.getCurrentHeight() <= item.position.y + 6) {
                        break;
                    }

                    this.player.crash();
                    return true;
                }
                case 1: {
                    // Kind 1 uses the same edge test as kind 0 with larger insets, and has no
                    // exemption for hero state 4.
                    if(item.position.x + 18 >= this.player.position.x + this.player.getCurrentWidth() || item.position.x + 15 <= this.player.position.x || this.player.position.y + this.player.getCurrentHeight() <= item.position.y + 15) {
                        break;
                    }

                    this.player.crash();
                    return true;
                }
                case 2: {
                    // Kind 2 spans its own width minus 5 pixels on the right, with a 10-pixel
                    // inset on the left.
                    if(item.position.x + 10 >= this.player.position.x + this.player.getCurrentWidth() || item.position.x + Constants.spriteWidths[2] - 5 <= this.player.position.x) {
                        break;
                    }

                    // A hero reaching more than 11 pixels below this item's y hits its side and
                    // crashes. Within 2 pixels above it and not moving up, the hero lands.
                    if(this.player.position.y + this.player.getCurrentHeight() > item.position.y + 11) {
                        System.out.println("keii" + (this.player.position.y + this.player.getCurrentHeight()) + "," + item.position.y);
                        this.player.crash();
                        return true;
                    }

                    if(this.player.position.y + this.player.getCurrentHeight() <= item.position.y - 2 || this.player.velocity.y < 0) {
                        break;
                    }

                    // the player lands on top of this item and rests there
                    System.out.println("pos" + (this.player.position.y + this.player.getCurrentHeight()) + "," + item.position.y);
                    // For example, item y 170 and current height 31 give a rest y of 139.
                    this.player.restY = ((short)(item.position.y - this.player.getCurrentHeight()));
                    this.player.velocity.y = 0;
                    this.player.position.y = this.player.restY;
                    // Returning here skips the remaining items and the fall check below.
                    this.player.states[this.player.currentState].select(0);
                    this.player.currentState = 0;
                    return false;
                }
                case 3: {
                    // Kind 3 uses a plain rectangle overlap with its own width and height.
                    if(item.position.x >= this.player.position.x + this.player.getCurrentWidth() || item.position.x + Constants.spriteWidths[3] <= this.player.position.x || item.position.y >= this.player.position.y + this.player.getCurrentHeight() || item.position.y + Constants.spriteHeights[3] <= this.player.position.y) {
                        break;
                    }

                    this.obstacles.removeElementAt(i);
                    // Each kind 3 item adds 20 points; i and count drop as in update() so no item
                    // is skipped.
                    super.score += 10 * 2;
                    --count;
                    --i;
                    break;
                }
            }
        }

        // no longer supported by an item: start falling back to the ground
        if(this.player.restY == Constants.groundLevel || this.player.currentState != 0) {
            return false;
        }

        this.player.restY = Constants.groundLevel;
        // The fall starts in hero state 2 with downward velocity 1 and frame 2.
        this.player.velocity.y = 1;
        this.player.currentState = 2;
        this.player.stateTicks = 0;
        this.player.bounceCount = 0;
        this.player.states[this.player.currentState].select(2);
        return false;
    }

    public void tick() {
        // States 0 and 5 skip the frame count entirely.
        if(super.state == 0) {
            return;
        }

        if(super.state == 5) {
            return;
        }

        ++super.frameCount;
        try {
            switch(super.state) {
                case 0:
                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    break;
                case 1:
                    try {
                        this.update();
                    }
                    catch(Exception e) {
                        System.out.println(e.toString());
                    }

                    // No collisions are tested while the hero is in state 3.
                    if(this.player.currentState != 3) {
                        this.checkCollisions();
                    }

                    if(!this.player.tick()) {
                        System.out.println("die....");
                        // With no lives left the game ends in state 4 and the score is submitted.
                        // Otherwise the hero resets and all items are cleared, but scrollOffset
                        // keeps its progress.
                        if(super.lives <= 0) {
                            super.sound.setMusic(false);
                            super.state = 4;
                            super.stateTimer = 0;
                            this.submitScore(super.score);
                        }
                        else {
                            this.player.reset();
                            super.sound.reset();
                            this.obstacles.removeAllElements();
                        }
                    }

                    // scrollOffset grows by speed each tick and the limit is 3000 times speed, so
                    // any level is won after 3001 ticks of play.
                    if(this.scrollOffset > Constants.winDistance * this.speed) {
                        System.out.println("win");
                        super.state = 3;
                        super.stateTimer = 0;
                        super.sound.setMusic(true);
                    }
                    else if(this.scrollOffset % (100 * this.speed) == 0) {
                        if(super.level % 2 == 0) {
                            super.score += 10;
                            if(super.score % 2000 == 0) {
                                ++super.lives;
                            }
                        }
                    }

                    break;
            }
        }

        catch(Exception e) {
            System.out.println(e.toString() + "in MainDisplay's tick()");
        }
    }
}
