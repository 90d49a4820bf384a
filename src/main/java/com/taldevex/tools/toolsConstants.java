package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

/**
 * Shared constants. The plain literals are compile-time constants, so changing one means
 * recompiling every class that uses it. The i18nManager values are looked up once, when the
 * interface is first initialized.
 */
public interface toolsConstants {
    public static final String m_Resource = "com.taldevex.resource.resourceConstants";
    
    // Commander prompt string.
    public static final String PROMPT = "SQL> ";
    /**
     * Continuation prompt, shown while a statement is still being entered.
     */
    public static final String PROMPTTWO = "> ";
    
    // Static introduction string.
    public static final String INTRO = "Acme SQL Console 5.7";
    
    // Description of INTRO string.
    public static final String WHAT = "\n\nInteractive SQL command language.";
    
    /**
     * Edition and release labels are plain literals and are not localized, unlike the contact and
     * delimiter strings.
     */
    public static final String SERVER_EDITION = "SERVER";
    public static final String EMBEDDED_EDITION = "EMBEDDED";
    public static final String GA_VERSION = "GA";
    
    // Contact information.
    public static final String CONTACT_MESSAGE = i18nManager.getString(m_Resource,"CONTACT_MESSAGE");
    /**
     * These messages are read from m_Resource once, at interface initialization, so a later change
     * to the resource is not picked up.
     */
    public static final String CONTACT_WWW = i18nManager.getString(m_Resource,"CONTACT_WWW");
    public static final String CONTACT_TOLL_FREE = i18nManager.getString(m_Resource,"CONTACT_TOLL_FREE");
    public static final String CONTACT_WEBSITE = i18nManager.getString(m_Resource,"CONTACT_WEBSITE");
    
    /**
     * Resolved once at initialization, like the contact strings above.
     */
    public static final String COPYRIGHT = i18nManager.getString(toolsConstants.m_Resource,"Main_Copyright");
    
    /**
     * The relative name puts the spool file in the current working directory.
     */
    public static final String COMMANDER_SPOOL_FILE = "Commander.spl";
    
    // Default spool file.
    // If _spool is set to this value. Do not attempt to open
    // this file as a valid file.
    public static final String SPOOL_FILE_DEFAULT_NONE = "<none>";
    
    // This String is put before any string that should be ignored in a file.
    public static final String TEST_PREFIX = "*** TEST ";
    
    // Default driver string.
    public static final String DEFAULT_DRIVER = "com.taldevex.jdbc.jdbcUniversalDriver";
    
    // Default url string.
    public static final String DEFAULT_DATABASE_URL = "jdbc:pointbase:sample";
    
    // Default networked driver string.
    public static final String DEFAULT_NET_DRIVER = "com.taldevex.jdbc.jdbcUniversalDriver";
    
    // Default networked url string.
    public static final String DEFAULT_NET_DATABASE_URL = "jdbc:pointbase:server://localhost/sample";
    
    // Default embedded driver string.
    public static final String DEFAULT_EMBEDDED_DRIVER = "com.taldevex.jdbc.jdbcUniversalDriver";
    
    // Default embedded url string.
    public static final String DEFAULT_EMBEDDED_DATABASE_URL = "jdbc:pointbase:embedded:sample";
    
    // Screenwidth for output of commands.
    public static final String SCREENWIDTH              = "SCREENWIDTH";
    
    /**
     * Each keyword's value is the text that matters, not the constant's name.
     */
    public static final String SCREENHEIGHT             = "SCREENHEIGHT";

    public static final String TIMING                   = "TIMING";
    
    public static final String STATISTICS               = "STATISTICS";
    
    public static final String PAUSE                    = "PAUSE";

    public static final String INTERACTIVE              = "INTERACTIVE";

    public static final String NULLS                    = "NULLS";
    
    public static final String ECHO                     = "ECHO";
    
    public static final String NUMBERING                = "NUMBERING";
    
    public static final String AUTOCOMMIT               = "AUTOCOMMIT";
    
    public static final String BULK                     = "BULK";

    public static final String DELIMITER                = "DELIMITER";

    public static final String INSERT                   = "INSERT";
    
    public static final String PLANONLY                 = "PLANONLY";
    
    public static final String DATALOG                  = "DATALOG";
    
    public static final String READONLY                 = "READONLY";
    
    public static final String INDEXONLY                = "INDEXONLY";

    /**
     * This and the other multi-word keywords have one space between words, while
     * SHOW_XATRANSACTIONS and SHOW_LOCKS use an underscore. Keep the exact form when adding a
     * keyword.
     */
    public static final String SHOW_AGE                 = "SHOW AGE";
    
    public static final String SHOW_STATISTICS          = "SHOW STATISTICS";

    public static final String SWITCHLOGFILE            = "SWITCHLOGFILE";

    public static final String OUTPUT                   = "OUTPUT";
  
    // Does the command prompt continue with prompt2.
    public static final String PROMPT2                  = "PROMPT2";
  
    // Turn on spooling of output to a file.
    public static final String SPOOL                    = "SPOOL";
    
    // This is used as a default for output of screen width.
    public static final int DEFAULT_SCREEN_WIDTH         = 75;

    // Stop on an error within a script.
    public static final String STOP_ON_ERROR            = "STOP_ON_ERROR";
  
    // Run in shell mode.
    public static final String RUN                      = "RUN";
  
