/*
 * Converts text into a reversed string in which each character found in the static forms table is
 * replaced by one of its slots, chosen by whether the character before it joins forward and the
 * character after it accepts a join. shape first collapses listed mark pairs through
 * replaceLigatures, then walks the characters once, caching a one-character lookahead and skipping
 * a single diacritic when finding the next character. The buffer is then reversed, optionally
 * after mapPresentationForms merges listed pairs into single characters. All tables are static and
 * filled once by the class initializer.
 */
package net.melsafen.tohid.arabic;

import java.util.Hashtable;
import java.util.Vector;

public class ArabicShaper {

	private static final char[] arabicDigits = {0x0660, 0x0661, 0x0662, 0x0663, 0x0664, 
												0x0665, 0x0666, 0x0667, 0x0668, 0x0669};

	/**
	 * Maps each shapeable character to a char array that shape reads by slot: 0 when neither
	 * neighbour joins, 1 when only the previous one does, 2 when both do, 3 when only the next one
	 * does, 4 as the flag (1 means joins forward) handed on to the following character, and 5 as
	 * the flag (0 means refuses a join) checked on the following character.
	 */
	public static Hashtable forms = new Hashtable();
	/**
	 * Each entry is a two-character sequence that replaceLigatures replaces with the character at
	 * the same index in ligatureForms, so the two arrays must keep the same length and order.
	 */
	public static char[][] ligaturePairs;
	/**
	 * Replacement for the pair at the same index of ligaturePairs; every one of these values is
	 * also listed in diacritics.
	 */
	public static char[] ligatureForms;
    /**
     * Marks that shape looks past when finding the character after the current one; contains is a
     * linear scan, run only when the successor of a table character is not itself in forms.
     */
    public static Vector diacritics;

