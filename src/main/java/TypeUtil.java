import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StringReader;

public class TypeUtil {
  /**
   * A first pass counts the resulting chars to size the array, and a second pass fills it. A byte
   * with its top bit set also takes the next byte, and the pair becomes one char (high << 8) |
   * low, so 0x82 0xA0 gives 0x82A0. Any other byte becomes one char, so 0x41 gives 'A'.
   */
  public static String multi2String(byte[] data, int start, int length) {
    int resultLength = 0;
    for (int c = start; c < start + length; ++c) {
      if ((data[c] & 0x80) == 0x80) {
        ++c;
      }
      ++resultLength;
    }

    char[] wideChars = new char[resultLength];
    int resultCharPos = 0;
    for (int c = start; c < start + length; ++c) {
      if ((data[c] & 0x80) == 0x80) {
        int high = data[c++];
        int low = data[c];
        wideChars[resultCharPos++] = (char) (((high << 8) & 0xff00) | (low & 0xff));
      } else {
        wideChars[resultCharPos++] = (char) (data[c]);
      }
    }
    return new String(wideChars);
  }

  public static String asciiUTF2String(String ascii) {
    StringReader strReader = new StringReader(ascii);
    char[] hexDigits = new char[4];
    byte[] utfBytes = new byte[ascii.length() * 3];
    int ch;
    int decoded = 0;
    boolean inUnicodeEscape = false;
    boolean afterBackslash = false;
    int digitPos = 0;
    // Positions 0 and 1 are reserved for the big-endian length that readUTF reads first.
    int utfBytePos = 2;
    try {
      while ((ch = strReader.read()) != -1) {
        switch (ch) {
        case '\\':
          if (afterBackslash) {
            afterBackslash = false;
          } else {
            inUnicodeEscape = false;
            afterBackslash = true;
            break;
          }
          // a doubled backslash is handled as an ordinary character
        case 'u':
          if (afterBackslash) {
            inUnicodeEscape = true;
            afterBackslash = false;
            break;
          }
        default:
          if (afterBackslash) {
            return null;
          }
          if (inUnicodeEscape == false) {
            return null;
          }
          hexDigits[digitPos] = (char) ch;
          ++digitPos;
          if (digitPos > 4) {
            return null;
          } else if (digitPos == 4) {
            digitPos = 0;
            try {
              decoded = Integer.parseInt(new String(hexDigits), 16);
            } catch (NumberFormatException e) {
              e.printStackTrace();
              return null;
            }
            if (decoded == 0) {
              utfBytes[utfBytePos++] = (byte) 0xc0;
              utfBytes[utfBytePos++] = (byte) 0x80;
            } else if (decoded >= 0x01 && decoded <= 0x7f) {

              utfBytes[utfBytePos++] = (byte) (decoded & 0x7f);
            } else if (decoded >= 0x0080 && decoded <= 0x07ff) {
              utfBytes[utfBytePos++] = (byte) ((((decoded >> 6) & 0x1f) | 0xc0));
              utfBytes[utfBytePos++] = (byte) ((decoded & 0x3f) | 0x80);
            } else {
              utfBytes[utfBytePos++] = (byte) ((((decoded >> 12) & 0x0f) | 0xe0));
              utfBytes[utfBytePos++] = (byte) ((((decoded >> 6) & 0x3f) | 0x80));
              utfBytes[utfBytePos++] = (byte) ((decoded & 0x3f) | 0x80);
            }
            // The next escape must start again with a backslash.
            inUnicodeEscape = false;
          }
        }
      }
      // A trailing escape with fewer than four digits is dropped. readUTF reads exactly this many
      // bytes, so the unused tail of utfBytes is ignored.
      int utfByteLength = utfBytePos - 2;
      utfBytes[0] = (byte) (utfByteLength >> 8);
      utfBytes[1] = (byte) (utfByteLength & 0xff);
      DataInputStream dataInputStream = new DataInputStream(
          new ByteArrayInputStream(utfBytes));
      try {
        return dataInputStream.readUTF();
      } catch (Exception ex){
        ex.printStackTrace();
        return null;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Writes four lowercase hex digits per char, high byte first, so "Aあ" gives "00413042".
   */
  public static String dumpString(String str) {
    int strLength = str.length();
    char[] strData = new char[strLength];
    str.getChars(0, strLength, strData, 0);
    String ascii = new String();
    for (int c = 0; c < strData.length; ++c) {
      byte[] upper = new byte[1];
      byte[] lower = new byte[1];
      upper[0] = (byte) (strData[c] >> 8);
      lower[0] = (byte) strData[c];
      ascii = ascii + dumpByte(upper, 1);
      ascii = ascii + dumpByte(lower, 1);
    }
    return ascii;
  }

  public static String dumpByte(byte[] data, int len) {
    String ascii = new String();
    for (int c = 0; c < len; ++c) {
      ascii = ascii + byte2Hex(data[c]);
    }
    return ascii;
  }

  public static String byte2Hex(byte data) {
    char[] hex = new char[2];
    // data >> 4 keeps the sign of a negative byte, but fourBits2Hex masks to the low four bits, so
    // the byte 0xA9 gives "a9".
    hex[0] = fourBits2Hex((byte) (data >> 4));
    hex[1] = fourBits2Hex((byte) (data & 0xf));
    return new String(hex);
  }

  public static char fourBits2Hex(byte fourBits) {
    int c = 0;
    // The mask keeps the value in 0..15, so one of the cases always matches.
    switch (fourBits & 0xf) {
    case 0:
      c = '0';
      break;
    case 1:
      c = '1';
      break;
    case 2:
      c = '2';
      break;
    case 3:
      c = '3';
      break;
    case 4:
      c = '4';
      break;
    case 5:
      c = '5';
      break;
    case 6:
      c = '6';
      break;
    case 7:
      c = '7';
      break;
    case 8:
      c = '8';
      break;
    case 9:
      c = '9';
      break;
    case 10:
      c = 'a';
      break;
    case 11:
      c = 'b';
      break;
    case 12:
      c = 'c';
      break;
    case 13:
      c = 'd';
      break;
    case 14:
      c = 'e';
      break;
    case 15:
      c = 'f';
      break;
    }
    return (char) c;
  }
}
