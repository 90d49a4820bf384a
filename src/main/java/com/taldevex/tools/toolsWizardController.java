package com.taldevex.tools;

import java.awt.Component;

/**
 * Controls the page flow and the button states of a toolsWizardInterface. Direction and event
 * codes: 0 back, 1 next, 2 finish, 3 cancel, 4 help.
 */
public interface toolsWizardController {

    /** Prepares the bookkeeping of a new run of the wizard. */
    void doPrepare();

    /** Prepares the bookkeeping before page is shown, reached in the given direction. */
    void preparePage(Component page, int direction);

    /** Invoked when a new wizard page has been shown. */
    void pageShown(Component comp);

    /** Allows or prevents the move from oldPage to newPage for the given event code. */
    boolean validatePage(Component oldPage, Component newPage, int direction);

    /** Invoked when a wizard page is hidden. */
    void pageHidden(Component comp);

    /** Invoked when the Finish button is pressed. */
    void doFinish();

    /** Invoked when the wizard is cancelled. */
    void doCancel();

    /** Invoked when the Help button is pressed. */
    void doHelp();

    /**
     * The is...Enabled methods feed toolsWizardInterface.updateButtonsState, which sets each
     * button's enabled state from them.
     */
    boolean isPreviousEnabled();

    boolean isNextEnabled();

    boolean isFinishEnabled();

    boolean isCancelEnabled();

    boolean isHelpEnabled();

    /** The page the Back button goes to, or null. */
    Component getPreviousPage();

    /** The page the Next button goes to, or null. */
    Component getNextPage();

    /**
     * Sets an explicit Back target by index. It is kept until resetChainInfo forgets it.
     */
    void setPreviousPageIndex(int index);

    void setNextPageIndex(int index);

    /**
     * Sets an explicit page instead of an index. It is also forgotten by resetChainInfo.
     */
    void setPreviousPage(Component comp);

    void setNextPage(Component comp);

    /**
     * The set...Enabled methods change what the matching is...Enabled reports. The buttons change
     * only on the next updateButtonsState.
     */
    void setPreviousEnabled(boolean status);

    void setNextEnabled(boolean status);

    void setFinishEnabled(boolean status);

    void setCancelEnabled(boolean status);

    void setHelpEnabled(boolean status);

    /** Forgets the explicitly set previous and next pages. */
    void resetChainInfo();

    void setIgnoreDesignTime(boolean ignoreDesignTime);

    boolean getIgnoreDesignTime();
}