	static {
		// Keys include spaces and punctuation as well as letters; only characters present as keys
		// go through slot selection in shape, every other one is copied as is.
		forms.put(new Character((char) 0x0621), new char[]{});
		forms.put(new Character((char) 0x0622), new char[]{});
		forms.put(new Character((char) 0x0623), new char[]{});
		forms.put(new Character((char) 0x0624), new char[]{});
		forms.put(new Character((char) 0x0625), new char[]{});
		forms.put(new Character((char) 0x0626), new char[]{});
		forms.put(new Character((char) 0x0627), new char[]{});
		forms.put(new Character((char) 0x0628), new char[]{});
		forms.put(new Character((char) 0x0629), new char[]{});
		forms.put(new Character((char) 0x067E), new char[]{});
        forms.put(new Character((char) 0x062A), new char[]{});
		forms.put(new Character((char) 0x062B), new char[]{});
		forms.put(new Character((char) 0x062C), new char[]{});
		forms.put(new Character((char) 0x0686), new char[]{});
		forms.put(new Character((char) 0x062D), new char[]{});
		forms.put(new Character((char) 0x062E), new char[]{});
		forms.put(new Character((char) 0x062F), new char[]{});
		forms.put(new Character((char) 0x0630), new char[]{});
		forms.put(new Character((char) 0x0631), new char[]{});
		forms.put(new Character((char) 0x0632), new char[]{});
		forms.put(new Character((char) 0x0698), new char[]{});
		forms.put(new Character((char) 0x0633), new char[]{});
		forms.put(new Character((char) 0x0634), new char[]{});
		forms.put(new Character((char) 0x0635), new char[]{});
		forms.put(new Character((char) 0x0636), new char[]{});
		forms.put(new Character((char) 0x0637), new char[]{});
		forms.put(new Character((char) 0x0638), new char[]{});
		forms.put(new Character((char) 0x0639), new char[]{});
		forms.put(new Character((char) 0x063A), new char[]{});
		forms.put(new Character((char) 0x0641), new char[]{});
		forms.put(new Character((char) 0x0642), new char[]{});
		forms.put(new Character((char) 0x0643), new char[]{});
		forms.put(new Character((char) 0x06A9), new char[]{});
		forms.put(new Character((char) 0x06AF), new char[]{});
		forms.put(new Character((char) 0x0644), new char[]{});
		forms.put(new Character((char) 0x0645), new char[]{});
		forms.put(new Character((char) 0x0646), new char[]{});
		forms.put(new Character((char) 0x0648), new char[]{});
		forms.put(new Character((char) 0x0647), new char[]{});
		forms.put(new Character((char) 0x0649), new char[]{});
		forms.put(new Character((char) 0x06CC), new char[]{});
        forms.put(new Character((char) 0x064A), new char[]{});
        forms.put(new Character((char) 0x0020), new char[]{});
        forms.put(new Character((char) 0x00A0), new char[]{});
        forms.put(new Character((char) 0x060C), new char[]{});
        forms.put(new Character((char) 0x0640), new char[]{});
        forms.put(new Character((char) 0x061F), new char[]{});
        forms.put(new Character((char) 0x0021), new char[]{});
        forms.put(new Character((char) 0x0028), new char[]{});
        forms.put(new Character((char) 0x0029), new char[]{});
        forms.put(new Character((char) 0xFD3F), new char[]{});
        forms.put(new Character((char) 0xFD3E), new char[]{});
        forms.put(new Character((char) 0x22), new char[]{});
        forms.put(new Character((char) 0x002E), new char[]{});
        forms.put(new Character((char) 0x002F), new char[]{});
        forms.put(new Character((char) 0x003A), new char[]{});
        forms.put(new Character((char) 0x22), new char[]{});
        forms.put(new Character((char) 0x00AB), new char[]{});
        forms.put(new Character((char) 0x00BB), new char[]{});
        forms.put(new Character((char) 0x200C), new char[]{});

        // All six pairs start with the same character, so a merge happens only when that character
        // is directly followed by one of the six second characters; for example the pair at index
        // 3 becomes ligatureForms[3].
        ligaturePairs = new char[6][];
        ligatureForms = new char[6];
        ligaturePairs[0] = new char[]{0x0651, 0x064B};
        ligatureForms[0] = 0xE82A;
        ligaturePairs[1] = new char[]{0x0651, 0x064C};
        ligatureForms[1] = 0xFC5E;
        ligaturePairs[2] = new char[]{0x0651, 0x064D};
        ligatureForms[2] = 0xFC5F;
        ligaturePairs[3] = new char[]{0x0651, 0x064E};
        ligatureForms[3] = 0xFC60;
        ligaturePairs[4] = new char[]{0x0651, 0x064F};
        ligatureForms[4] = 0xFC61;
        ligaturePairs[5] = new char[]{0x0651, 0x0650};
        ligatureForms[5] = 0xFC62;

        // Lists the single marks and also every ligatureForms value, because replaceLigatures runs
        // before shape's lookahead and a merged character must still be skipped like the marks it
        // replaced.
        diacritics = new Vector();
        diacritics.addElement(new Character((char) 0x064B));
        diacritics.addElement(new Character((char) 0x064C));
        diacritics.addElement(new Character((char) 0x064D));
        diacritics.addElement(new Character((char) 0x064E));
        diacritics.addElement(new Character((char) 0x064F));
        diacritics.addElement(new Character((char) 0x0650));
        diacritics.addElement(new Character((char) 0x0651));
        diacritics.addElement(new Character((char) 0x0652));
        diacritics.addElement(new Character((char) 0xFC5E));
        diacritics.addElement(new Character((char) 0xFC5F));
        diacritics.addElement(new Character((char) 0xFC60));
        diacritics.addElement(new Character((char) 0xFC61));
        diacritics.addElement(new Character((char) 0xFC62));
        diacritics.addElement(new Character((char) 0xE82A));
    }

	private static char[] emptyForms = new char[]{};

	/**
	 * Same as shape(text, false): the shaped text reversed, with no pair merging.
	 */
	public static String shape(String text) {
		return shape(text, false);
	}

