/*
 * Keeps the frames of one animation in order, with the index of the frame in use, starting at the
 * index given to the constructor; advance() and select() move that index, isFinished() tells when
 * it is on the last frame, and draw() passes the current frame to its drawFlipped at the given
 * point.
 */
package Tcommon;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The frames of one animation; a null frame draws nothing.
 */
public class SpriteSequence
{
  private Vector frames = new Vector();
  
  private int index;
  
  public SpriteSequence(byte index)
  {
    this.index = index;
  }
  
  public void add(SpriteView sprite)
  {
    this.frames.addElement(sprite);
  }
  
  public SpriteView getSprite(int i)
  {
    return (SpriteView)this.frames.elementAt(i);
  }
  
  public int getIndex()
  {
    return this.index;
  }
  
  public void select(int i)
  {
    this.index = i;
  }
  
  /**
   * From the last frame back to the first.
   */
  public void advance()
  {
    // With three frames, index 2 becomes 0; this needs at least one frame, since the remainder
    // would divide by zero.
    this.index = (this.index + 1) % this.frames.size();
  }
  
  public boolean isFinished()
  {
    return this.index == this.frames.size() - 1;
  }
  
  public void draw(Graphics g, Point pt)
  {
    SpriteView sprite = getSprite(this.index);
    if (sprite != null) {
      sprite.drawFlipped(g, pt);
    }
  }
}
