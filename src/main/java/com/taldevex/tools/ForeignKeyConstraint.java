/*
 * Builds one ALTER TABLE ... ADD CONSTRAINT statement for each foreign key of a single table, all
 * during construction, by running prepared queries held by the unloader. For each constraint
 * marked F, the constructor calls buildConstraintStart, which chains into appendReferences and
 * then addTargetTableColumns; after that, appendActions and the deferrable clause finish the
 * statement. Finished strings are kept in constraintStatements and read back through elements(),
 * and each constraint's index id is recorded in the unloader's handledIndexIds.
 */
package com.taldevex.tools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

class ForeignKeyConstraint
{
        Vector constraintStatements;
        String schemaName;
        int schemaId;
        String tableName;
        int tableId;
        Connection connection;
        toolsSQLUnloader unloader = null;

        public ForeignKeyConstraint(String schemaName, int schemaId, String tableName, int tableId, Connection conn, toolsSQLUnloader unloader)
                throws SQLException
        {
                constraintStatements = new Vector();
                this.schemaName = schemaName;
                this.schemaId = schemaId;
                this.tableName = tableName;
                this.tableId = tableId; 
                this.connection = conn; 
                this.unloader = unloader;                
               
                // any constraints?
                PreparedStatement p1 = unloader.constraintQuery; 
                // The statements belong to the unloader and are shared, so parameters are rebound
                // before every run; the helpers each execute a different statement, so rs stays
                // open while they run.
                p1.setInt(1, schemaId);
                p1.setInt(2, tableId);
                ResultSet rs = p1.executeQuery();
                while(rs.next())
                {
                    // only foreign key constraints are handled here
                    if (rs.getString(2).equalsIgnoreCase("F"))
                    {
                        int constraintId = rs.getInt(1);
                        StringBuffer constraintBuff = buildConstraintStart(constraintId);
                        
                        PreparedStatement p2 = unloader.referentialActionQuery; 
                        p2.setInt(1, schemaId);
                        p2.setInt(2, tableId);
                        p2.setInt(3, constraintId); 
                        
                        ResultSet rs2  = p2.executeQuery();
                        // In rs2, column 1 is the index id, and columns 2 and 3 are the update and
                        // delete action codes.
                        rs2.next(); 
                        appendActions(constraintId, rs2.getInt(2), rs2.getInt(3), constraintBuff);
                        
                        // check for deferrable
                        boolean isDeferrable = rs.getBoolean(3);
                        boolean isInitiallyDeferred = rs.getBoolean(4);

                        // When not deferrable, the statement ends with a bare semicolon; initially
                        // deferred is added only when column 4 is also true.
                        if (isDeferrable == false)
                            constraintBuff.append(";"); 
                        else if (isInitiallyDeferred == true)
                            constraintBuff.append(" deferrable initially deferred;");
                        else
                            constraintBuff.append(" deferrable;");                  
                        
                        constraintStatements.addElement(constraintBuff.toString());
                        
                        // add foreign key index generated for constraint                                                
                        unloader.handledIndexIds.addElement(tableId + "." + rs2.getInt(1));

                        // Closed only after rs2 column 1 has been read into the handledIndexIds
                        // key, e.g. 42.7 for table 42 and index 7.
                        rs2.close();
                    }
                }
                rs.close();
        }


        /**
         * Takes the constraint name from column 2 of the first row and lists each local column
         * from column 3, e.g. ALTER TABLE "S"."T" ADD CONSTRAINT "FK1" FOREIGN KEY ( "A", "B".
         */
        StringBuffer buildConstraintStart(int constraintId)
                throws SQLException
        {
                StringBuffer sb = new StringBuffer("ALTER TABLE ");
                sb.append( "\"" + schemaName + "\"" + "." + "\"" + tableName + "\"" );
                sb.append(" ADD CONSTRAINT ");

                int columnIndex = 0;
                
                PreparedStatement p1 = unloader.constraintColumnQuery;
                p1.setInt(1, schemaId);
                p1.setInt(2, tableId);
                p1.setInt(3, constraintId); 
                
                ResultSet rs1  = p1.executeQuery();
                while (rs1.next())
                {
                    if (columnIndex == 0)
                    {
                        // first time through write constraint out    
                        sb.append("\"" + rs1.getString(2) + "\""); 
                        sb.append(" FOREIGN KEY ");
                        sb.append("( ");
                    }
                    
                    if (columnIndex > 0)
                        sb.append(", ");    
                    
                    ++columnIndex;
                    sb.append( "\"" + rs1.getString(3) + "\"");
                }
                rs1.close();
                return appendReferences(constraintId, sb);
        }
        
        
        /**
         * Closes the local column list, adds the referenced table from the first row, and opens
         * the target column list.
         */
        StringBuffer appendReferences(int constraintId, StringBuffer sb) 
                throws SQLException
        {
                PreparedStatement p1 = unloader.referencedTableQuery;
                p1.setInt(1, schemaId);
                p1.setInt(2, tableId);
                p1.setInt(3, constraintId); 

                ResultSet rs1 = p1.executeQuery(); 
                rs1.next();
                sb.append(" ) REFERENCES ");
                sb.append(quoteQualifiedName(rs1.getString(1)));
                sb.append(" ( ");
                rs1.close();
                return addTargetTableColumns(constraintId, sb); 
        }


        /**
         * Appends each referenced column from column 2, separated by commas; with no rows, only
         * the closing parenthesis is written.
         */
        public StringBuffer addTargetTableColumns(int constraintId, StringBuffer sb)
                throws SQLException
        {
                PreparedStatement p1 = unloader.referencedColumnQuery;
                p1.setInt(1, schemaId);
                p1.setInt(2, tableId);
                p1.setInt(3, constraintId); 
                
                ResultSet rs1 = p1.executeQuery(); 
                int columnIndex = 0;
                while(rs1.next())
                {
                    if ((columnIndex++) > 0)
                        sb.append(", ");

                    sb.append("\"" + rs1.getString(2) + "\"");
                }
                sb.append(" )");
                rs1.close();
                return sb;
        }


        /**
         * Maps action codes to words by array index, so both codes must lie in 0 to 5, and code 0
         * writes no clause; update 0 with delete 1 appends only ON DELETE cascade.
         */
        private StringBuffer appendActions(int constraintId, int updateAction, int deleteAction, StringBuffer sb)
                throws SQLException
        {
                String[] action = { "blank_filler", "cascade", "set null", "set default", "restrict", "no action" };
                String updateActionName = action[updateAction];
                String deleteActionName = action[deleteAction];
        
                if(updateAction > 0)
                    sb.append(" ON UPDATE " + updateActionName);
                if(deleteAction > 0)
                    sb.append(" ON DELETE " + deleteActionName);

                return sb;
        }


        public Enumeration elements()
        {
            return constraintStatements.elements();
        }


        /**
         * Quotes each part of a two-part name, so S.P becomes "S"."P"; a name such as P or a.b.c
         * is quoted whole, and S..P still splits in two because StringTokenizer drops empty
         * tokens.
         */
        String quoteQualifiedName(String qualifiedName)
        {
            String quotedName = null;
            String tname = null;
            String sname = null;
            StringTokenizer st = null;
            quotedName = "\"" + qualifiedName + "\"";

            st = new StringTokenizer(qualifiedName,".",false);

            if(st.countTokens() == 2)
            {
                sname = "\"" + (st.nextElement()).toString() + "\"";
                tname = "\"" + (st.nextElement()).toString() + "\"";

                quotedName = sname + "." + tname;
            }

            return quotedName;
        }
}
