/*
 * Groups DataBox entries by category and searches one category at a time. Both public add methods
 * parse an index line into four fields, and both end in the private add(DataBox). categoryMap
 * holds each category's entries in insertion order, and categorys keeps the category names in
 * first-seen order. The two are updated together, so every listed category has a map entry.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//カテゴリでハッシュ
public class IndexDB {
  Hashtable categoryMap;
  Vector categorys;

  public IndexDB() {
    categoryMap = new Hashtable();
    categorys = new Vector();
  }

  /**
   * Splits the bytes at '|' into category, file and link, then takes the memo up to fileSize, so a
   * '|' inside the memo is kept; for example "news|a.txt|a.html|hi" gives the memo "hi". The link
   * is decoded with the platform default charset and the other three fields with multi2String.
   */
  public void add(byte[] str, int fileSize) {
    int startPos, endPos;
    String category, fileName, link, memo;

    startPos = 0;
    endPos = searchDelimita(str, startPos);
    category = TypeUtil.multi2String(str, startPos, endPos - startPos);
    startPos = endPos + 1;

    endPos = searchDelimita(str, startPos);
    fileName = TypeUtil.multi2String(str, startPos, endPos - startPos);
    startPos = endPos + 1;

    endPos = searchDelimita(str, startPos);
    link = new String(str, startPos, endPos - startPos);
    startPos = endPos + 1;

    memo = TypeUtil.multi2String(str, startPos, fileSize - startPos);
    add(new DataBox(category, fileName, link, memo));
  }

  private int searchDelimita(byte[] str, int start) {
    for (int c = start; c < str.length; ++c) {
      int b = str[c] & 0xff;
      // The second byte of a Shift_JIS double-byte char may be '|', so it is skipped.
      if ((b >= 0x81 && b <= 0x9f) || (b >= 0xe0 && b <= 0xfc)) {
        ++c;
      } else if (b == '|') {
        return c;
      }
    }
    return -1;
  }

  /**
   * The first entry of a category creates its Vector and records the category name, so later
   * entries of that category append to the same Vector.
   */
  private void add(DataBox data) {
    Vector categoryVec;
    if (categoryMap.containsKey(data.getCategory())) {
      categoryVec = (Vector) (categoryMap.get(data.getCategory()));
    } else {
      categoryVec = new Vector();
      categoryMap.put(data.getCategory(), categoryVec);
      categorys.addElement(data.getCategory());
    }
    categoryVec.addElement(data);
  }

  public void add(String indexStr) {
    String category, fileName, link, memo;

    // StringTokenizer skips empty fields, so "a||c|d" yields only three tokens and the fourth
    // nextToken throws NoSuchElementException; any text after a fifth '|' is dropped.
    StringTokenizer toks = new StringTokenizer(indexStr, "|");
    category = toks.nextToken();
    fileName = toks.nextToken();
    link = toks.nextToken();
    memo = toks.nextToken();

    add(new DataBox(category, fileName, link, memo));
  }

  public String[] getCategorys() {
    // Returns null rather than an empty array when nothing has been added.
    if (categorys.size() <= 0) {
      return null;
    }
    Enumeration cates = categorys.elements();
    String[] cateStr = new String[categorys.size()];
    int c = 0;
    while (cates.hasMoreElements()) {
      cateStr[c++] = (String) (cates.nextElement());
    }
    return cateStr;
  }

  public int getDataCount(String category) {
    if (categoryMap.containsKey(category) == false) {
      return 0;
    }
    Vector dataBoxes = (Vector) (categoryMap.get(category));
    return dataBoxes.size();
  }

  public int getDataCount() {
    Enumeration categoryEnum = categorys.elements();
    int count = 0;
    while (categoryEnum.hasMoreElements()) {
      Vector dataBoxes = (Vector) (categoryMap.get(categoryEnum.nextElement()));
      count += dataBoxes.size();
    }
    return count;
  }

  /**
   * Tests each entry of the category in insertion order, appends hits to previewRet and advances
   * the bar once per entry. The status shows hits/searched/total, for example "Searching news
   * 2/5/10". An unknown category returns 0 and leaves the bar untouched.
   */
  public int search(String category, String word, IndexFind progressBar,
      Vector previewRet) {
    if (categoryMap.containsKey(category) == false) {
      return 0;
    }
    Vector dataBoxes = (Vector) (categoryMap.get(category));
    int dataBoxNum = dataBoxes.size();

    Enumeration dataBoxEnum = dataBoxes.elements();
    int searchedNum = 0;
    int hitNum = 0;

    while (dataBoxEnum.hasMoreElements()) {
      DataBox box = (DataBox) (dataBoxEnum.nextElement());
      ++searchedNum;
      if (box.containsWord(word)) {
        ++hitNum;
        previewRet.addElement(box);
        progressBar.hitInclement();
      }
      progressBar.forward();
      progressBar.showStatus("Searching " + category + " " + hitNum + "/"
          + searchedNum + "/" + dataBoxNum);
    }
    // This also counts any elements previewRet already held before the call, not only the hits of
    // this search.
    return previewRet.size();
  }
}
