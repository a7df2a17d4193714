/*
 * Draws one rectangular region of a larger image, the frame, at a screen position by clipping to
 * the frame size and shifting the image so the frame's corner lands there. Both draw methods save
 * the graphics clip first and restore it afterward, so callers keep their own clip. drawFlipped
 * goes through the Nokia DirectGraphics extension and applies flipMode.
 */
package Tcommon;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteView
{
  private int flipMode = 0;
  
  private Rect frame;
  
  private Image image;
  
  public static SpriteView create(Image img, short x, short y, short width, short height)
  {
    SpriteView sprite = new SpriteView();
    sprite.setup(img, x, y, width, height);
    return sprite;
  }
  
  public void setup(Image img, short x, short y, short width, short height)
  {
    this.image = img;
    this.frame = new Rect();
    this.frame.set(x, y, width, height);
  }
  
  /**
   * After this, frame is null, so drawing or reading the size needs setup or reset first.
   */
  public void clear()
  {
    this.image = null;
    this.frame = null;
  }
  
  public void draw(Graphics g, int x, int y)
  {
    int oldClipX = g.getClipX();
    int oldClipY = g.getClipY();
    int oldClipHeight = g.getClipHeight();
    int oldClipWidth = g.getClipWidth();
    g.setClip(x, y, this.frame.width, this.frame.height);
    // Anchor 20 is TOP|LEFT; shifting by the frame origin puts the frame's top-left pixel at (x,
    // y).
    g.drawImage(this.image, x - this.frame.x, y - this.frame.y, 20);
    g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
  }
  
  public void drawFlipped(Graphics g, Point pt)
  {
    int oldClipX = g.getClipX();
    int oldClipY = g.getClipY();
    int oldClipHeight = g.getClipHeight();
    int oldClipWidth = g.getClipWidth();
    short posBackup = this.frame.x;
    // a horizontally flipped image needs the mirrored source column
    if (this.flipMode == DirectGraphics.FLIP_HORIZONTAL)
      this.frame.x = ((short)(this.image.getWidth() - this.frame.x - this.frame.width));
    g.setClip(pt.x,pt.y,this.frame.width,this.frame.height);
    DirectUtils.getDirectGraphics(g).drawImage(this.image, pt.x - this.frame.x, pt.y - this.frame.y, 20, this.flipMode);
    if (this.flipMode == DirectGraphics.FLIP_HORIZONTAL)
      this.frame.x = posBackup;
    g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
  }
  
  public short getWidth()
  {
    return this.frame.width;
  }
  
  public short getHeight()
  {
    return this.frame.height;
  }
  
  public Image getImage()
  {
    return this.image;
  }
  
  public Image setImage(Image img)
  {
    return this.image = img;
  }
  
  public int getFlipMode()
  {
    return this.flipMode;
  }
  
  public void setFlipMode(int p)
  {
    this.flipMode = p;
  }
  
  /**
   * Unlike setup, this also sets flipMode back to 0.
   */
  public void reset(Image img, short x, short y, short width, short height)
  {
    this.image = img;
    this.frame = new Rect();
    this.frame.set(x, y, width, height);
    this.flipMode = 0;
  }
}
