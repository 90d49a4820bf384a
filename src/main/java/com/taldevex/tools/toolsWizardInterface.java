package com.taldevex.tools;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

/**
 * A wizard: an ordered set of pages shown one at a time, with Back, Next, Finish, Cancel and Help
 * buttons whose flow a toolsWizardController decides.
 */
public interface toolsWizardInterface {

    void setWizardController(toolsWizardController controller);

    toolsWizardController getWizardController();

    /** Index of the page shown, -1 before the first page is shown. */
    int getSelectedIndex();

    int getPageCount();

    Component getComponentAt(int index);

    /**
     * This and the other setters declaring PropertyVetoException are vetoable; a listener may
     * refuse the change.
     */
    void setComponentAt(int index, Component page) throws PropertyVetoException;

    int getPageIndex(Component page);

    void removePageAt(int pageIndex);

    void removeAllPages();

    /**
     * restart returns to this page.
     */
    void setFirstPageIndex(int index);

    /** Starts the wizard again at its first page. */
    void restart();

    /**
     * goNext, goPrevious and the do... methods carry the moves and events whose codes
     * toolsWizardController lists (0 back to 4 help).
     */
    void goNext();

    void goPrevious();

    void doFinish();

    void doCancel();

    void doHelp();

    void setPreviousPageIndex(int index);

    void setNextPageIndex(int index);

    void setPreviousPage(Component page);

    void setNextPage(Component page);

    void setPreviousEnabled(boolean enable);

    void setNextEnabled(boolean enable);

    void setFinishEnabled(boolean enable);

    void setCancelEnabled(boolean enable);

    void setHelpEnabled(boolean enable);

    /** Sets the buttons' enabled states from the controller. */
    void updateButtonsState();

    /**
     * Whether the Help button is shown at all, apart from its enabled state.
     */
    void setHelpButtonVisible(boolean value) throws PropertyVetoException;

    void setCombinedButton(boolean value) throws PropertyVetoException;

    void setButtonsAlignment(int alignment) throws PropertyVetoException;

    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);
}