	/**
	 * Worked case for a two-character string AB, both in forms, with B's slot 5 nonzero: at A
	 * nothing joins from behind and B accepts, so A's slot 3 is written and lastShapeJunction
	 * becomes A's slot 4; at B, if that flag is 1, slot 1 is written because B is last. Reversal
	 * then puts B's output first.
	 */
	public static String shape(String text, boolean noInvert) {
		StringBuffer buffer = new StringBuffer();
		// Merging mark pairs first can shorten the text, so every index below refers to the merged
		// characters.
		text = replaceLigatures(text);
		char[] sourceCharacters = text.toCharArray();
        // Set to 1 when the lookahead skipped a diacritic, so the next iteration, which lands on
        // that diacritic, does a fresh lookup instead of reusing nextForms, which then belongs to
        // the character after it.
        int esc = 0;
        char[] nextForms = null;
        char[] currentForms;
		// Holds the slot 4 value of the last table character written; diacritics and untabled
		// characters in between leave it unchanged.
		char lastShapeJunction = 0;
		for (int i = 0; i < sourceCharacters.length; i++) {
            // Reuses the previous iteration's lookahead, which was made for index i whenever esc
            // is 0 and nextForms is non-null.
            if (nextForms != null && esc == 0) {
                currentForms = nextForms;
            }
            else {
                // Fresh lookup; clearing esc means only the one skipped diacritic takes this path.
                currentForms = (char[]) forms.get(new Character(sourceCharacters[i]));
                esc = 0;
            }
			if (currentForms != null) {
				// Looks ahead only when a next character exists; on the last character the length
				// checks below decide the slot, whatever nextForms still holds.
				if (sourceCharacters.length > i + 1) {
					nextForms = (char[]) forms.get(new Character(sourceCharacters[i + 1]));
                    // a diacritic between two letters is skipped when looking for the next letter
                    if (nextForms == null && diacritics.contains(new Character(sourceCharacters[i + 1])) && sourceCharacters.length > i + 2) {
                    // For letter, mark, letter, the first letter's slot is chosen from the third
                    // character's slot 5; two marks in a row leave nextForms null, so the letter
                    // is treated as not joining onward.
                    nextForms = (char[]) forms.get(new Character(sourceCharacters[i + 2]));
                    esc = 1;
                    }

				}
				// The previous table character joins forward, so the choice is between slot 1 and
				// slot 2.
				if (lastShapeJunction == 1) {
					try {
						// When the next character is not in forms, nextForms is null and reading
						// slot 5 throws, as it does when the array is shorter than six; the catch
						// then writes the same slot as the no-join case.
						if (sourceCharacters.length == i + 1 || nextForms[5] == 0)
							buffer.append(currentForms[1]);
						else
							buffer.append(currentForms[2]);
					} catch (Exception x) {
						buffer.append(currentForms[1]);
					}
				} else {
					// No forward join from the previous character: slot 0 if the next one cannot
					// take a join, else slot 3.
					try {
						if (sourceCharacters.length == i + 1 || nextForms[5] == 0)
							buffer.append(currentForms[0]);
						else
							buffer.append(currentForms[3]);
					} catch (Exception x) {
						buffer.append(currentForms[0]);
					}
				}
				// Only the value 1 counts as joining in the test above; any other value behaves
				// like 0.
				lastShapeJunction = currentForms[4];
			} else {
				buffer.append(sourceCharacters[i]);
                // Cleared so the following character gets a fresh lookup rather than a lookahead
                // made before this one.
                nextForms = null;
			}
		}
        // Both branches reverse the buffer; noInvert true only adds the pair merge, which runs on
        // the unreversed buffer and reverses at its end.
        if (noInvert)
            return mapPresentationForms(buffer.toString());
        else
		    return buffer.reverse().toString();
	}

