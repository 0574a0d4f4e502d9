/*
 * Base panel for a progress bar that draws through an off-screen image. update() rebuilds that
 * image at the panel's current size, fills it with the background, clears the panel and repaints.
 * update(Graphics) creates the image only when none exists yet. forward and reset change
 * currentValue and repaint at once. paint here only calls the superclass, so the bar itself is
 * drawn by a subclass.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class ProgressPanel extends Panel {
  protected int maxValue;
  protected int currentValue;
  protected Image bgImage;
  protected Graphics bgGraphics;
  protected Color forground = Color.blue;
  protected Color background = Color.white;

  public ProgressPanel() {
    super();
    this.maxValue = 100;
  }

  public ProgressPanel(int maxValue) {
    super();
    this.maxValue = maxValue;
  }

  public void forward(int delta) {
    currentValue += delta;
    Graphics gc = getGraphics();
    paint(gc);
    gc.dispose();
  }

  public void setForground(Color forground) {
    this.forground = forground;
  }

  public void setBackground(Color background) {
    this.background = background;
  }

  /**
   * Call this after a resize: it disposes the old buffer's Graphics and makes a new buffer of the
   * current size.
   */
  public void update() {
    Dimension size = this.getSize();
    if (bgGraphics != null) {
      bgGraphics.dispose();
    }
    bgImage = createImage(size.width, size.height);
    bgGraphics = bgImage.getGraphics();
    bgGraphics.setColor(background);
    bgGraphics.fillRect(0, 0, size.width, size.height);
    Graphics gc = getGraphics();
    update(gc);
    gc.dispose();
  }

  public void update(Graphics gc) {
    Dimension size = this.getSize();
    if (bgImage == null) {
      bgImage = createImage(size.width, size.height);
      bgGraphics = bgImage.getGraphics();
      bgGraphics.setColor(background);
      bgGraphics.fillRect(0, 0, size.width, size.height);
    }
    bgGraphics.setColor(forground);

    gc.setColor(background);
    gc.fillRect(0, 0, size.width, size.height);

    paint(gc);
  }

  /**
   * This needs bgGraphics, so update must have run at least once before reset is called.
   */
  public void reset() {
    Dimension size = getSize();
    currentValue = 0;
    bgGraphics.setColor(background);
    bgGraphics.fillRect(0, 0, size.width, size.height);
    update();
  }

  public void paint(Graphics gc) {
    super.paint(gc);
  }

  public Dimension getPreferredSize() {
    return new Dimension(100, 100);
  }
}
