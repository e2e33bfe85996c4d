/*
 * Maps JDBC type codes to their names and decides which column types get their values wrapped in
 * single quotes when written as SQL literals. The constants repeat the java.sql.Types codes.
 * getTypeString turns a code back into its name. The two needsQuotes overloads apply the same rule
 * for character and date/time types, one to a code and one to a type name, so a caller can check
 * either.
 */
package com.seltelin.dbdump;

public class DataTypes {
    public static final int BIT = -7;
    public static final int TINYINT = -6;
    public static final int BIGINT = -5;
    public static final int LONGVARBINARY = -4;
    public static final int VARBINARY = -3;
    public static final int BINARY = -2;
    public static final int LONGVARCHAR = -1;
    public static final int NULL = 0;
    public static final int CHAR = 1;
    public static final int NUMERIC = 2;
    public static final int DECIMAL = 3;
    public static final int INTEGER = 4;
    public static final int SMALLINT = 5;
    public static final int FLOAT = 6;
    public static final int REAL = 7;
    public static final int DOUBLE = 8;
    public static final int VARCHAR = 12;
    public static final int DATE = 91;
    public static final int TIME = 92;
    public static final int TIMESTAMP = 93;
    public static final int OTHER = 1111;

    public DataTypes() {
    }

    /**
     * Checks the code against each constant in turn. An unlisted code, such as that of a CLOB
     * column, yields an empty string rather than an exception.
     */
    public static String getTypeString(int type) {
        if (type == BIT) return "BIT";
        else if (type == TINYINT) return "TINYINT";
        else if (type == BIGINT) return "BIGINT";
        else if (type == LONGVARBINARY) return "LONGVARBINARY";
        else if (type == VARBINARY) return "VARBINARY";
        else if (type == BINARY) return "BINARY";
        else if (type == LONGVARCHAR) return "LONGVARCHAR";
        else if (type == NULL) return "NULL";
        else if (type == CHAR) return "CHAR";
        else if (type == NUMERIC) return "NUMERIC";
        else if (type == DECIMAL) return "DECIMAL";
        else if (type == INTEGER) return "INTEGER";
        else if (type == SMALLINT) return "SMALLINT";
        else if (type == FLOAT) return "FLOAT";
        else if (type == REAL) return "REAL";
        else if (type == DOUBLE) return "DOUBLE";
        else if (type == VARCHAR) return "VARCHAR";
        else if (type == DATE) return "DATE";
        else if (type == TIME) return "TIME";
        else if (type == TIMESTAMP) return "TIMESTAMP";
        else if (type == OTHER) return "OTHER";
        else return "";
    }

    /**
     * True only for CHAR, VARCHAR, LONGVARCHAR, DATE, TIME and TIMESTAMP. Numeric, binary and
     * other codes give false, so their values are written without quotes.
     */
    public static boolean needsQuotes(int type) {
        if((type == DataTypes.CHAR) || (type == DataTypes.VARCHAR) || (type == DataTypes.LONGVARCHAR) || (type == DataTypes.DATE) || (type == DataTypes.TIMESTAMP) || (type == DataTypes.TIME)) {return true;}
        else {return false;}
    }

    /**
     * Matches the exact upper-case names of the same six types, so a name like "varchar" or
     * "CHARACTER" gives false. The name must be non-null, since equals is called on it.
     */
    public static boolean needsQuotes(String type) {
        if((type.equals("CHAR")) || (type.equals("VARCHAR")) || (type.equals("LONGVARCHAR")) || (type.equals("DATE")) || (type.equals("TIMESTAMP")) || (type.equals("TIME"))) {return true;}
        else {return false;}
    }

}
