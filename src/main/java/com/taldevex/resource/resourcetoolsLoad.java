package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Message bundle for the command-line load and unload tools (toolsLoadBase).
 */
public class
    resourcetoolsLoad
    extends ListResourceBundle
{
    /**
     * Returns the static table for ListResourceBundle to index by key.
     */
    public
    Object[][]
    getContents()
    {
	// The same static array is returned on every call. ListResourceBundle builds its key lookup
	// from it once, so the entries must not be changed at run time.
	return loadToolsContents;
    }

    /**
     * "MSG_Unknown_para" ends with a space: the caller appends the option name.
     */
    static final
    Object[][]
    loadToolsContents =
    {
	{ "MSG_Unknown_para", "Unknown parameter: " },
	{ "MSG_Usage", "Usage:" },
	{ "MSG_Options", "options are:" },
	{ "MSG_Unloading_with_op", "Unloading with the following options:" },
	{ "MSG_loading_with_op", "Loading with the following options:" },
	{ "MSG_Unload_successful", "Unload completed successfully." },
	{ "MSG_load_successful", "Load completed successfully." },
	{ "MSG_Unload_unsuccessful", "Unload failed." },
	{ "MSG_load_unsuccessful", "Load failed." },
    };
}
