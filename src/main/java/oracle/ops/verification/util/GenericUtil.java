package oracle.ops.verification.util;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parsing of KEY=VALUE strings and tagged blocks.
 */
public class GenericUtil {

    /**
     * Finds the value of KEY=VALUE where KEY starts the string or follows
     * white space; the value runs up to the next white space.
     * @param str the string
     * @param key the key
     * @return the value, null where the key is absent
     * @throws ParsingException where there is no string to parse
     */
    public static String getValueByKey(String str, String key) throws ParsingException {
        if (str == null)
            throw new ParsingException("Nothing to parse for " + key);
        Matcher m = Pattern.compile("(?:^|\\s)" + Pattern.quote(key) + "=(\\S*)").matcher(str);
        return m.find() ? m.group(1) : null;
    }

    /**
     * @return the value of KEY=VALUE as int
     * @throws ParsingException where the key is absent or its value not a number
     */
    public static int getIntValueByKey(String str, String key) throws ParsingException {
        String value = getValueByKey(str, key);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ParsingException("No number for " + key + " in: " + str);
        }
    }

    /**
     * @return the texts between each begin tag and the end tag that follows it
     * @throws ParsingException where an end tag is missing
     */
    public static Vector getAllStrByTags(String str, String begin, String end)
        throws ParsingException
    {
        Vector found = new Vector();
        int from = str.indexOf(begin);
        while (from >= 0) {
            int to = str.indexOf(end, from + begin.length());
            if (to < 0)
                throw new ParsingException("Missing " + end + " after " + begin);
            found.add(str.substring(from + begin.length(), to));
            from = str.indexOf(begin, to + end.length());
        }
        return found;
    }
}
