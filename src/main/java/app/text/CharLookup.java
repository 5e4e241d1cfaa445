/*
 * Looks up a character's string array in one shared static table.
 */
package app.text;

public final class CharLookup {

    private CharLookup() {
        super();
    }


    public static String[] lookup(char c) {
        return CharLookupTables.table.lookup(c);
    }

}
