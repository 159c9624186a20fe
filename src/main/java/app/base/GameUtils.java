/*
 * Static helpers for the game: a theme text colour lookup, turning a stat roll and rank into a
 * stat code and label, and turning a code back into a label, name and password checks, a
 * grade-digit-to-rate conversion, and a SHA-256 hex digest. Several of them read strings and the
 * theme through GameActivity.instance, so that must be set before they are called. buildStatLabel
 * writes codes that formatStat turns back into the same label text, and getRate maps the same
 * grade digits to the same fractions ('4' to 0.06, '3' to 0.04), so the three must change
 * together.
 */
package app.base;

import android.content.res.TypedArray;
import android.util.Pair;
import android.util.TypedValue;

import com.telvero.colosseum2.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import stats.StatCode;

public final class GameUtils {
   /**
    * Resolves textColorPrimary from the current theme, then reads it again through
    * obtainStyledAttributes using the resolved value's data as the style resource.
    */
   public static int getPrimaryTextColor() {
      TypedValue value = new TypedValue();
      GameActivity.instance.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true);
      TypedArray attributes = GameActivity.instance.obtainStyledAttributes(value.data, new int[]{android.R.attr.textColorPrimary});
      // If that index has no colour, the result is -1, which as an ARGB int is 0xFFFFFFFF, opaque
      // white.
      return attributes.getColor(0, -1);
   }

   /**
    * Gives the same value as getPrimaryTextColor and does no work of its own.
    */
   public static int getCommonColor() {
      return getPrimaryTextColor();
   }

   // Rolls a new item option: the stat code and its label.
   public static Pair<String, String> rollOption(int statRoll, int rank) {
      return buildStatLabel(statRoll, rank);
   }

   // Builds the stat code (stat letter + grade) and the label shown for a rolled stat and rank.
   public static Pair<String, String> buildStatLabel(int statRoll, int rank) {
      // statRoll is taken in bands of ten: 0 to 9 gives "a", 10 to 19 gives "b", and so on up to
      // 80 to 89, which gives "i". For example, 47 gives "e" with the eva string. Negative rolls
      // fall into the first band. Rolls of 90 or more match no band and leave both the letter and
      // the name empty.
      String statLetter = "";
      String statName = "";
      if(statRoll < 10) {
         statName = GameActivity.instance.getString(R.string.att);
         statLetter = "a";
      } else if(statRoll < 20) {
         statName = GameActivity.instance.getString(R.string.acc);
         statLetter = "b";
      } else if(statRoll < 30) {
         statName = GameActivity.instance.getString(R.string.cri);
         statLetter = "c";
      } else if(statRoll < 40) {
         statName = GameActivity.instance.getString(R.string.def);
         statLetter = "d";
      } else if(statRoll < 50) {
         statName = GameActivity.instance.getString(R.string.eva);
         statLetter = "e";
      } else if(statRoll < 60) {
         statLetter = "f";
         statName = "HP";
      } else if(statRoll < 70) {
         statLetter = "g";
         statName = "EXP";
      } else if(statRoll < 80) {
         statLetter = "h";
         statName = "GOLD";
      } else if(statRoll < 90) {
         statLetter = "i";
         statName = "DROP";
      }

      // For stats other than EXP, GOLD and DROP, grades 4 and 3 are shown as 6% and 4%.
      String grade;
      // Rank picks the grade: below 3 gives "4", 3 to 14 gives "3", 15 to 34 gives "2", 35 to 99
      // gives "1", and 100 or more gives an empty grade.
      if(rank < 3) {
         if(statLetter.equals("g") || statLetter.equals("h") || statLetter.equals("i")) {
            grade = "4";
            return Pair.create(StatCode.of(statLetter, grade), statName + " : " + grade + "%");
         }

         grade = "4";
         return Pair.create(StatCode.of(statLetter, grade), statName + " : 6%");
      }

      // With g, h and i the label shows the grade digit itself. For example, statRoll 65 with rank
      // 10 gives letter "g", grade "3" and "EXP : 3%", while statRoll 15 with rank 10 gives "b"
      // and "<acc> : 4%".
      if(rank < 15) {
         if(statLetter.equals("g")) {
            grade = "3";
            return Pair.create(StatCode.of(statLetter, grade), statName + " : " + grade + "%");
         }

         if(statLetter.equals("h")) {
            grade = "3";
            return Pair.create(StatCode.of(statLetter, grade), statName + " : " + grade + "%");
         }

         if(statLetter.equals("i")) {
            grade = "3";
            return Pair.create(StatCode.of(statLetter, grade), statName + " : " + grade + "%");
         }

         grade = "3";
         return Pair.create(StatCode.of(statLetter, grade), statName + " : 4%");
      }

      // From here on, every stat shows its grade digit as the percentage, so rank 20 with any roll
      // labels the value as 2%.
      if(rank < 35) {
         grade = "2";
         return Pair.create(StatCode.of(statLetter, grade), statName + " : " + grade + "%");
      }

      if(rank < 100) {
         grade = "1";
         return Pair.create(StatCode.of(statLetter, grade), statName + " : " + grade + "%");
      }

      // With an empty grade the label ends in " : %" and the code gets an empty grade part.
      grade = "";
      return Pair.create(StatCode.of(statLetter, grade), statName + " : " + grade + "%");
   }

   /**
    * Reads the first character as the stat letter and the second as the grade digit, so the code
    * needs at least two characters or charAt throws StringIndexOutOfBoundsException. For example,
    * "c4" gives "<cri> : 6%" and "h3" gives "GOLD : 3%". An unknown letter leaves the name empty
    * but still prints the digit.
    */
   public static String formatStat(String code) {
      String statName = "";
      String percent = code.charAt(1) + "";
      // The values 97 to 105 are the character codes of 'a' through 'i'. They are compared one by
      // one, in the same order as in buildStatLabel.
      if(code.charAt(0) == 97) {
         statName = GameActivity.instance.getString(R.string.att);
         if(percent.equals("3")) {
            percent = "4";
         } else if(percent.equals("4")) {
            percent = "6";
         }
      } else if(code.charAt(0) == 98) {
         statName = GameActivity.instance.getString(R.string.acc);
         if(percent.equals("3")) {
            percent = "4";
         } else if(percent.equals("4")) {
            percent = "6";
         }
      } else if(code.charAt(0) == 99) {
         statName = GameActivity.instance.getString(R.string.cri);
         if(percent.equals("3")) {
            percent = "4";
         } else if(percent.equals("4")) {
            percent = "6";
         }
      } else if(code.charAt(0) == 100) {
         statName = GameActivity.instance.getString(R.string.def);
         if(percent.equals("3")) {
            percent = "4";
         } else if(percent.equals("4")) {
            percent = "6";
         }
      } else if(code.charAt(0) == 101) {
         statName = GameActivity.instance.getString(R.string.eva);
         if(percent.equals("3")) {
            percent = "4";
         } else if(percent.equals("4")) {
            percent = "6";
         }
      } else if(code.charAt(0) == 102) {
         statName = "HP";
         if(percent.equals("3")) {
            percent = "4";
         } else if(percent.equals("4")) {
            percent = "6";
         }
      } else if(code.charAt(0) == 103) {
         // For EXP, GOLD and DROP the grade digit is printed unchanged, which matches the labels
         // buildStatLabel produces for them.
         statName = "EXP";
      } else if(code.charAt(0) == 104) {
         statName = "GOLD";
      } else if(code.charAt(0) == 105) {
         statName = "DROP";
      }

      return statName + " : " + percent + "%";
   }

   // Accepts 2 to 8 characters of letters, digits, Hangul, kana or CJK ideographs, without blocked words.
   public static boolean isValidName(String name) {
      // The length is counted in UTF-16 chars and checked first. A name with both of the first two
      // listed characters is rejected, but either one alone passes that test. Each contains check
      // is case-sensitive, so "gm" gets past the GM check. Last comes the whole-string pattern, so
      // "ab" passes, "a" fails on length, and "ab_c" fails because the underscore is outside the
      // allowed class.
      return name.length() < 2?false:(name.length() > 8?false:(!name.contains("\uc21c") || !name.contains("\uc131")?(
            name.contains("\uc369\uc3d8")?false:(
            name.contains("\uc369\uc18c")?false:(
            name.contains("\uc6b4\uc601\uc790")?false:(
            name.contains("\ucc3d\ub140")?false:(
            name.contains("\ucc3d1\ub140")?false:(
            name.contains("\ucc3d2\ub140")?false:(
            name.contains("\ucc3d3\ub140")?false:(
            name.contains("\ucc3d\ub144")?false:(
            name.contains("\ucc3d1\ub144")?false:(
            name.contains("\ucc3d2\ub144")?false:(
            name.contains("\ucc3d3\ub144")?false:(
            name.contains("\uc2dc\ubc1c")?false:(
            name.contains("\uc2dc1\ubc1c")?false:(
            name.contains("\uc2dc2\ubc1c")?false:(
            name.contains("\uc2dc3\ubc1c")?false:(
            name.contains("\ubcd1\uc2e0")?false:(
            name.contains("\ubcd11\uc2e0")?false:(
            name.contains("\ubcd12\uc2e0")?false:(
            name.contains("\ubcd13\uc2e0")?false:(
            name.contains("\uc0c8\ub07c")?false:(
            name.contains("\uc0c81\ub07c")?false:(
            name.contains("\uc0c82\ub07c")?false:(
            name.contains("\uc0c83\ub07c")?false:(
            name.contains("\ub290\uae08\ub9c8")?false:(
            name.contains("\ub2901\uae08\ub9c8")?false:(
            name.contains("\ub2902\uae08\ub9c8")?false:(
            name.contains("\ub2903\uae08\ub9c8")?false:(
            name.contains("\ub290\uac80\ub9c8")?false:(
            name.contains("\ub2901\uac80\ub9c8")?false:(
            name.contains("\ub2902\uac80\ub9c8")?false:(
            name.contains("\ub2903\uac80\ub9c8")?false:(
            name.contains("\uc560\ube44")?false:(
            name.contains("\uc5601\ube44")?false:(
            name.contains("\uc5602\ube44")?false:(
            name.contains("\uc5603\ube44")?false:(
            name.contains("\uc5d0\ube44")?false:(
            name.contains("\uc5d01\ube44")?false:(
            name.contains("\uc5d02\ube44")?false:(
            name.contains("\uc5d03\ube44")?false:(
            name.contains("\uc560\ubbf8")?false:(
            name.contains("\uc5601\ubbf8")?false:(
            name.contains("\uc5602\ubbf8")?false:(
            name.contains("\uc5603\ubbf8")?false:(
            name.contains("\uc5d0\ubbf8")?false:(
            name.contains("\uc5d01\ubbf8")?false:(
            name.contains("\uc5d02\ubbf8")?false:(
            name.contains("\uc5d03\ubbf8")?false:(
            name.contains("\uc139\uc2a4")?false:(
            name.contains("\uc1391\uc2a4")?false:(
            name.contains("\uc1392\uc2a4")?false:(
            name.contains("\uc1393\uc2a4")?false:(
            name.contains("\uc0c9\uc2a4")?false:(
            name.contains("\uc0c91\uc2a4")?false:(
            name.contains("\uc0c92\uc2a4")?false:(
            name.contains("\uc0c93\uc2a4")?false:(
            name.contains("[")?false:(
            name.contains("]")?false:(
            name.contains("\n")?false:(
            name.contains("ssucksso")?false:(
            name.contains("GM")?false:(
            name.contains("\uc528\ubc1c")?false:(
            name.contains("\uc886")?false:(
            name.contains("\uc790\uc9c0")?false:(
            name.contains("\ubcf4\uc9c0")?false:(
            name.contains("\u3164")?false:(
            name.contains("\u1160")?false:(
            name.contains(" ")?false:Pattern.compile("^[a-zA-Z0-9\uac00-\ud7a3\u3041-\u3094\u30a1-\u30f4\u30fc\u3005\u3006\u3024\u4e00-\u9fa5]*$").matcher(name).matches()
            ))))))))))
            ))))))))))
            ))))))))))
            ))))))))))
            ))))))))))
            ))))))))))
            ))))))
            ):false));
   }

   /**
    * Needs at least one digit and one lowercase letter anywhere in 6 to 30 characters, and any
    * other characters are allowed. The dot stops at line terminators, so a password containing a
    * newline fails. For example, "abc123" passes and "ABC123" fails.
    */
   public static boolean isValidPassword(String password) {
      return Pattern.compile("^(?=.*[0-9])(?=.*[a-z]).{6,30}$").matcher(password).matches();
   }

   /**
    * '4' gives 0.06 and '3' gives 0.04. '2' gives 2 × 0.01 = 0.02, and other digits give digit ×
    * 0.01, so '1' gives 0.01. A non-digit throws NumberFormatException from parseDouble.
    */
   public static Double getRate(char digit) {
      Double rate;
      if((digit + "").equals("4")) {
         rate = Double.valueOf(0.06D);
      } else if((digit + "").equals("3")) {
         rate = Double.valueOf(0.04D);
      } else if((digit + "").equals("2")) {
         rate = Double.valueOf(Double.parseDouble(digit + "") * 0.01D);
      } else {
         rate = Double.valueOf(Double.parseDouble(digit + "") * 0.01D);
      }

      return rate;
   }

   /**
    * Returns the digest as 64 lowercase hex characters, two for each of its 32 bytes.
    */
   public static String sha256Hex(String input) {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("SHA-256");
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         digest = null;
      }

      // getBytes uses the platform default charset, so the hash of non-ASCII input depends on that
      // charset.
      digest.update(input.getBytes());
      byte[] hash = digest.digest();
      StringBuilder builder = new StringBuilder();
      int length = hash.length;

      for(int i = 0; i < length; ++i) {
         // Formatter treats a negative Byte as unsigned for %x, so the byte -1 becomes "ff" and 10
         // becomes "0a".
         builder.append(String.format("%02x", new Object[]{Byte.valueOf(hash[i])}));
      }

      return builder.toString();
   }
}
