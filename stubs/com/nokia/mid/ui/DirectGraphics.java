/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves: draws an
 * image as it is (manipulation 0) or mirrored left to right (FLIP_HORIZONTAL) on MIDP Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics
{
  public static final int FLIP_HORIZONTAL = 8192;

  private Graphics g;

  DirectGraphics(Graphics g)
  {
    this.g = g;
  }

  public void drawImage(Image img, int x, int y, int anchor, int manipulation)
  {
    if (manipulation == FLIP_HORIZONTAL)
      this.g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
    else
      this.g.drawImage(img, x, y, anchor);
  }
}
