/*
 * Runs the player character as a small state machine: 0 running, 1 a short jump, 2 a longer
 * five-frame jump, 3 dead and 4 crouching, each with its own sprite sequence. Key handlers set
 * velocity and start state changes, tick applies motion, jump arcs, landing and screen clamping
 * once per frame, and crash switches to state 3 and takes a life from the stage. createSprites
 * must run before reset, draw or tick, since they all index the state sequences.
 */
package game;

import Tcommon.Point;
import Tcommon.SpriteSequence;
import Tcommon.SpriteView;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hero
{
  public static final byte KEY_LEFT = 2;
  
  public static final byte KEY_RIGHT = 5;
  
  public static final byte INITIAL_SPEED = 2;
  
  public static final byte STATE_CROUCHING = 4;
  
  public static final byte STATE_SMALL_JUMP = 1;
  
  public static final byte STATE_RUNNING = 0;
  
  public static final byte STATE_DEAD = 3;
  
  public static final short MAX_OFFSET = 6;
  
  public int lastKey;
  
  public int tickCount;
  
  public GameScreen stage;
  
  /**
   * Counts apex ticks during a jump; the fall starts once it has passed 9.
   */
  public short bounceCount;
  
  public void draw(Graphics g)
  {
    this.states[this.currentState].draw(g, this.position);
  }
  
  public byte currentState = 0;
  
  public SpriteSequence[] states = new SpriteSequence[5];
  
  public short restY;
  
  public Point position = new Point();
  
  public Point velocity = new Point();
  
  /**
   * Set to 2 by reset; multiplies every horizontal and vertical step in tick.
   */
  public byte speedScale;
  
  /**
   * Paces frame changes within a state; zeroed when a jump starts, on a crash and after each frame
   * advance.
   */
  public short stateTicks;
  
  public short getCurrentHeight()
  {
    return this.states[this.currentState].getSprite(this.states[this.currentState].getIndex()).getHeight();
  }
  
  public short getCurrentWidth()
  {
    return this.states[this.currentState].getSprite(this.states[this.currentState].getIndex()).getWidth();
  }
  
  public void keyPressed(int action)
  {
    // A dead hero ignores all key input until reset puts it back in state 0.
    if (this.currentState == 3) {
      return;
    }
    switch (action)
    {
    case Canvas.UP: 
      if (this.currentState != 0) return;
      this.velocity.y = -1;
      this.currentState = 1;
      this.stateTicks = 0;
      this.bounceCount = 0;
      this.states[this.currentState].select(0);
      break;
    case Canvas.FIRE: 
      if (this.currentState != 0) return;
      this.velocity.y = -1;
      this.currentState = 2;
      this.stateTicks = 0;
      this.bounceCount = 0;
      this.states[this.currentState].select(0);
      // Returns instead of breaking, so lastKey is not updated for FIRE.
      return;
    case Canvas.DOWN: 
      if (this.currentState != 0) return;
      this.currentState = 4;
      // State 4 lowers the sprite by 3; releasing DOWN snaps y back to restY.
      this.position.y = ((short)(this.position.y + 3));
      break;
    case Canvas.RIGHT: 
      this.velocity.x = 1;
      break;
    case Canvas.LEFT: 
      this.velocity.x = -1;
      break;
    }
    // Reached for UP, DOWN, LEFT, RIGHT and unhandled actions, but not when a case returns early.
    this.lastKey = action;
  }
  
  public void keyReleased(int action)
  {
    if (this.currentState == 3) {
      return;
    }
    switch (action)
    {
    case Canvas.LEFT: 
    case Canvas.RIGHT: 
      this.velocity.x = 0;
      break;
    case Canvas.DOWN: 
      // Only a crouch is undone; releasing DOWN in any other state changes nothing.
      if (this.currentState != 4) return;
      this.currentState = 0;
      this.position.y = this.restY;
    }
  }
  
  public Hero(GameScreen stage)
  {
    this.stage = stage;
  }
  
  public void createSprites(Image[] imgs)
  {
    try
    {
      for (int i = 0; i < 5; i++) {
        this.states[i] = new SpriteSequence((byte) 0);
      }
      // Frames are cut from imgs entries 0 to 6, each at origin (0,0) with the given size, so imgs
      // needs at least seven entries; an exception from a short array is only printed, leaving
      // later sequences partly filled.
      this.states[0].add(SpriteView.create(imgs[0], (short) 0, (short) 0, (short) 25, (short) 34));
      this.states[1].add(SpriteView.create(imgs[2], (short) 0, (short) 0, (short) 27, (short) 44));
      this.states[1].add(SpriteView.create(imgs[1], (short) 0, (short) 0, (short) 25, (short) 31));
      this.states[2].add(SpriteView.create(imgs[2], (short) 0, (short) 0, (short) 27, (short) 44));
      this.states[2].add(SpriteView.create(imgs[3], (short) 0, (short) 0, (short) 22, (short) 34));
      this.states[2].add(SpriteView.create(imgs[4], (short) 0, (short) 0, (short) 27, (short) 43));
      this.states[2].add(SpriteView.create(imgs[5], (short) 0, (short) 0, (short) 27, (short) 38));
      this.states[2].add(SpriteView.create(imgs[1], (short) 0, (short) 0, (short) 25, (short) 31));
      this.states[3].add(SpriteView.create(imgs[6], (short) 0, (short) 0, (short) 33, (short) 35));
      this.states[3].add(null);
      this.states[4].add(SpriteView.create(imgs[1], (short) 0, (short) 0, (short) 25, (short) 31));
    }
    catch (Exception ex)
    {
      System.out.println(ex.toString() + " in CHero's create()");
    }
  }
  
  /**
   * restY is the y that jumps land on and state 4 returns to, equal to the start y of 168.
   */
  public void reset()
  {
    this.currentState = 0;
    this.position.set((short) 58, Constants.groundLevel);
    this.velocity.set((short) 0, (short) 0);
    this.speedScale = 2;
    this.tickCount = 0;
    this.states[3].select(0);
    this.bounceCount = 0;
    this.restY = Constants.groundLevel;
  }
  
  public void crash()
  {
    // A negative tickCount blocks crashes, as does being dead already, so a life is lost at most
    // once per death.
    if ((this.tickCount < 0) || (this.currentState == 3)) {
      return;
    }
    this.states[this.currentState].select(0);
    this.currentState = 3;
    this.states[this.currentState].select(0);
    this.stage.lives--;
    this.stateTicks = 0;
    this.position.x += 3;
    this.position.y += 2;
    // Velocity (1,1) starts the tumble that tick's state-3 branch bounces around ground level.
    this.velocity.set((short) 1, (short) 1);
  }
  
  public boolean tick()
  {
    try
    {
      this.tickCount += 1;
      if (this.currentState == 3)
      {
        this.stateTicks = ((short)(this.stateTicks + 1));
        // After more than 12 ticks the dead sequence advances one frame and this call returns
        // false; other dead ticks return true.
        if (this.stateTicks > 12)
        {
          this.states[this.currentState].advance();
          this.stateTicks = 0;
          return false;
        }
        this.position.move(this.velocity, (byte)(this.speedScale * 2));
        // Keeps y bouncing between groundLevel and groundLevel plus twice speedScale, a 4-pixel
        // band at speedScale 2.
        if (this.position.y > Constants.groundLevel + this.speedScale * 2) {
          this.velocity.y = -1;
        } else if (this.position.y < Constants.groundLevel) {
          this.velocity.y = 1;
        }
        if (this.position.x < 0) {
          this.position.x = 0;
        }
        if (this.position.x + getCurrentWidth() > 176) {
          this.position.x = ((short)(-getCurrentWidth() + 176));
        }
        return true;
      }
      if ((this.currentState == 1) || (this.currentState == 2))
      {
        this.stateTicks = ((short)(this.stateTicks + 1));
        // The frame advances once stateTicks exceeds 6, so every seventh tick, unless the sequence
        // reports finished.
        if (this.stateTicks > 6)
        {
          if (!this.states[this.currentState].isFinished()) {
            this.states[this.currentState].advance();
          }
          this.stateTicks = 0;
        }
        // Landing: more than 2 below restY ends the jump and snaps y to restY.
        if (this.position.y > this.restY + 2)
        {
          this.states[this.currentState].select(0);
          this.velocity.y = 0;
          this.currentState = 0;
          this.position.y = this.restY;
        }
        if (this.currentState == 1) {
          // State 1 moves a steady velocity.y times 2*speedScale, 4 pixels per tick at speedScale
          // 2.
          this.position.y = ((short)(this.position.y + this.velocity.y * this.speedScale * 2));
        } else {
          // State 2 scales by distance from frame 2: with speedScale 2, frames 0 and 4 move 6
          // pixels, frames 1 and 3 move 4 and frame 2 moves 2.
          this.position.y = ((short)(this.position.y + this.velocity.y * (Math.abs(this.states[this.currentState].getIndex() - 2) + 1) * this.speedScale));
        }
        // hold the apex frame for a while before falling back down
        if (((this.currentState == 2) && (this.states[this.currentState].getIndex() == 3)) || ((this.currentState == 1) && (this.states[this.currentState].getIndex() == 1)))
        {
          // Post-increment: bounceCount 0 to 9 holds the apex with zero vertical speed, and
          // undoing the stateTicks increment keeps the frame from advancing; at 10 the hero starts
          // falling with velocity.y 1.
          if (this.bounceCount++ > 9) {
            this.velocity.y = 1;
          } else {
            this.velocity.y = 0;
            this.stateTicks = ((short)(this.stateTicks - 1));
          }
        }
      }
      // Steering applies in every state but dead, then x is kept between 0 and 176 minus the
      // current frame width.
      this.position.x = ((short)(this.position.x + this.velocity.x * this.speedScale));
      if (this.position.x < 0) {
        this.position.x = 0;
      }
      if (this.position.x + getCurrentWidth() > 176) {
        this.position.x = ((short)(-getCurrentWidth() + 176));
      }
    }
    catch (Exception ex)
    {
      System.out.println(ex.toString() + "in hero tick");
    }
    return true;
  }
}
