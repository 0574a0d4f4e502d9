/**
 * Holds one index entry made of a category, file name, link and memo, and answers whether a search
 * word occurs in the memo or the file name. The constructor copies the fields and nothing changes
 * them afterward. That lets containsWord build the hex dumps of memo and file on its first call,
 * in the branch taken when IndexFind.hasTextConverter() is false, and reuse them on later calls.
 * Matching tries every offset up to the longer field's length, and regionMatches simply returns
 * false past a field's end. An empty word matches whenever either field is non-empty, and never
 * when both are empty.
 */
public class DataBox {
  private String category;
  private String file;
  private String link;
  private String memo;
  private String searchMemo;
  private String searchFile;

  public DataBox(String category, String file, String link, String memo) {
    this.category = new String(category);
    this.file = new String(file);
    this.link = new String(link);
    this.memo = new String(memo);
  }

  public String getCategory() {
    return this.category;
  }

  public String getLink() {
    return this.link;
  }

  public String getMemo() {
    return this.memo;
  }

  public String getFile() {
    return this.file;
  }

  public boolean containsWord(String search) {
    boolean isMatch = false;
    // Both branches loop over the longer of memo and file, so either may hold the word.
    if (IndexFind.hasTextConverter()) {
      for (int c = 0; c < Math.max(memo.length(), file.length()); ++c) {
        if (memo.regionMatches(c, search, 0, search.length())) {
          isMatch = true;
          break;
        }
        if (file.regionMatches(c, search, 0, search.length())) {
          isMatch = true;
          break;
        }
      }
    } else {
      // compare hex dumps of the UTF-16 code units, four digits a char, at char boundaries only
      String searchUni = TypeUtil.dumpString(search);
      if (searchMemo == null || searchFile == null) {
        searchMemo = TypeUtil.dumpString(memo);
        searchFile = TypeUtil.dumpString(file);
      }
      for (int c = 0; c < Math.max(searchMemo.length(), searchFile.length()); c += 4) {
        if (searchMemo.regionMatches(c, searchUni, 0, searchUni.length())) {
          isMatch = true;
          break;
        }
        if (searchFile.regionMatches(c, searchUni, 0, searchUni.length())) {
          isMatch = true;
          break;
        }
      }
    }
    return isMatch;
  }
}
