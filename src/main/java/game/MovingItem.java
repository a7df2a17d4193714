/*
 * A scrolling item that place puts at a position with an image kind and that advance shifts left
 * by the stage speed on each call.
 */
package game;

import Tcommon.Point;

import javax.microedition.lcdui.Graphics;

public class MovingItem
{
  public byte variant;
  public GameScreen stage;
  public Point position = new Point();
  public byte imageIndex;
  public short startX;
  public byte state;

  public MovingItem(GameScreen stage)
  {
    this.stage = stage;
  }

  public void draw(Graphics g)
  {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipHeight = g.getClipHeight();
    int clipWidth = g.getClipWidth();
    // Clip to this kind's sprite size from Constants, then restore the caller's clip.
    g.setClip(this.position.x, this.position.y, Constants.spriteWidths[this.imageIndex], Constants.spriteHeights[this.imageIndex]);
    g.drawImage(this.stage.itemImages[this.imageIndex], this.position.x, this.position.y, 20);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  public void place(short x, short y, byte kind)
  {
    this.position.set(x, y);
    this.imageIndex = kind;
    this.state = 0;
    this.startX = x;
  }

  public boolean advance()
  {
    this.position.x -= this.stage.speed;
    // True while any column is on screen: width 20 at x -19 gives 1, still true; at x -20 it turns
    // false.
    return this.position.x + Constants.spriteWidths[this.imageIndex] > 0;
  }
}
