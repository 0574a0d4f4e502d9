/*
 * Runs IndexFind as a host would: the test is its own AppletStub and AppletContext, adds the
 * applet to a Frame, calls init and shows the Frame. The stub answers only the "index" parameter,
 * and the context records each status and shown URL in fields that the assertions read. Most tests
 * start the sample index in src/main/web/ and drive the UI by dispatching ActionEvents. Other
 * tests call DataBox, IndexDB and TypeUtil directly, with textConverter switched so both the
 * decoded and the byte path are covered. tearDown disposes the Frame and sets textConverter back
 * to true.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/** Starts IndexFind as a host does: a stub and context of its own, the applet in a shown Frame. */
public class IndexFindTest implements AppletStub, AppletContext {
  URL documentBase;
  String index;
  String status;
  URL shown;
  Frame frame = new Frame();

  /**
   * The fields are set before init because init reads the parameter and document base through this
   * stub.
   */
  IndexFind start(URL documentBase, String index) {
    this.documentBase = documentBase;
    this.index = index;
    IndexFind applet = new IndexFind();
    applet.setStub(this);
    frame.add(applet);
    applet.init();
    frame.setSize(520, 360);
    frame.setVisible(true);
    return applet;
  }

  IndexFind startSample() throws Exception {
    return start(new File("src/main/web/").toURI().toURL(), "index.txt");
  }

  /**
   * dispatchEvent delivers the event to the button's listeners before returning, so the search has
   * finished when the caller asserts.
   */
  void search(IndexFind applet, String category, String word) {
    applet.categoryChoice.select(category);
    applet.wordField.setText(word);
    applet.searchButton.dispatchEvent(
        new ActionEvent(applet.searchButton, ActionEvent.ACTION_PERFORMED, "Search"));
  }

  @After
  public void tearDown() {
    frame.dispose();
    // textConverter is static, so a test that sets it false would otherwise carry that into later
    // tests.
    IndexFind.textConverter = true;
  }

  @Test
  public void loadsTheIndexIntoTheChoice() throws Exception {
    IndexFind applet = startSample();
    assertEquals(2, applet.categoryChoice.getItemCount());
    assertEquals("manual", applet.categoryChoice.getItem(0));
    assertEquals("faq", applet.categoryChoice.getItem(1));
    // The status reports the entry count of the whole sample index.
    assertEquals("5 entries", status);
  }

  @Test
  public void emptyOrMissingIndexEndsInStatus() throws Exception {
    File empty = File.createTempFile("empty", ".txt");
    empty.deleteOnExit();
    start(empty.getParentFile().toURI().toURL(), empty.getName());
    assertTrue(status, status.endsWith("has no entries"));
    // A missing file fails inside load, and init reports it in the status without throwing.
    start(new File("src/main/web/").toURI().toURL(), "missing.txt");
    assertTrue(status, status.startsWith("Cannot read the index missing.txt"));
  }

  @Test
  public void searchListsHitsAndFillsTheBar() throws Exception {
    IndexFind applet = startSample();
    search(applet, "manual", "final");
    assertEquals(1, applet.hitList.getItemCount());
    // A row is the file name, one space, then the memo.
    assertEquals("report_final.html \u6700\u7d42\u306e\u5831\u544a", applet.hitList.getItem(0));
    // With 3 manual entries, the bar's maximum is 3 and it ends at 3 after the search.
    assertEquals(3, applet.progressBar.currentValue);
    assertEquals(3, applet.progressBar.maxValue);
    assertEquals("1 hits", applet.progressBar.text);
    assertEquals("manual: 1 hits", status);
    search(applet, "faq", "html");
    assertEquals(2, applet.hitList.getItemCount());
    assertEquals("faq: 2 hits", status);
  }

  @Test
  public void byteLinesAreSearchedThroughHexDumps() throws Exception {
    // Set before start so init loads the sample through the byte path; the counts must match the
    // decoded run.
    IndexFind.textConverter = false;
    IndexFind applet = startSample();
    assertEquals("5 entries", status);
    search(applet, "manual", "final");
    assertEquals(1, applet.hitList.getItemCount());
    assertEquals("manual: 1 hits", status);
  }

  @Test
  public void choosingAHitShowsItsLink() throws Exception {
    IndexFind applet = startSample();
    search(applet, "manual", "final");
    applet.hitList.select(0);
    applet.hitList.dispatchEvent(
        new ActionEvent(applet.hitList, ActionEvent.ACTION_PERFORMED, applet.hitList.getItem(0)));
    // The hit's link is resolved against the document base before it reaches showDocument.
    assertEquals(new URL(documentBase, "docs/report_final.html"), shown);
  }

  @Test
  public void wordInFileNameOrEmptyMemoIsFound() {
    for (int flag = 0; flag < 2; ++flag) {
      // Pass 0 uses the decoded path and pass 1 the byte path, so each case is checked in both
      // modes.
      IndexFind.textConverter = flag == 0;
      assertTrue(new DataBox("c", "report_final.html", "l", "x").containsWord("final"));
      // An empty memo does not stop a match in the file name.
      assertTrue(new DataBox("c", "final.html", "l", "").containsWord("final"));
      assertTrue(new DataBox("c", "a", "l", "the final word").containsWord("final"));
      assertFalse(new DataBox("c", "report.html", "l", "x").containsWord("final"));
    }
  }

  @Test
  public void byteRecordKeepsBarInMemo() throws Exception {
    IndexDB db = new IndexDB();
    // \u30dd is 83 7c in Shift_JIS: its second byte is '|'
    byte[] line = "c|\u30dd.html|l.html|\u3042|\u3044".getBytes("Shift_JIS");
    db.add(line, line.length);
    // Reaches into categoryMap to get the stored box without running a search.
    DataBox box = (DataBox) ((Vector) db.categoryMap.get("c")).elementAt(0);
    assertEquals("\u837c.html", box.getFile());
    assertEquals("l.html", box.getLink());
    // Only the first three bars split the record: the bar byte inside the file name's character
    // stays whole, and later bars remain in the memo.
    assertEquals("\u82a0|\u82a2", box.getMemo());
  }

  @Test
  public void asciiUTFDecodesEscapesOnly() {
    assertEquals("\u3042\u3044", TypeUtil.asciiUTF2String("\\u3042\\u3044"));
    // Input without escapes gives null, not the input string.
    assertNull(TypeUtil.asciiUTF2String("abc"));
  }

  // AppletStub and AppletContext: the host's side
  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return documentBase;
  }

  public URL getCodeBase() {
    return documentBase;
  }

  /**
   * Every other parameter name gets null.
   */
  public String getParameter(String name) {
    return "index".equals(name) ? index : null;
  }

  /**
   * The context is this test, so showStatus and showDocument write into its fields.
   */
  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
  }

  public AudioClip getAudioClip(URL url) {
    return null;
  }

  public Image getImage(URL url) {
    return null;
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration getApplets() {
    return null;
  }

  /**
   * The URL is recorded rather than opened, so the tests can compare it.
   */
  public void showDocument(URL url) {
    shown = url;
  }

  public void showDocument(URL url, String target) {
    shown = url;
  }

  public void showStatus(String status) {
    this.status = status;
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator getStreamKeys() {
    return null;
  }
}
