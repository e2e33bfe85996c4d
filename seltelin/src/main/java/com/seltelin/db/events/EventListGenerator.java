package com.seltelin.db.events;

import com.seltelin.db.SyAMDAO;
import com.seltelin.i18n.I18nDate;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.smc.event.EventLogEntry;
import com.seltelin.smc.event.EventProcess;
import com.seltelin.utils.StringUtil;
import com.seltelin.utils.XmlUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Builds a filtered, paged event list from EventRecords left-joined to ManagedSystems, both as XML
 * text and as EventLogEntry beans. Filter setters append SQL fragments that are ANDed together.
 * Paging is keyset-based: it remembers the sort column value and EventRecord_ID of the first and
 * last row shown. All of this is instance state that every build reads and rewrites.
 */
public class EventListGenerator {
    private static Logger log = Logger.getLogger(EventListGenerator.class);

    /**
     * Report format codes; 1 is CSV and has no constant. The format picks the escaping in
     * getValidString and whether the row count is capped.
     */
    public static final int HTML_REPORT = 2;

    public static final int XML_REPORT = 3;

    private Locale currentLocale = null;

    private ResourceBundle rb = null;

    private DateFormat df = null;

    private StringBuffer xmlBuffer = null;

    private ArrayList filterClauses = null;

    /**
     * Stays -1 until setReportFormat is called; while it is -1, getValidString returns "" for
     * every text column.
     */
    private int _reportFormat = -1;

    /**
     * 1 is numeric IP, 2 host name, 3 event ID, 4 category. Any other value adds no ORDER BY and
     * keeps no paging pointers.
     */
    private int _sortKey = -1; // no sort key specified (default)

    // default paging size
    private int _pageSize = 250;

    /**
     * Paging pointers use -1, or "" for host names, to mean unset. A pointer counts as set only
     * when above zero or non-empty. Each next/prev pair belongs to one sort key and is used with
     * the matching event ID as tie-breaker.
     */
    private int _nextEventID = -1;

    private int _prevEventID = -1;

    private String _nextHostName = "";

    private String _prevHostName = "";

    private long _nextIPAddress = -1;

    private long _prevIPAddress = -1;

    private int _nextCategory = -1;

    private int _prevCategory = -1;

    private ArrayList _eventLogEntries = null;

    private ArrayList _unorderedList = null;

    // whether (or not) the EventRecordsProcesses table is needed
    private boolean _useERP = false;

    // the 'filter2' criteria
    private int _criteria2Type = -1;

    private int _filter2Selection = -1;

    private String _filter2SubSelection = "";

    private String _filter2Txt = "";

    private int _filter2Operator = -1;

    /**
     * When true, filter2 operators are inverted and LIKE becomes NOT LIKE.
     */
    private boolean _not = false;

    // initialize the necessary vars, one time only
    public EventListGenerator() throws Exception {
        // first get language defaults
        currentLocale = LocaleKeys.getInstance().getCurrentLocale();
        // The locale is fixed at construction; category labels use this bundle for the life of the
        // instance.
        rb = ResourceBundle.getBundle("com/syam/i18n/Resources", currentLocale);
        df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM, currentLocale);

        // instance the necessary buffer
        xmlBuffer = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");

