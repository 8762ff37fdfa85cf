/*
 * String class names the migration uses to look up, drop and create each Realm table.
 */
package app.db;

public class TableNames {
    public static final String userTable = "User";
    public static final String umengMessageTable = "UmengMessage";
    public static final String searchHistoryTable = "SearchHistory";
    public static final String applyICBCCardInfoTable = "ApplyICBCCardInfo";
}