	/**
	 * For [x, p0, p1] where p0 p1 is pair 3: x is copied, the pair becomes ligatureForms[3], and
	 * the result has length 2. An empty or one-character string comes back with the same content.
	 */
	private static String replaceLigatures(String text) {
		char[] sourceCharacters = text.toCharArray();
		// Output is never longer than the input, since each step writes one character for one or
		// two read.
		char[] destCharacters = new char[sourceCharacters.length];
		int source = 0;
		int dest = 0;
		int i;
		
		// Stops one short so source + 1 stays in range; a last character left unpaired is copied
		// after the loop.
		while (source < sourceCharacters.length - 1) {
			boolean detected = false;
			// Linear search of the pairs; after the break, i is the matching index used below.
			for (i = 0; i < ligaturePairs.length; i++) {
				if (ligaturePairs[i][0] == sourceCharacters[source] && ligaturePairs[i][1] == sourceCharacters[source + 1]) {
					detected = true;
					break;
				}
			}
			if (detected) {
				destCharacters[dest] = ligatureForms[i];
				dest++;
				// Skipping both characters means a pair starting at the second one is not tried.
				source += 2;
			} else {
				destCharacters[dest] = sourceCharacters[source];
				dest++;
				source++;
			}
		}
		// Runs when the loop ended on the final character rather than past it, that is, the last
		// two were not merged.
		if (source < sourceCharacters.length) {
			destCharacters[dest] = sourceCharacters[source];
			dest++;
		}
		// Trims to the written length, which is one shorter per merge.
		return new String(destCharacters, 0, dest);
	}