        filterClauses = new ArrayList();
        _unorderedList = new ArrayList();
        _eventLogEntries = new ArrayList();
    }

    // getEventList() build the event list (collection) and returns it
    public ArrayList getEventList() throws Exception {
        // clear collections first
        clearLists();

        // parse data into object
        buildEvents();

        // Returns the same list object on every call; the next build clears and refills it, so
        // callers holding it see it change.
        return _eventLogEntries;
    }

    // getEventListAsXML() build the event list in XML format and return it
    public StringBuffer getEventListAsXML() throws Exception {
        // clear collections first
        clearLists();

        // parse data into object
        buildEvents();

        // Returns the same buffer on every call. After a failed build it is empty, without even
        // the XML header.
        return xmlBuffer;
    }

    // clears out the collections for reuse
    private void clearLists() {
        try {
            _eventLogEntries.clear();
        } catch (Exception e) {
        }
        try {
            _unorderedList.clear();
        } catch (Exception e) {
        }
    }

    // doubles single quotes so values can be embedded in SQL string literals
    private static String escapeSql(String strVal) {
        if (strVal == null) {
            return null;
        }
        // Example: O'Brien becomes O''Brien, which stays inside a single-quoted literal.
        return strVal.replace("'", "''");
    }

    // renders a value as an SQL numeric literal (NULL when not a number)
    private static String toSqlNumber(String strVal) {
        if (strVal == null) {
            return "NULL";
        }
        try {
            // Examples: " 42 " gives 42, "1e3" gives 1000, "abc" gives NULL. A comparison against
            // NULL is never true, so a non-numeric value matches no rows.
            return new BigDecimal(strVal.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return "NULL";
        }
    }

    // setReportFormat() used to indicate what the final report should look
    // like. Legal Integer values are 1 (CSV), HTML_REPORT and XML_REPORT
    public void setReportFormat(int i) {
        // Any value other than 1, 2 or 3 makes every text column come out empty; only XML_REPORT
        // lifts the row cap.
        _reportFormat = i;
    }

    // setEventCategory indicate EventCategory
    public void setEventCategory(int i) {
        // Clauses accumulate until clearFilters. Calling setEventCategory(2) and then
        // setEventCategory(3) ANDs both, so nothing matches.
        filterClauses.add("E.EventCategory = " + i);
    }

    // setEventType() indicate EventType
    public void setEventType(int i) {
        filterClauses.add("E.EventType = " + i);
    }

    // setCurrentValue identifies the "CurrentValue" for report
    public void setCurrentValue(int i) {
        // The test is strictly greater, so setCurrentValue(0) drops rows whose value is 0.
        filterClauses.add("E.CurrentValue > " + i);
    }

    // setResourceType() allows for building dynamic SQL for "type" searches
    public void setResourceType(int i) {
        filterClauses.add("E.ResourceType = " + i);
    }

    // setResourceHealth() allows for building dynamic SQL for "health" searches
    public void setResourceHealth(int i) {
        filterClauses.add("E.ResourceHealth = " + i);
    }

    // setEventDescription() allows for building dynamic SQL for "description"
    // searches
    public void setEventDescription(String strVal) {
        // The literal text "null" is treated like a missing value and gives LIKE '%%', which
        // matches every non-null description.
        if (strVal == null || strVal.equals("null")) // paranoid checking
            strVal = "";
        filterClauses.add("upper(E.EventDescription) LIKE upper('%" + escapeSql(strVal)
                + "%')");
    }

    // setCpuUsage() allows for invoking Process Analysis inner join
    public void setCpuUsage(int i) {
        // Turns on the inner join to EventRecordProcesses for the rest of this instance's builds.
        // Events without process rows drop out, and an event with several matching process rows is
        // returned once per row.
        _useERP = true;
        filterClauses.add("P.CpuUsage > " + i);
    }

    // setMemoryUsage() allows for invoking Process Analysis inner join
    public void setMemoryUsage(int i) {
        _useERP = true;
        filterClauses.add("P.MemoryUsage > " + i);
    }

    // setName() allows for invoking Process Analysis inner join
    public void setName(String strVal) {
        _useERP = true;
        filterClauses.add("upper(P.Name) LIKE upper('%" + escapeSql(strVal) + "%')");
    }

    // setOperatingSystemContains() allows for building dynamic SQL clauses
    public void setOperatingSystemContains(String strVal) {
        if (strVal == null || strVal.equals("null")) // paranoid checking
            strVal = "";
        filterClauses
                .add("upper(M.OperatingSystem) LIKE upper('%" + escapeSql(strVal) + "%')");
    }

    // setIPAddress() allows for building dynamic SQL for explicit "ip"
    public void setIPAddress(String strVal) {
        // Exact match on the stored text, with no case folding.
        filterClauses.add("M.IPAddress = '" + escapeSql(strVal) + "'");
    }

    // setStartDate() allows for building dynamic SQL for range searches (start)
    public void setStartDate(long lVal) {
        // Both date bounds are inclusive and compare against the raw EventTS long.
        filterClauses.add("E.EventTS >= " + lVal);
    }

    // setEndDate() allows for building dynamic SQL for range searched (end)
    public void setEndDate(long lVal) {
        filterClauses.add("E.EventTS <= " + lVal);
    }

    // setLocation allows for building dynamic SQL for "location" searches
    public void setLocation(int i) {
        filterClauses.add("M.Location  = " + i);
    }

    // setFunction allows for building dynamic SQL for "function" searches
    public void setFunction(int i) {
        filterClauses.add("M.SysFunction  = " + i);
    }

    // setOperatingSystem allows for building dynamic SQL for 'os' searches
    public void setOperatingSystem(String strVal) {
        filterClauses.add("M.OperatingSystem  = '" + escapeSql(strVal) + "'");
    }

    // setOverallHealth allows for building dynamic SQL for 'health' searches
    public void setOverallHealth(int i) {
        filterClauses.add("M.OverallHealth  = " + i);
    }

    // setFilter2Selection indicates Filter2 (Integer code) selected
    public void setFilter2Selection(int i) {
        // The filter2 values are only stored here; BuildFilter2SQL combines them at build time.
        _filter2Selection = i;
    }

    // setFilter2SubSelection indicates subselection (String code) selected
    public void setFilter2SubSelection(String strVal) {
        _filter2SubSelection = strVal;
    }

    // setFilter2Text indicates text entered for filter2 (String code)
    public void setFilter2Text(String strVal) {
        _filter2Txt = strVal;
    }

    // setFilter2Operator indicates operator entered for filter2 (Integer code)
    public void setFilter2Operator(int i) {
        _filter2Operator = i;
    }

    // setCriteria2Type() is used to indicate whether the
    // second criteria group is to be "added to" or "excepted from" the first
    // criteria set
    // legal Integer values are: 1 (the default or 'add' mode) or
    // 2 (the 'except' mode)
    public void setCriteria2Type(int i) {
        // Values other than 1 or 2 leave the previous mode unchanged.
        switch (i) {
        case 1:
            _not = false;
            break;
        case 2:
            _not = true;
            break;
        default:
            break;
        }
    }

    // setPagingSize() should be invoked to indicate how many MS records per
    // page
    public void setPagingSize(int i) {
        // Non-XML builds fetch one row more than this; the extra row only signals that a next page
        // exists.
        _pageSize = i;
    }

    // setNextEventID/getNextEventID invoked/read when paging *forward*
    public void setNextEventID(int i) {
        // prev will be invalid - newest 'next' page supercedes
        _prevEventID = -1;
        // Setting a forward pointer clears the backward one so that buildEvents takes the forward
        // branch.
        _nextEventID = i;
    }

    public int getNextEventID() {
        return _nextEventID;
    }

    // setPrevEventID() should be invoked when using Eventid for browsing back
    public void setPrevEventID(int i) {
        // next will be invalid - newest 'prev' page supercedes
        _nextEventID = -1;
        _prevEventID = i;
    }

    public int getPrevEventID() {
        return _prevEventID;
    }

    // setNextHostName/getNextHostName invoked/read when paging *forward*
    public void setNextHostName(String strVal) {
        // prev will be invalid - newest 'next' page supercedes
        _prevHostName = "";
        _nextHostName = strVal;
    }

    public String getNextHostName() {
        return _nextHostName;
    }

    // setPrevHostName() should be invoked when using HostName for browsing back
    public void setPrevHostName(String strVal) {
        // next will be invalid - newest 'prev' page supercedes
        _nextHostName = "";
        _prevHostName = strVal;
    }

    public String getPrevHostName() {
        return _prevHostName;
    }

    // setNextIPAddress/getNextIPAddress invoked/read when paging
    // *forward*
    public void setNextIPAddress(long i) {
        // prev will be invalid - newest 'next' page supercedes
        _prevIPAddress = -1;
        _nextIPAddress = i;
    }

    public long getNextIPAddress() {
        return _nextIPAddress;
    }

    // setPrevIPAddress() should be invoked when using numeric IP for browsing
    // back
    public void setPrevIPAddress(long i) {
        // next will be invalid - newest 'prev' page supercedes
        _nextIPAddress = -1;
        _prevIPAddress = i;
    }

    public long getPrevIPAddress() {
        return _prevIPAddress;
    }

    // setNextCategory/getNextCategory invoked/read when paging *forward*
    public void setNextCategory(int i) {
        // prev will be invalid - newest 'next' page supercedes
        _prevCategory = -1;
        _nextCategory = i;
    }

    public int getNextCategory() {
        return _nextCategory;
    }

    // setPrevCategory() should be invoked when using Category for browsing back
    public void setPrevCategory(int i) {
        // next will be invalid - newest 'prev' page supercedes
        _nextCategory = -1;
        _prevCategory = i;
    }

    public int getPrevCategory() {
        return _prevCategory;
    }

    // clear out last known pointer values (first page)
    // should be invoked prior to redisplay of first page
    public void clearPageValues() {
        // Leaves the filters untouched; only the paging pointers are reset.
        clearPrevPageValues();
        clearNextPageValues();
    }

    private void clearPrevPageValues() {
        _prevCategory = -1;
        _prevIPAddress = -1;
        _prevHostName = "";
        _prevEventID = -1;
    }

    private void clearNextPageValues() {
        _nextCategory = -1;
        _nextIPAddress = -1;
        _nextHostName = "";
        _nextEventID = -1;
    }

    // clearFilters() clears the filter criteria list
    public void clearFilters() {
        // Clears only the filterClauses list; the filter2 fields, the process join flag and the
        // paging pointers keep their values.
        filterClauses.clear();
    }

    // sortKey methods
    public void setSortKey(int i) {
        _sortKey = i;
    }

    public int getSortKey() {
        return _sortKey;
    }

    // getProcesses() returns the processes recorded for an event record
    public ArrayList getProcesses(int eventRecordId, int sortKey) {
        // Returns null when no connection can be had or the query fails, and an empty list when
        // the event has no process rows.
        ArrayList processes = null;
        Connection con = null;
        ResultSet rs = null;
        String query = "SELECT Pid, CpuUsage, MemoryUsage, Name FROM EventRecordProcesses E WHERE E.EventRecord_ID = "
                + eventRecordId;
        String currentQuery = "";

        // instance our array list object
        processes = new ArrayList();

        // build query based on sort key params (256 sorts by CPU usage)
        currentQuery = query;
        // Key 256 sorts by CPU usage; every other key, including -1, sorts by memory usage.
        if (sortKey == 256) {
            currentQuery = query + " ORDER BY CpuUsage DESC";
        } else {
            currentQuery = query + " ORDER BY MemoryUsage DESC";
        }

        // open connection
        SyAMDAO ca = null;
        try {
            // obtain handle to database
            ca = new SyAMDAO();
            con = ca.getConnection(false);
        } catch (Exception e) {
            return null;
        }
        // grab a connection and search...
        try {
            ca.setStatementObject(con.createStatement(
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY));
            rs = ca.executeSelect(currentQuery, "getProcesses");
            // populate collection with data stored in 'real fields'
            while (rs.next()) {
                int mPid = rs.getInt("Pid");
                int RpCpuUsage = rs.getInt("CpuUsage");
                int RpMemoryUsage = rs.getInt("MemoryUsage");
                String RpName = rs.getString("Name");

                // add the process to the collection
                processes.add(new EventProcess(mPid, RpCpuUsage, RpMemoryUsage,
                        RpName));
            }

            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                ca.closeConnection();
            } catch (Exception e) {
            }
            try {
                con.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            processes = null;
        } finally {
            // Each close has its own try so that one failure doesn't skip the next.
            try {
                ca.closeConnection();
            } catch (Exception e) {
            }
            try {
                con.close();
            } catch (Exception e) {
            }
        }
        return processes;
    }

    private void buildEvents() {

        // Each build starts a fresh document, so the header written by the constructor is replaced
        // rather than repeated.
        xmlBuffer.setLength(0);
        xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        xmlBuffer.append("<Events>\r\n");
        // Returns "" when _filter2Selection is not 0 to 13, and then nothing is added to the WHERE
        // clause.
        String filter2SQL = BuildFilter2SQL(_filter2Selection,
                _filter2SubSelection, _filter2Operator, _filter2Txt, _not);

        // Stuff used for the DB Connection
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        // Temp Vars
        String query = "";
        String subQuery = "";
        String queryEnd = "";
        SyAMDAO ca = null;
        try {
            // obtain handle to database
            ca = new SyAMDAO();
        } catch (Exception e) {
            // if things go bad, just skip this event
            xmlBuffer.setLength(0);
            // Any failure leaves xmlBuffer empty and the entry list as cleared, instead of
            // throwing.
            return;
        }

        query = "SELECT E.EventRecord_ID, E.EventTS, E.EventCategory, E.EventDescription, M.IPAddress, M.NumericIPAddress, M.Name, M.ManagedSystem_ID, E.ResourceType FROM EventRecords E LEFT JOIN ManagedSystems M on M.ManagedSystem_ID = E.ManagedSystem_ID ";
        if (_useERP == false) {
            subQuery = "";
        } else {
            // prepare to search event record processes also
            subQuery = "INNER JOIN EventRecordProcesses P on E.EventRecord_ID = P.EventRecord_ID ";
        }
        queryEnd = "";
        query += subQuery;
        query += queryEnd;
        // Starting from an always-true condition lets each filter be appended with " AND " without
        // tracking which one comes first.
        String include = "WHERE 1=1";

        try { // stmt areas
            con = ca.getConnection(false);
        } catch (Exception e) {
            // if things go bad, just skip this event
            xmlBuffer.setLength(0);
            try {
                con.close();
            } catch (Exception e2) {
            }
            return;
        }
        try {
            stmt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);

            if (_reportFormat == XML_REPORT) {
                // if XML, send entire result set
            } else {
                // if HTML or CSV, send only pagesize+1
                stmt.setMaxRows(_pageSize + 1); // +1 to satisfy
                // caller's overflow
                // check
            }

            ca.setStatementObject(stmt);

            // now add the filter2SQL clause
            if (filterClauses.isEmpty()) {
                // do nothing in event search
            } else {
                for (int i = 0; i < filterClauses.size(); i++) {
                    String tmpStr = ((String) filterClauses.get(i)).trim();
                    // Blank clauses are skipped so they don't leave a dangling AND.
                    if (tmpStr.length() > 0) {
                        include += " AND " + tmpStr;
                    }
                }
            }
            // add the filter2 to the filter1 sql
            if (filter2SQL.trim().length() > 0) {
                include += " AND " + filter2SQL.trim();
            }

            /*
             * now add additional criteria if using paging (this strategy
             * assumes DISTINCT values in the order by columns) redo query sort
             * based on the input selection if evidence of a new paging control
             * is present provide a default sort if first time/initialization
             */

            // flag determines whether the results must be reversed
            boolean sortAscending = false;

            // Forward paging takes rows after the pointer in (column ASC, EventRecord_ID DESC)
            // order. Backward paging flips both the comparison and the order so the nearest
            // earlier rows come first; they are reversed further down.
            if (_sortKey == 1) { // by IP address
                if (_nextIPAddress > 0) { // going forward
                    include += (" AND ( (M.NumericIPAddress > " + _nextIPAddress + ") "
                            + "OR (M.NumericIPAddress = "
                            + _nextIPAddress
                            + " AND E.EventRecord_ID < " + _nextEventID + ")) ");
                    include += " ORDER BY M.NumericIPAddress, E.EventRecord_ID DESC";
                } else if (_prevIPAddress > 0) { // coming backward
                    include += (" AND ( (M.NumericIPAddress < " + _prevIPAddress + ") "
                            + "OR (M.NumericIPAddress = "
                            + _prevIPAddress
                            + " AND E.EventRecord_ID > " + _prevEventID + ")) ");
                    include += " ORDER BY M.NumericIPAddress DESC, E.EventRecord_ID ASC";
                    sortAscending = true;
                } else {
                    include += " ORDER BY M.NumericIPAddress, E.EventRecord_ID DESC";
                }
            } else if (_sortKey == 2) { // by host name
                if (_nextHostName.length() > 0) { // going forward
                    include += " AND ((M.Name > '" + escapeSql(_nextHostName) + "') ";
                    include += "OR (M.Name = '" + escapeSql(_nextHostName)
                            + "' AND E.EventRecord_ID < " + _nextEventID
                            + ")) ";
                    include += " ORDER BY upper(M.Name), E.EventRecord_ID DESC";
                } else if (_prevHostName.length() > 0) { // coming backward
                    include += " AND ((M.Name < '" + escapeSql(_prevHostName) + "') ";
                    include += "OR (M.Name = '" + escapeSql(_prevHostName)
                            + "' AND E.EventRecord_ID > " + _prevEventID
                            + ")) ";
                    include += " ORDER BY upper(M.Name) DESC, E.EventRecord_ID ASC";
                    sortAscending = true;
                } else {
                    include += " ORDER BY upper(M.Name), E.EventRecord_ID DESC";
                }
            } else if (_sortKey == 3) { // by event
                if (_nextEventID > 0) { // going forward
                    include += " AND E.EventRecord_ID < " + _nextEventID + " ";
                    include += " ORDER BY E.EventRecord_ID DESC";
                } else if (_prevEventID > 0) { // coming backward
                    include += " AND E.EventRecord_ID > " + _prevEventID + " ";
                    include += " ORDER BY E.EventRecord_ID ASC";
                    sortAscending = true;
                } else {
                    include += " ORDER BY E.EventRecord_ID DESC";
                }
            } else if (_sortKey == 4) { // by category
                if (_nextCategory > 0) { // going forward
                    include += (" AND ((E.EventCategory > " + _nextCategory + ") ");
                    include += "OR (E.EventCategory = " + _nextCategory
                            + " AND E.EventRecord_ID < " + _nextEventID
                            + ")) ";
                    include += " ORDER BY E.EventCategory, E.EventRecord_ID DESC";
                } else if (_prevCategory > 0) { // coming backward
                    include += (" AND ((E.EventCategory < " + _prevCategory + ") ");
                    include += "OR (E.EventCategory = " + _prevCategory
                            + " AND E.EventRecord_ID > " + _prevEventID
                            + ")) ";
                    include += " ORDER BY E.EventCategory DESC, E.EventRecord_ID ASC";
                    sortAscending = true;
                } else {
                    include += " ORDER BY E.EventCategory, E.EventRecord_ID DESC";
                }
            }
            // The caller name is only used in the debug log line.
            rs = ca.executeSelect(query + include, "buildDetailedXML");
            boolean done = true;
            // the row count will be used to determine the "first" and "last"
            // values for paging
            int rowCount = 0;
            boolean bCachedContainsNextPageData = false;

            // Row 1 feeds the prev pointers and row _pageSize feeds the next pointers; rows past
            // _pageSize are only counted. Example with sort key 3 and page size 250: a page
            // showing IDs 1000 down to 751 leaves _nextEventID at 751, and the next page asks for
            // IDs below 751.
            while (rs.next()) {
                rowCount++;

                // XML builds never set this, so every row is emitted and no "more" flag is raised.
                if ((rowCount > _pageSize) && _reportFormat != XML_REPORT) {
                    // too many rows to be shown. so we return our XML without
                    // the last record
                    // and remember that we got more than fit, so that we
                    // display the next button
                    bCachedContainsNextPageData = true;
                    continue;
                }

                // prepare our event vars
                int mEventId = rs.getInt("EventRecord_ID");
                String mEventHostName = getValidString(rs.getString("Name"));
                String mEventIPAddress = getValidString(rs
                        .getString("IPAddress"));
                long mNumericIPAddress = rs.getLong("NumericIPAddress");
                String mEventDescription = getValidString(rs
                        .getString("EventDescription"));
                int mEventCategory = rs.getInt("EventCategory");
                String mEventTypeString = getEventCategoryDisplay(mEventCategory);
                String mManagedSystem_ID = rs.getString("ManagedSystem_ID");
                int mResourceType = rs.getInt("ResourceType");
                
                boolean resetAnchorAdded = false;
                // True only on the first page, when no event pointer was given. The first row then
                // sets no prev pointer, so the first page has no way back.
                if (_nextEventID == -1 && _prevEventID == -1) {
                    resetAnchorAdded = true;
                }

                switch (_sortKey) {
                case 1:
                    // note that once we display more than just one item on the
                    // current page, we need to remember
                    // certain things about the beginning
                    if (rowCount == 1) { // first
                        if (!resetAnchorAdded) {
                            _prevIPAddress = mNumericIPAddress; // used for
                        // paging
                        // forward
                        // and
                        // backeards
                            _prevEventID = mEventId;
                            _nextIPAddress = -1;
                            _nextEventID = -1;
                        }
                    } else if (rowCount == this._pageSize) { // last
                        _nextIPAddress = mNumericIPAddress; // used for
                        // paging
                        // forward
                        // and backeards
                        _nextEventID = mEventId;
                    }
                    break;
                case 2:
                    // note that once we display more than just one item on the
                    // current page, we need to remember
                    // certain things about the beginning
                    if (rowCount == 1) { // first
                        if (!resetAnchorAdded) {
                            _prevHostName = mEventHostName; // used for paging
                            // forward and backeards
                            _prevEventID = mEventId;
                            _nextHostName = "";
                            _nextEventID = -1;
                        }
                    } else if (rowCount == this._pageSize) { // last
                        _nextHostName = mEventHostName; // used for paging
                        // forward and backeards
                        _nextEventID = mEventId;
                    }
                    break;
                case 3:
                    // note that once we display more than just one item on the
                    // current page, we need to remember
                    // certain things about the beginning
                    if (rowCount == 1) { // first
                        if (!resetAnchorAdded) {
                            _prevEventID = mEventId; // used for paging forward
                            // and backeards
                            _nextEventID = -1;
                        }
                    } else if (rowCount == this._pageSize) { // last
                        _nextEventID = mEventId; // used for paging forward and
                        // backeards
                    }
                    break;
                case 4:
                    // note that once we display more than just one item on the
                    // current page, we need to remember
                    // certain things about the beginning
                    if (rowCount == 1) { // first
                        if (!resetAnchorAdded) {
                            _prevCategory = mEventCategory; // used for paging
                            // forward and
                            // backeards
                            _prevEventID = mEventId;
                            _nextCategory = -1;
                            _nextEventID = -1;
                        }
                    } else if (rowCount == this._pageSize) { // last
                        _nextCategory = mEventCategory; // used for paging
                        // forward and backeards
                        _nextEventID = mEventId;
                    }
                    break;
                default:
                    break;
                }

                // EventTS is read as a long and formatted by I18nDate.
                Long l = new Long(rs.getLong("EventTS"));
                String TS = new I18nDate(l.longValue()).toString();

                xmlBuffer.append("<Event ID='" + mEventId + "'>\r\n" + // opening
                        // tag
                        "<IP>" + mEventIPAddress + "</IP>\r\n" +
                        "<HostName>" + mEventHostName + "</HostName>\r\n"
                        + "<EventType>" + mEventTypeString + "</EventType>\r\n"
                        + "<TimeStamp>" + TS + "</TimeStamp>\r\n"
                        + "<Description>" + mEventDescription
                        + "</Description>\r\n" + "</Event>\r\n" + "");

                // creation of event log entry bean
                EventLogEntry eleTmp = new EventLogEntry(TS, mEventTypeString,
                        mEventCategory, mEventIPAddress, mEventHostName,
                        mEventDescription, mResourceType, mEventId,
                        mManagedSystem_ID);

                // add the bean to the collection
                // always unordered at the outset - in anticipation of next and
                // prev paging
                _unorderedList.add(eleTmp);
            }
            // this is a wrap up
            try {
                rs.close();
            } catch (Exception e) {
            }
            rs = null;
            // Rows from a backward query arrive oldest-first. Example with sort key 3: going back
            // from a page whose first ID was 750, the query returns 751 to 1000. Row 1 sets prev
            // to 751 and row 250 sets next to 1000. The swap turns these into next 751 and prev
            // 1000, which matches the list once it is reversed.
            if (sortAscending) {
                // search was on previous page so reverse the results in
                // buffer (for display purposes)
                // - for instance when prev page pressed - and return next and
                // prev docs with
                // proper descending next prev orientation
                // ok, unravel previous orientation value and swap with "next"
                // data (as needed)
                long tmpLong = -1;
                int tmpInt = -1;
                String tmpStr = "";
                switch (_sortKey) {
                case 1:
                    // prepare vars for swapping "next" and "pref" pointer vals
                    tmpLong = _nextIPAddress;
                    _nextIPAddress = _prevIPAddress;
                    _prevIPAddress = tmpLong;
                    tmpInt = _nextEventID;
                    _nextEventID = _prevEventID;
                    _prevEventID = tmpInt;
                    break;
                case 2:
                    // prepare vars for swapping "next" and "pref" pointer vals
                    tmpStr = _nextHostName;
                    _nextHostName = _prevHostName;
                    _prevHostName = tmpStr;
                    tmpInt = _nextEventID;
                    _nextEventID = _prevEventID;
                    _prevEventID = tmpInt;
                    break;
                case 3:
                    // prepare vars for swapping "next" and "pref" pointer vals
                    tmpInt = _nextEventID;
                    _nextEventID = _prevEventID;
                    _prevEventID = tmpInt;
                    break;
                case 4:
                    // prepare vars for swapping "next" and "pref" pointer vals
                    tmpInt = _nextCategory;
                    _nextCategory = _prevCategory;
                    _prevCategory = tmpInt;
                    tmpInt = _nextEventID;
                    _nextEventID = _prevEventID;
                    _prevEventID = tmpInt;
                    break;
                default:
                    break;
                }
                // On a backward page, no extra row means the start of the list was reached, so no
                // previous page is offered.
                if (!bCachedContainsNextPageData) {
                    clearPrevPageValues(); // no new prev page
                }

                // this is so later input (and 1st seen) is always on the 1st
                // page
                for (int i = _unorderedList.size() - 1; i >= 0; i--) {
                    // Filled in reverse so this list has the same order as a forward page.
                    _eventLogEntries.add(_unorderedList.get(i));
                }
            } else {
                // likely first page so we can simply copy to intended
                // collection
                _eventLogEntries.addAll(_unorderedList);
                // On a forward page, no extra row means this was the last page.
                if (!bCachedContainsNextPageData) {
                    clearNextPageValues(); // no new next page
                }
            }
        } catch (SQLException sx3) {
            // Both catches end with an empty buffer. The finally block still closes everything,
            // and the closing </Events> tag is never written.
            log.warn(sx3);
            xmlBuffer.setLength(0);
            return;
        } catch (Exception sx3) {
            log.warn(sx3);
            xmlBuffer.setLength(0);
            return;
        } finally {
            // Each close has its own try so that a null or already-closed resource doesn't stop
            // the rest, and the connection close is still attempted.
            try {
                rs.close();
            } catch (Exception e7) {
            }
            try {
                stmt.close();
            } catch (Exception e8) {
            }
            try {
                ca.closeConnection();
            } catch (Exception e9) {
            }
            try {
                con.close();
            } catch (Exception e10) {
            }
        }
        xmlBuffer.append("</Events>\r\n");
    }

    /**
     * Builds the optional second filter as an SQL fragment to follow an AND, and returns "" for
     * selections outside 0 to 13. Text inputs are uppercased and quote-doubled for comparison with
     * upper(column). Numeric inputs go through toSqlNumber.
     */
    public static String BuildFilter2SQL(int Filter2Selection,
            String Filter2SubSelection, int Filter2Operator, String Filter2Txt,
            boolean Not) {
        String tmpStatement = ""; // whatever value is coming from here, goes
        // after the "AND"
        // convert inputs to uppercase
        String tmpSubSel = "";
        try {
            // A null sub-selection throws here and leaves tmpSubSel as "".
            tmpSubSel = escapeSql(Filter2SubSelection.toUpperCase());
        } catch (Exception e) {
        }
        String tmpNot = "";
        if (Not) {
            tmpNot = "NOT ";
        }
        String tmpVal = "";
        try {
            tmpVal = escapeSql(Filter2Txt.toUpperCase());
        } catch (Exception e) {
        }
        // These are used only by the sum and health comparisons; non-numeric input becomes NULL
        // and matches nothing.
        String numSubSel = toSqlNumber(Filter2SubSelection);
        String numVal = toSqlNumber(Filter2Txt);

        String clause = "";
        String operator = "";

        // so first the operators, inverted when Not is set
        if (Filter2Operator != -1) {
            // Not inverts the operator instead of wrapping the clause, so "lower than" with Not
            // becomes ">=". Operator codes outside 0 to 4 leave the operator empty.
            switch (Filter2Operator) {
            case 0:
                // lowerthan
                if (Not) {
                    operator = ">=";
                } else {
                    operator = "<";
                }
                break;
            case 1:
                // higherthan
                if (Not) {
                    operator = "<=";
                } else {
                    operator = ">";
                }
                break;
            case 2:
                // equalto
                if (Not) {
                    operator = "<>";
                } else {
                    operator = "=";
                }
                break;
            case 3:
                // lowerthanorequalto
                if (Not) {
                    operator = ">";
                } else {
                    operator = "<=";
                }
                break;
            case 4:
                // higherthanorequalto
                if (Not) {
                    operator = "<";
                } else {
                    operator = ">=";
                }
                break;
            default:
                break;
            }
        }

        // now the selections
        switch (Filter2Selection) {
        // Code 2 (equal) compares with the chosen sub-selection; any other operator code does a
        // contains search on the typed text.
        case 0:
            // operating system
            if (Filter2Operator == 2) {
                // as long as a valid ID wasn't returned, exact matching will
                // result in zero matches
                clause = "upper(M.OperatingSystem) " + operator + " '"
                        + tmpSubSel + "'";
            } else {
                // if contains or not_contains was selected, then a string value
                // came in
                clause = "upper(M.OperatingSystem) " + tmpNot + "LIKE '%"
                        + tmpVal + "%'";
            }
            break;
        case 1:
            // machine location
            if (Filter2Operator == 2) {
                clause = "upper(M.Location) " + operator + " '" + tmpSubSel
                        + "'";
            } else {
                clause = "upper(M.Location) " + tmpNot + "LIKE '%" + tmpVal
                        + "%'";
            }
            break;
        case 2:
            // machine function
            if (Filter2Operator == 2) {
                clause = "upper(M.SysFunction) " + operator + " '" + tmpSubSel
                        + "'";
            } else {
                clause = "upper(M.SysFunction) " + tmpNot + "LIKE '%" + tmpVal
                        + "%'";
            }
            break;
        // Uses the sub-selection as the health value, whatever the operator code.
        case 3:
            // overall health
            // only equalto or !equalto are valid operators for this field
            if (Not) { // not
                clause = "M.OverallHealth <> " + numSubSel;
            } else { // equal
                clause = "M.OverallHealth = " + numSubSel;
            }
            break;
        // NOT IN drops every system that has at least one matching application.
        case 4:
            // application name
            // only "contains" or !"contains" are valid for this selection
            // an equal clause will return zero matches
            clause = "M.ManagedSystem_ID "
                    + tmpNot
                    + "IN (SELECT DISTINCT(ManagedSystem_ID) FROM Applications WHERE upper(Name) LIKE '%"
                    + tmpVal + "%')";
            break;
        // Free space is summed per system, so drives with 10 and 20 free compare as 30.
        case 5:
            // logical drive free space
            // only operators of greaterthan OR lowerthan are valid for this
            // selection
            // automatically have to add up multiple results, since the return
            // dataset
            // could be for the same entity in more than one row
            clause = "M.ManagedSystem_ID "
                    + "IN (SELECT ManagedSystem_ID FROM LogicalDisks GROUP BY "
                    + "ManagedSystem_ID HAVING SUM(FreeSpace) " + operator
                    + " " + numVal + ")";
            break;
        case 6:
            // asset tag number, would only be using string operator
            clause = "upper(M.AssetNumber) " + tmpNot + "LIKE '%" + tmpVal
                    + "%'";
            break;
        case 7:
            // owner
            clause = "upper(M.Owner) " + tmpNot + "LIKE '%" + tmpVal + "%'";
            break;
        case 8:
            // server model
            clause = "upper(M.Model) " + tmpNot + "LIKE '%" + tmpVal + "%'";
            break;
        case 9:
            // board name
            clause = "upper(M.BoardModel) " + tmpNot + "LIKE '%" + tmpVal + "%'";
            break;
        case 10:
            // physical disk
            // only "contains" or !"contains" are valid for this selection
            // an equal clause will return zero matches
            clause = "M.ManagedSystem_ID "
                    + tmpNot
                    + "IN (SELECT DISTINCT(ManagedSystem_ID) FROM PhysicalDisks WHERE upper(DeviceInfo) LIKE '%"
                    + tmpVal + "%')";
            break;
        // Module sizes are summed per system, the same way as free space.
        case 11:
            // memory size
            // automatically have to add up multiple results, since the return
            // dataset
            // could be for the same entity in more than one row
            clause = " M.ManagedSystem_ID IN (SELECT ManagedSystem_ID FROM MemoryModules GROUP BY "
                    + "ManagedSystem_ID HAVING SUM(Size) "
                    + operator
                    + " "
                    + numVal + ")";
            break;
        // The sub-selection names the processor model, matched by contains; the typed text is the
        // speed value compared.
        case 12:
            // processor speed
            // this is processor specific, so first constrain to processor
            // models matching tmpSubSel
            clause = " upper(M.ProcessorModel) LIKE '%"
                    + tmpSubSel
                    + "%' AND M.ManagedSystem_ID IN "
                    + "(SELECT ManagedSystem_ID FROM ManagedSystems GROUP BY "
                    + "ManagedSystem_ID HAVING SUM(CPUClockSpeed) "
                    + operator
                    + " "
                    + numVal + ")";
            break;
        case 13:
            // machine name
            clause = "upper(M.Name) " + tmpNot + "LIKE '%" + tmpVal + "%'";
            break;
        default:
            break;
        }
        tmpStatement = clause;
        return tmpStatement;
    }

    // getValidString makes SQL acquired data safe for the current report
    // format
    private String getValidString(String Input) {
        // Null input, a format other than 1 to 3, or an exception in the scrubbers all give "".
        String tmpStr = "";
        try {
            if (Input != null) {
                switch (_reportFormat) {
                case 1:
                    // CSV
                    tmpStr = StringUtil.getCsvSafeValue(XmlUtil
                            .prudentlyScrubCharacterData(Input));
                    break;
                case 2:
                    tmpStr = StringUtil.getHtmlSafeValue(XmlUtil
                            .prudentlyScrubCharacterData(Input));
                    break;
                case 3:
                    tmpStr = XmlUtil.Clean(XmlUtil
                            .prudentlyScrubCharacterData(Input));
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            // bad data yields an empty string
            tmpStr = "";
        }
        return tmpStr;
    }

    // getEventCategoryDisplay(int) builds a locale string for default display
    private String getEventCategoryDisplay(int nID) {
        String sTmp = "";
        // Codes with no case here, 9 among them, show as an empty label. rb.getString throws
        // MissingResourceException when a key is absent from the bundle.
        switch (nID) {
        case 1:
            sTmp = rb
                    .getString("admin_smc_alerts_platform_event_traps");
            break;
        case 2:
            sTmp = rb
                    .getString("admin_smc_alerts_hardware_events");
            break;
        case 3:
            sTmp = rb
                    .getString("admin_smc_alerts_network_events");
            break;
        case 4:
            sTmp = rb
                    .getString("admin_smc_alerts_storage_events");
            break;
        case 5:
            sTmp = rb
                    .getString("admin_smc_alerts_performance_utilization_events");
            break;
        case 6:
            sTmp = rb
                    .getString("admin_smc_alerts_asset_monitoring_events");
            break;
        case 7:
            sTmp = rb
                    .getString("admin_smc_alerts_server_absent");
            break;
        case 8:
            sTmp = rb
                    .getString("admin_smc_alerts_operator_events");
            break;
        case 10:
            sTmp = rb.getString("admin_smc_alerts_power_events");
            break;
        default:
            // do nothing
            break;
        }
        return sTmp;
    }
}
