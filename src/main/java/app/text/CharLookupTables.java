/*
 * Holds the single CharTable instance that CharLookup queries, created once when this class
 * initializes.
 */
package app.text;

final class CharLookupTables {

    static final CharTable table = new CharTable();


    private CharLookupTables() {
        super();
    }

}
