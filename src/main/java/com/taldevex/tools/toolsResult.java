package com.taldevex.tools;

/**
 * Result of the statement a wizard runs at Finish. The table wizard declares one there and
 * never reads it.
 */
public class toolsResult
{
}
