/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves: only what
 * Tcommon.SpriteView calls, drawing on the MIDP Graphics it is given.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils
{
  public static DirectGraphics getDirectGraphics(Graphics g)
  {
    return new DirectGraphics(g);
  }
}
