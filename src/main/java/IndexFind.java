/*
 * Builds a search page as an applet: the index file named by the host is read line by line into an
 * IndexDB, its categories fill a Choice, and a search over the chosen category lists its hits.
 * Lines are decoded as Shift_JIS when the platform supports that charset; otherwise the raw bytes
 * are handed to IndexDB. A search resets the hit Vector, the list and the progress bar before
 * calling IndexDB.search with this applet. The hit Vector and the List rows share one order, so a
 * chosen row's index picks its DataBox, whose link is shown relative to the page.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * The applet the host starts. It loads the index named by the parameter "index", one record
 * category|file|link|memo a line in Shift_JIS, and searches the chosen category for a word.
 */
public class IndexFind extends Applet implements ActionListener {
  /**
   * Charset for both the decode probe and each index line.
   */
  static final String TEXT_ENCODING = "Shift_JIS";
  // set once; without the converter the lines go to IndexDB as bytes
  static boolean textConverter = canDecode();

  IndexDB indexDB;
  Choice categoryChoice;
  TextField wordField;
  Button searchButton;
  ProgressStringBar progressBar;
  List hitList;
  Vector hits;
  int hitCount;

  /**
   * Decoding a two-byte sample proves the charset exists; only UnsupportedEncodingException yields
   * false.
   */
  private static boolean canDecode() {
    try {
      new String(new byte[] { (byte) 0x82, (byte) 0xa0 }, TEXT_ENCODING);
      return true;
    } catch (UnsupportedEncodingException e) {
      return false;
    }
  }

  public static boolean hasTextConverter() {
    return textConverter;
  }

  public void init() {
    indexDB = new IndexDB();
    hits = new Vector();
    categoryChoice = new Choice();
    wordField = new TextField(20);
    searchButton = new Button("Search");
    progressBar = new ProgressStringBar();
    hitList = new List(10);

    Panel searchPanel = new Panel();
    searchPanel.add(categoryChoice);
    searchPanel.add(wordField);
    searchPanel.add(searchButton);
    setLayout(new BorderLayout());
    add("North", searchPanel);
    add("Center", hitList);
    add("South", progressBar);
    wordField.addActionListener(this);
    searchButton.addActionListener(this);
    hitList.addActionListener(this);

    // On a read failure init returns early, leaving the Choice empty and the status holding the
    // error.
    String indexName = getParameter("index");
    try {
      load(new URL(getDocumentBase(), indexName));
    } catch (IOException e) {
      showStatus("Cannot read the index " + indexName + ": " + e);
      return;
    }
    String[] categorys = indexDB.getCategorys();
    // A null category array stands for an empty index, as the test with an empty file expects.
    if (categorys == null) {
      showStatus("The index " + indexName + " has no entries");
      return;
    }
    for (int c = 0; c < categorys.length; ++c) {
      categoryChoice.add(categorys[c]);
    }
    showStatus(indexDB.getDataCount() + " entries");
  }

  /**
   * Reads one byte at a time so lines are split before decoding: '\n' or end of stream ends a
   * line, '\r' bytes are dropped, and empty lines are skipped. A last line without '\n' is still
   * added because -1 flushes it. The continue jumps to the loop test, so an empty buffer at end of
   * stream ends the loop.
   */
  private void load(URL url) throws IOException {
    InputStream in = new BufferedInputStream(url.openStream());
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int b;
    do {
      b = in.read();
      if (b == '\n' || b == -1) {
        byte[] bytes = line.toByteArray();
        line.reset();
        if (bytes.length == 0) {
          continue;
        }
        if (hasTextConverter()) {
          indexDB.add(new String(bytes, TEXT_ENCODING));
        } else {
          indexDB.add(bytes, bytes.length);
        }
      } else if (b != '\r') {
        line.write(b);
      }
    } while (b != -1);
    in.close();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == hitList) {
      // The row index is used directly on hits, which relies on search adding rows in the same
      // order as the Vector.
      openLink((DataBox) hits.elementAt(hitList.getSelectedIndex()));
    } else {
      // Enter in the word field and the button both land here.
      search();
    }
  }

  void search() {
    String category = categoryChoice.getSelectedItem();
    hits.removeAllElements();
    hitList.removeAll();
    hitCount = 0;
    progressBar.setText(null);
    // The bar's maximum is the entry count of the chosen category.
    progressBar.setMaxValue(indexDB.getDataCount(category));
    int hitNum = indexDB.search(category, wordField.getText(), this, hits);
    for (int c = 0; c < hits.size(); ++c) {
      DataBox box = (DataBox) hits.elementAt(c);
      hitList.add(box.getFile() + " " + box.getMemo());
    }
    showStatus(category + ": " + hitNum + " hits");
  }

  private void openLink(DataBox box) {
    try {
      getAppletContext().showDocument(new URL(getDocumentBase(), box.getLink()));
    } catch (MalformedURLException e) {
      showStatus("Not a URL: " + box.getLink());
    }
  }

  public void forward() {
    progressBar.forward(1);
  }

  public void hitInclement() {
    ++hitCount;
    progressBar.setText(hitCount + " hits");
  }
}
