package Tcommon;

/**
 * x runs across the screen and y down it.
 */
public class Point
{
  public short x;
  
  public short y;
  
  public void set(short x, short y)
  {
    this.x = x;
    this.y = y;
  }
  
  public void move(Point v, byte scale)
  {
    this.x = ((short)(this.x + v.x * scale));
    this.y = ((short)(this.y + v.y * scale));
  }
}
