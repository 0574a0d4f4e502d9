/*
 * Progress bar that fills a share of its width with the foreground colour and can draw a text
 * label, all on the inherited off-screen image. setMaxValue restarts at zero and rebuilds the
 * buffer, and setText takes effect at the next paint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ProgressStringBar extends ProgressPanel {
  String text;

  public ProgressStringBar() {
    this(0);
  }

  public void setMaxValue(int max) {
    maxValue = max;
    currentValue = 0;
    update();
  }

  public ProgressStringBar(int maxValue) {
    super();
    this.maxValue = maxValue;
  }

  public void paint(Graphics gc) {
    Dimension size = getSize();
    // With no buffer or with maxValue 0, only an outlined empty box is drawn, which also avoids
    // dividing by zero.
    if (bgImage == null || bgGraphics == null || maxValue == 0) {
      gc.setColor(background);
      gc.fillRect(0, 0, size.width - 1, size.height - 1);
      gc.setColor(Color.black);
      gc.drawRect(0, 0, size.width - 1, size.height - 1);
      return;
    }
    // For example, width 200, currentValue 30 and maxValue 120 give a 50-pixel fill.
    int forWidth = (size.width * currentValue) / maxValue;
    if (text != null) {
      bgGraphics.setColor(background);
      bgGraphics.fillRect(0, 0, size.width, size.height);
    }
    bgGraphics.setColor(forground);
    bgGraphics.fillRect(0, 0, forWidth, size.height);
    bgGraphics.setColor(Color.black);
    bgGraphics.drawRect(0, 0, size.width - 1, size.height - 1);
    if (text != null) {
      bgGraphics.drawString(text, size.width / 2, size.height / 2);
    }
    gc.drawImage(bgImage, 0, 0, this);
  }

  public void setText(String text) {
    this.text = text;
  }
}
