/*
 * A reusable cursor whose public fields serve two jobs. parseParams splits text such as
 * "a=1;b=\"x;y\"" into a name-to-value HashMap, walking a char array with position and limit and
 * marking each token with start and end. dispatchScroll reads the same fields as a pending scroll
 * request: end as a jump target, flag as a pending smooth scroll, data as the interpolator and
 * start as the duration. Parsing overwrites data, position, limit, start and end, so it also
 * replaces any pending scroll state.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

public final class ParamParser {
    public Object data;
    public int position;
    public int limit;

    public int start;

    public int end = -1;

    public boolean flag = false;

    /**
     * With capacity 1, end keeps its -1 default and start is Integer.MIN_VALUE, so dispatchScroll
     * does nothing until the fields are set; any other value zeroes start and end.
     */
    public ParamParser(int capacity) {
        switch (capacity) {
            case 1: {
                data = null;
                position = 0;
                limit = 0;
                start = Integer.MIN_VALUE;

                break;
            }
            default: {
                data = null;
                position = 0;
                limit = 0;
                start = 0;
                end = 0;

                break;
            }
       }
    }

    // Returns the whitespace-trimmed text between start and end, optionally without surrounding quotes.
    public String readToken(boolean trim) {
        // The bounds narrow in place, so after the call start and end mark the returned text; for
        // example "  \"ab\"  " with trim set gives ab.
        while ((start < end) && Character.isWhitespace(((char[])data)[start])) {
            start++;
        }
        while ((end > start) && Character.isWhitespace(((char[])data)[end-1])) {
            end--;
        }
        if (trim && (end-start >= 2)
            && (((char[])data)[start] == '"') && (((char[])data)[end-1] == '"')) {
            start++;
            end--;
        }
        if (end > start) {
            return new String((char[])data, start, end-start);
        }
        return null;
    }

    /**
     * Names are lowercased when flag is set. A name without '=' maps to null, an empty name is
     * skipped, and a repeated name keeps its last value.
     */
    public HashMap parseParams(String input, char separator) {
        if (input == null) {
            return new HashMap();
        }

        char[] chars = input.toCharArray();
        if (chars == null) {
            return new HashMap();
        }
        int length = chars.length;
        HashMap params = new HashMap();

        data = chars;
        position = 0;
        limit = length;

        while (position < limit) {
            String name = null;
            String value = null;

            {
                // The name ends at the first '=' or separator, or at the end of the input.
                char[] terminators = {'=', separator};

                start = position;
                end = position;

                int ch, match;

                atl: while (true) {
                    do {
                        if (position >= limit) {
                            break atl;
                        }

                        ch = ((char[])data)[position];
                        match = 0;
                        while (match < 2) {// 2 = terminators.length
                            if (ch == terminators[match]) {
                                break atl;
                            }
                            match ++;
                        }
                    } while (!true);

                    position ++;
                    end ++;
                }

                name = readToken(false);
            }

            // Only an '=' right after the name starts a value; otherwise the cursor is on a
            // separator or at the end.
            if ((position < limit) && (chars[position] == '=')){
                position ++;

                char[] terminators = {separator};

                start = position;
                end = position;

                int ch;

                int 
                    q = 0
                    ,
                    slash = 0;

                // Separators inside quotes do not end the value; a backslash escapes the next quote.
                atl: while (position < limit) {
                    ch = ((char[])data)[position];
                    if (q == 0 && ch == terminators[0]) {
                        break atl;
                    }

                    if (slash == 0 && ch == '"') {
                        q ^= 1;
                    }

                    if (slash == 0 && ch == '\\') {
                        slash = 1;
                    }
                    else {
                        slash = 0;
                    }

                    end ++;

                    position ++;
                }

                value = readToken(true);
                if (value != null) {
                    try {
                        // If decoding throws UnsupportedEncodingException, the value keeps its
                        // undecoded text.
                        value = TextDecoder.decode(value);
                    } catch (UnsupportedEncodingException ignored) {}
                }
            }

            // Skipping the separator starts the next pair; leading spaces there are trimmed later
            // by readToken.
            if ((position < limit) && (chars[position] == separator)){

                position ++;
            }

            if (name != null && name.length() > 0) {
                if (flag) {
                    name = name.toLowerCase(Locale.ENGLISH);
                }

                params.put(name, value);
            }
        }

        return params;
    }

    public void dispatchScroll(ScrollingList recyclerView) {
        Interpolator interpolator;

        // A pending jump takes priority, and it clears both the jump and any pending smooth
        // scroll.
        if (end >= 0) {
            int position = end;

            end = -1;

            recyclerView.jumpToPosition(position);
            flag = false;
            return;
        }
        else{
            if (flag) {
                interpolator = (Interpolator)data;

                // Both error paths return with flag still set, so the smooth scroll stays pending.
                if (interpolator != null && start < 1) {
                    ErrorReporter.illegalState("If you provide an interpolator, you must set a positive duration");
                    return;
                }

                if (start >= 1) {
                    // position and limit are passed through with start as the duration, and flag
                    // is cleared only after a successful call.
                    recyclerView.flinger.smoothScrollBy(position, limit, start, interpolator);
                    flag = false;
                    return;
                }
                else{
                    ErrorReporter.illegalState("Scroll duration must be a positive number");
                    return;
                }
            }
        }
    }
}
