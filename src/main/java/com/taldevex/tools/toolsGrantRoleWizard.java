package com.taldevex.tools;

/**
 * Modal wizard that builds a GRANT role statement across five pages (welcome, role, grantees,
 * grantor, final SQL) and runs it on the console's connection when Finish is pressed. It is the
 * grant side of toolsRevokeRoleWizard, whose pages it shares:
 * GRANT roles TO grantees [WITH ADMIN OPTION] GRANTED BY grantor.
 */
public class toolsGrantRoleWizard extends toolsRevokeRoleWizard
{
	/**
	 * A non-null roleName shows that name in an editable text field on page two; a null roleName
	 * shows a checkbox list of roles, which is filled only when Next is pressed on that page.
	 */
	public toolsGrantRoleWizard(toolsConsole console_, String roleName)
	{
		// The final true selects the grant form of the shared pages and statement.
		super(console_, roleName, "com.taldevex.resource.resourceGrantRoleWizard", true);
	}
}
