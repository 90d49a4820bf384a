package com.taldevex.tools;

/**
 * The outcome of a statement a wizard runs: the update count, or the error it raised.
 */
public class toolsResult
{
}