    // Quit Commander from interactive mode.
    public static final String EXIT                     = "EXIT";
  
    // Quit Commander from interactive mode.
    public static final String QUIT                     = "QUIT";
  
    public static final String SHOW_MEMORY              = "SHOW MEMORY";
  
    public static final String SHOW_SYSTEM              = "SHOW SYSTEM";
  
    public static final String DESCRIBE                 = "DESCRIBE";
  
    /**
     * The name and value differ. "SHOW CONNECTIONS" is the text the command carries.
     */
    public static final String SHOW_IDENTITIES          = "SHOW CONNECTIONS";
  
    // List all of the SQL commands.
    public static final String HELP                     = "HELP";

    public static final String SET                      = "SET";

    public static final String UNLOAD                   = "UNLOAD";

    public static final String EXPORT                   = "EXPORT";

    public static final String IMPORT                   = "IMPORT";

    // Return string if all is well.
    public static final String OK                       = "OK";
    
    // ON and OFF for setting variables.
    public static final String ON                       = "ON";
    
    public static final String OFF                      = "OFF";
    
    // DEFAULT shows either database or a table depending upon word after.
    public static final String TABLE                    = "TABLE";
    
    // DEFAULT shows either database or a table depending upon word after.
    public static final String DATABASE                 = "DATABASE";
    
    // NULL useful to see if there is a word following a SHOW command.
    public static final String NULL                     = "NULL";
    
    public static final String TYPE                     = "TYPE";
    
    // New database
    public static final String NEW                      = "NEW";
    
    public static final String CONNECT                  = "CONNECT";
    
    public static final String DISCONNECT               = "DISCONNECT";
    
    public static final String USE                      = "USE";
    
    public static final String AS                       = "AS";
    
    public static final String DEFAULT                  = "DEFAULT";
    
    public static final String WAIT                     = "WAIT";
    
    public static final String NOTIFY                   = "NOTIFY";
    
    public static final String SLEEP                    = "SLEEP";
    
    public static final String EXPLAIN                  = "EXPLAIN";
    
    public static final String SELECT                   = "SELECT";
    
    public static final String COMMIT                   = "COMMIT";
    
    public static final String HTTP                     = "HTTP";
    
    public static final String FILE                     = "FILE";
    
    public static final String FILE_LOWERCASE           = "file";

    public static final String RUNCLASS                 = "RUNCLASS";
    
    public static final String RUNJDBCMETA              = "RUNJDBCMETA";
    
    public static final String DATA                     = "DATA";
    
    public static final String SYNCINITIALIZE           = "SYNCINITIALIZE";
    
    public static final String SHOW_XATRANSACTIONS      = "SHOW_XATRANSACTIONS";
    
    public static final String SHOW_LOCKS               = "SHOW_LOCKS";
    
    public static final String SYNCCLOSE                = "SYNCCLOSE";
    
    public static final String POINTBASE_PROPERTIES     = "POINTBASE_PROPERTIES";

    public static final String POINTBASE_PARSEAGAIN     = "POINTBASE_PARSEAGAIN";

    public static final String TRUE                     = "TRUE";
    public static final String FALSE                    = "FALSE";
            
    public static final String PATH                     = "PATH";

    /**
     * The name and value differ. Code that uses OVERRIDE works with the value shown, not with the
     * word OVERRIDE.
     */
    public static final String OVERRIDE                 = "TIMEVORTEX";

    public static final String PRESERVE                 = "PRESERVE";
    
    public static final String UNLOADDATA               = "UNLOADDATA";

    public static final String DDL_ONLY                 = "DDL_ONLY";
    
    public static final String DISPLAY_RAW              = "DISPLAY_RAW";
    public static final String INI                      = "INI";
    // Delimiter terms
    public static final String COMMA = i18nManager.getString(toolsConstants.m_Resource,"Delimiter_String_Comma");
    /**
     * Delimiter names are localized, so they depend on m_Resource and are resolved once at
     * initialization.
     */
    public static final String TAB   = i18nManager.getString(toolsConstants.m_Resource,"Delimiter_String_Tab") ;
    public static final String BAR   = i18nManager.getString(toolsConstants.m_Resource,"Delimiter_String_Bar");
    public static final String SPACE = i18nManager.getString(toolsConstants.m_Resource,"Delimiter_String_Space");
    public static final String SQL   = i18nManager.getString(toolsConstants.m_Resource,"Delimiter_String_Sql");
    
    // is escape character used to escape marker characters.
    public static final char ESCAPE_CHAR                = '\\';
  
    // marker character.
    public static final char MARKER                     = '?';
  
    // command delimiter.
    public static final char COMMAND_DELIM              = ';';
  
    // default left pad length
    public static final int DEFAULT_PAD_SIZE            = 10;
    
    // console font style
    public static final String CONSOLE_FONT             = "Helvetica";

  /**
   * 0x1 and 0x200 are single bits, so they can be combined with | without overlapping.
   */
  public static final int m_DEVICE = 0x1;
  public static final int m_REGULAR = 0x200;
  /**
   * 0x200 is 512. It shares m_REGULAR's value, but the two are separate constants and changing one
   * does not change the other.
   */
  public static final int iBUFFERSIZE = 0x200;
  
  // command key words
  public static final String ROLE       = "ROLE";
  public static final String CONSTRAINT = "CONSTRAINT";
  public static final String ROLLFORWARD= "ROLLFORWARD";
  
}
