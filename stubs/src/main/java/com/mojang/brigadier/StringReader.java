// Stand-in for Brigadier's StringReader: a cursor over a string that reads words and numbers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isUnquotedChar(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException { return readNumber("integer", Integer::parseInt); }
    public double readDouble() throws CommandSyntaxException { return readNumber("double", Double::parseDouble); }

    // Reads the run of number characters at the cursor and converts it with parser.
    private <T> T readNumber(String kind, Function<String, T> parser) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (peek() >= '0' && peek() <= '9' || peek() == '-' || peek() == '.')) {
            skip();
        }
        String number = string.substring(start, cursor);
        // The stub's exception holds only a message, while Brigadier's reader builds its error
        // with context, so there it also carries the input text and cursor position.
        if (number.isEmpty()) throw new CommandSyntaxException("Expected " + kind);
        try {
            return parser.apply(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid " + kind + " '" + number + "'");
        }
    }

    private static boolean isUnquotedChar(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
