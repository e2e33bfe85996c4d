/*
 * Exports every table in the SYAM schema as INSERT statements into dump.sql, after lines that set
 * the schema and drop VERSIONINFO. main reads the table list from database metadata, moves the
 * tables named in tableOrder to the front in that order and leaves VERSIONINFO out. It then
 * queries each table and builds one INSERT per row, quoting values by the rules in DataTypes. The
 * PrintWriter and the DbConnection are shared across all tables, and the statement and connection
 * are closed in the finally block.
 */
package com.seltelin.dbdump;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dump {

    Dump() {
        
    }

    public static void main(String[] args) {
        DbConnection conn = new DbConnection("org.apache.derby.jdbc.ClientDriver", "jdbc:derby://localhost:1527/syamdb;dataEncryption=true;bootPassword=<BOOT_PASSWORD>", "syam", "<DB_PASSWORD>");
        Statement stmt = null;
        File dump = new File("dump.sql");
        PrintWriter out = null;
        try{
            out = new PrintWriter(new FileWriter(dump));
            out.println("SET SCHEMA SYAM;");
            out.println("DROP TABLE IF EXISTS VERSIONINFO;");
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            DatabaseMetaData dmd = conn.getConnection().getMetaData();
            // A "%" pattern with null catalog, schema and types lists every table the connection
            // can see. The loop below keeps only those whose schema is SYAM.
            ResultSet rs = dmd.getTables(null, null, "%", null);
            List tables = new ArrayList();
            List tableOrder = new ArrayList();
            
            // Tables listed here are exported first, in this order; the rest follow
            tableOrder.add("MANAGEDSYSTEMS");
            tableOrder.add("RAIDCONTROLLERS");
            tableOrder.add("AMTCLIENTS");
            tableOrder.add("EVENTRECORDS");
            tableOrder.add("SITEINFO");
            tableOrder.add("SITEEVENTLOG");
            tableOrder.add("PENDINGJOBS");
            
            while(rs.next()){
                if("SYAM".equals(rs.getString("TABLE_SCHEM"))) {
                    tables.add(rs.getString("TABLE_NAME"));
                }
            }

            Iterator it = null;
            List tmpTables = new ArrayList();
            it = tableOrder.iterator();
            
            // Copies the prioritised names that exist. For example, with tables [A, SITEINFO,
            // MANAGEDSYSTEMS], tmpTables becomes [MANAGEDSYSTEMS, SITEINFO], and removeAll and
            // addAll then append A, giving [MANAGEDSYSTEMS, SITEINFO, A].
            while(it.hasNext()){
                String t = (String)it.next();
                if(tables.contains(t)){
                    tmpTables.add(t);
                }
            }
            
            tables.removeAll(tmpTables);
            tmpTables.addAll(tables);
            tables = tmpTables;
            tables.remove("VERSIONINFO");
            it = tables.iterator();

            while(it.hasNext()){
                // Takes a new statement per table through getStatement, which replaces the
                // connection each time.
                stmt = conn.getStatement();
                String table = (String)it.next();
                rs = stmt.executeQuery("SELECT * FROM " + table);
                System.out.println("exporting table: " + table);
                while(rs.next()) {
                    String sql = new String();
                    String sqlvals = new String();
                    String sqlcols = new String();
                    ResultSetMetaData rsmd = rs.getMetaData();
                    // The table name written into the INSERT comes from the result metadata of the
                    // first column, not from the table list.
                    table = rsmd.getTableName(1);
                    for (int i=1; i <= rsmd.getColumnCount(); i++){
                        String column = rsmd.getColumnName(i);
                        String type = rsmd.getColumnTypeName(i);
                        int jdbcType = rsmd.getColumnType(i);
                        // Quoting is decided by either the driver's type name or the JDBC code,
                        // with CLOB added because DataTypes does not list it.
                        boolean quote = DataTypes.needsQuotes(type) || DataTypes.needsQuotes(jdbcType) || jdbcType == Types.CLOB;
                        String value = rs.getString(i);
                        sqlcols += column + ",";
                        //Figure out if quotes are needed
                        if(value != null) {
                            if(quote) {sqlvals += "'";}
                            if(value != null){ sqlvals += value.replaceAll("'", "''"); }
                            if(quote) {sqlvals += "'";}
                        } else {
                            // Concatenating null appends the text null, so SQL NULL is written
                            // unquoted.
                            sqlvals += null;
                        }
                        sqlvals += ",";
                    }
                    // Removes the trailing comma that the loop leaves on each list.
                    sqlcols = sqlcols.replaceFirst(",$", "");
                    sqlvals = sqlvals.replaceFirst(",$", "");
                    sql = "INSERT INTO " + table + "(" + sqlcols +") VALUES(" + sqlvals + ");";
                    out.println(sql);
                    out.flush();
                }
            }


        } catch (Exception e){
            e.printStackTrace();
        } finally {
            try{if (stmt != null) stmt.close();
            conn.close();} catch (SQLException ex) { ex.printStackTrace();}
            stmt = null;
            conn = null;
        }
    }

}