    // Merges known pairs of presentation forms into single ligature characters, then reverses the result.
    static private String mapPresentationForms(String str) {
        // Same compaction as replaceLigatures: one output character per step, so the input length
        // bounds the output.
        char[] sourceCharacters = str.toCharArray();
		char[] destCharacters = new char[sourceCharacters.length];
		int source = 0;
		int dest = 0;

        // Every inner switch reads source + 1, so the loop must stop before the last character.
        while (source < sourceCharacters.length - 1) {
            // 0 means no merge; none of the merged values is 0, so it works as the sentinel.
            int code = 0;
            // Outer case is the first character, inner case the second; a first character without
            // a matching second leaves code at 0. For example 0xfedf followed by 0xfe8e yields
            // 0xFEFB and both are consumed.
            switch (sourceCharacters[source]) {
                case 0xfe91 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfea0:
                            code = 0xFC9C;
                            break;
                        case 0xfea4:
                            code = 0xFC9D;
                            break;
                        case 0xfea8:
                            code = 0xFC9E;
                            break;
                        case 0xfee2:
                            code = 0xFC08;
                            break;
                        case 0xfee4:
                            code = 0xFC9F;
                            break;
                        case 0xfef0:
                            code = 0xFC09;
                            break;
                        case 0xfef2:
                            code = 0xFC0A;
                            break;
                    }
                    break;
                case 0xfe92 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfeae:
                            code = 0xFC6A;
                            break;
                        case 0xfee6:
                            code = 0xFC6D;
                            break;
                        case 0xfef0:
                            code = 0xFC6E;
                            break;
                        case 0xfef2:
                            code = 0xFC6F;
                            break;
                    }
                    break;
                case 0xfe97 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfea0:
                            code = 0xFCA1;
                            break;
                        case 0xfea4:
                            code = 0xFCA2;
                            break;
                        case 0xfea8:
                            code = 0xFCA3;
                            break;
                        case 0xfee2:
                            code = 0xFC0E;
                            break;
                        case 0xfee4:
                            code = 0xFCA4;
                            break;
                        case 0xfef2:
                            code = 0xFC10;
                            break;
                    }
                    break;
                case 0xfe98 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfeae:
                            code = 0xFC70;
                            break;
                        case 0xfee6:
                            code = 0xFC73;
                            break;
                        case 0xfef0:
                            code = 0xFC74;
                            break;
                        case 0xfef2:
                            code = 0xFC75;
                            break;
                    }
                    break;
                case 0xfe9b :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfee2:
                            code = 0xFC12;
                            break;
                        case 0xfee4:
                            code = 0xFCA6;
                            break;
                    }
                    break;
                case 0xfe9f :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfee4:
                            code = 0xFCA8;
                            break;
                    }
                    break;
                case 0xfea3 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfee4:
                            code = 0xFCAA;
                            break;
                    }
                    break;
                case 0xfea7 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfee4:
                            code = 0xFCAC;
                            break;
                    }
                    break;
                case 0xfeb3 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfee4:
                            code = 0xFCB0;
                            break;
                    }
                    break;
                case 0xfeb7 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfee4:
                            code = 0xFD30;
                            break;
                    }
                    break;
                case 0xfed3 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfef0:
                            code = 0xFC31;
                            break;
                        case 0xfef2:
                            code = 0xFC32;
                            break;
                    }
                    break;
                case 0xfedf :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfe82:
                            code = 0xFEF5;
                            break;
                        case 0xfe84:
                            code = 0xFEF7;
                            break;
                        case 0xfe88:
                            code = 0xFEF9;
                            break;
                        case 0xfe8e:
                            code = 0xFEFB;
                            break;
                        case 0xfe9e:
                            code = 0xFC3F;
                            break;
                        case 0xfea0:
                            code = 0xFCC9;
                            break;
                        case 0xfea2:
                            code = 0xFC40;
                            break;
                        case 0xfea4:
                            code = 0xFCCA;
                            break;
                        case 0xfea6:
                            code = 0xFC41;
                            break;
                        case 0xfea8:
                            code = 0xFCCB;
                            break;
                        case 0xfee2:
                            code = 0xFC42;
                            break;
                        case 0xfee4:
                            code = 0xFCCC;
                            break;
                        case 0xfeec:
                            code = 0xFCCD;
                            break;
                        case 0xfef0:
                            code = 0xFC43;
                            break;
                        case 0xfef2:
                            code = 0xFC44;
                            break;
                    }
                    break;
                case 0xfee0 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfe82:
                            code = 0xFEF6;
                            break;
                        case 0xfe84:
                            code = 0xFEF8;
                            break;
                        case 0xfe88:
                            code = 0xFEFA;
                            break;
                        case 0xfe8e:
                            code = 0xFEFC;
                            break;
                    }
                    break;
                case 0xfee3 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfea0:
                            code = 0xFCCE;
                            break;
                        case 0xfea4:
                            code = 0xFCCF;
                            break;
                        case 0xfea8:
                            code = 0xFCD0;
                            break;
                        case 0xfee4:
                            code = 0xFCD1;
                            break;
                    }
                    break;
                case 0xfee7 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfea0:
                            code = 0xFCD2;
                            break;
                        case 0xfea4:
                            code = 0xFCD3;
                            break;
                        case 0xfea8:
                            code = 0xFCD4;
                            break;
                        case 0xfee2:
                            code = 0xFC4E;
                            break;
                        case 0xfee4:
                            code = 0xFCD5;
                            break;
                        case 0xfef0:
                            code = 0xFC4F;
                            break;
                        case 0xfef2:
                            code = 0xFC50;
                            break;
                    }
                    break;
                case 0xfee8 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfef0:
                            code = 0xFC8E;
                            break;
                        case 0xfef2:
                            code = 0xFC8F;
                            break;
                    }
                    break;
                case 0xfeeb :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfee4:
                            code = 0xFCD8;
                            break;
                    }
                    break;
                case 0xfef3 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfea0:
                            code = 0xFCDA;
                            break;
                        case 0xfea4:
                            code = 0xFCDB;
                            break;
                        case 0xfea8:
                            code = 0xFCDC;
                            break;
                        case 0xfee2:
                            code = 0xFC58;
                            break;
                        case 0xfee4:
                            code = 0xFCDD;
                            break;
                        case 0xfef0:
                            code = 0xFC59;
                            break;
                    }
                    break;
                case 0xfef4 :
                    switch (sourceCharacters[source + 1]) {
                        case 0xfeae:
                            code = 0xFC91;
                            break;
                        case 0xfee6:
                            code = 0xFC94;
                            break;
                        case 0xfef0:
                            code = 0xFC95;
                            break;
                    }
                    break;
            }
            // Unmatched: copy one character and retry from the next one, which may itself start a
            // pair.
            if (code == 0) {
                destCharacters[dest] = sourceCharacters[source];
                dest++;
                source++;
            } else {
                destCharacters[dest] = (char) code;
                dest++;
                // Both consumed; the second is not tried as the start of another pair.
                source += 2;
            }
        }
        // Copies the last character when the final step did not merge it.
        if (source < sourceCharacters.length) {
            destCharacters[dest] = sourceCharacters[source];
            dest++;
        }
        StringBuffer buffer = new StringBuffer(new String(destCharacters, 0, dest));
        // Reversal here matches the reversal shape applies in its other branch.
        return buffer.reverse().toString();
    }
}
