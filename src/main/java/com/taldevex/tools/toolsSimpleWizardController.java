package com.taldevex.tools;

import java.awt.Component;
import java.beans.Beans;
import java.util.Vector;

/**
 * @exclude
 */

public class toolsSimpleWizardController implements toolsWizardController {
    /**
     * Pages visited going forward, oldest first. The last element is the current page.
     */
    protected toolsWizardInterface wizard;
    protected Vector stack;
    protected int previousPageIndex;
    protected int nextPageIndex;
    protected Component previousPage;
    protected Component nextPage;

    /**
     * Button flags are tri-state: -1 derives the state from the pages, 0 forces the button off and
     * 1 forces it on.
     */
    protected int previousEnabled;
    protected int nextEnabled;
    protected int finishEnabled;
    protected int cancelEnabled;
    protected int helpEnabled;

    private boolean ignoreDesignTime = false;

    /**
     * Constructs a simple wizard controller
     */
    public toolsSimpleWizardController(toolsWizardInterface wizard) {
        this.stack = new Vector();
        this.previousPageIndex = -1;
        this.nextPageIndex = -1;
        this.previousEnabled = -1;
        this.nextEnabled = -1;
        this.finishEnabled = -1;
        this.cancelEnabled = -1;
        this.helpEnabled = -1;

        this.wizard = wizard;
    }

    /**
     * Prepares the bookkeeping information so that the wizard can determine
     * the next page when using the forward button and the previous page when
     * using the back button.
     */
    public void doPrepare() {
        stack.removeAllElements();
    }

    /**
     * Prepares the bookkeeping informationso that the wizard can determine
     * the next page when using the forward button and previous page when
     * using the back button.
     */
    public void doPrepare(int index) {
        doPrepare();

        // Rebuilds the history as if pages 0 to index-1 had been visited. For example, index 3
        // pushes pages 0, 1 and 2.
        for (int i = 0; i < index; i++) {
            stack.addElement(wizard.getComponentAt(i));
        }
    }

    /**
     * Prepares the bookkeeping information so that the wizard can determine
     * the next and previous page to be shown.
     */
    public void preparePage(Component page, int direction) {
        // At design time the history is left untouched unless ignoreDesignTime is set.
        if (!(getIgnoreDesignTime()) && Beans.isDesignTime()) {
            return;
        }

        // Direction codes match validatePage: 0 is back and 1 is next. Other codes leave the
        // history unchanged.
        if (direction == 1) {           // next
            stack.addElement(page);

        } else if (direction == 0) {    // back
            // Going back on an empty history is a no-op.
            if (stack.size() > 0) {
                stack.removeElementAt(stack.size()-1);
            }
        }
    }

    /**
     * Invoked when a new wizard page is about to be shown.
     */
    public void pageShown(Component comp) {
    }

    /**
     * Allows or prevents a user from navigating to the next page.
     */
    public boolean validatePage(Component oldPage, Component newPage, int direction) {
        switch (direction) {
            case 0:     // back
                return isPreviousEnabled();

            case 1:     // next
                return isNextEnabled();

            case 2:     // finish
                return isFinishEnabled();

            case 3:     // cancel
                return isCancelEnabled();

            case 4:     // help
                return isHelpEnabled();
        }

        // Unknown direction codes are refused.
        return false;
    }

    /**
     * Invoked when a new wizard page is hidden, either via cancel, next or
     * previous buttons.
     */
    public void pageHidden(Component comp) {
    }

    /**
     * Prepares the wizard controller when the Finish button is pressed.  This
     * can be subclassed to do any cleanup or to write out the data entered in
     * the wizard.
     */
    public void doFinish() {
    }

    /**
     * Prepares the wizard controller for a cancelled event.
     */
    public void doCancel() {
    }

    /**
     * Prepares the wizard controller for a help event.
     */
    public void doHelp() {
    }
  
    /** 
     * Returns true if the previous button of the wizard should be enabled.
     */
    public boolean isPreviousEnabled() {
        if (previousEnabled == 0) {
            return false;
        }

        if (previousEnabled == 1) {
            return true;
        }

        // In derived mode, back is enabled whenever a previous page can be found.
        return (getPreviousPage() != null);
    }

    /** 
     * Returns true if the next button of the wizard should be enabled.
     */
    public boolean isNextEnabled() {
        if (nextEnabled == 0) {
            return false;
        }

        if (nextEnabled == 1) {
            return true;
        }

        return (getNextPage() != null);
    }

    /** 
     * Returns true if the finish button of the wizard should be enabled.
     */
    public boolean isFinishEnabled() {
        if (finishEnabled == 0) {
            return false;
        }

        if (finishEnabled == 1) {
            return true;
        }

        int index = wizard.getSelectedIndex();
        int count = wizard.getPageCount();

        // In derived mode, finish is refused at design time unless ignoreDesignTime is set.
        if (!(getIgnoreDesignTime()) && Beans.isDesignTime()) {
            return false;
        }

        // Finish is enabled only on the last page. It is false when there are no pages or no
        // selection.
        if (count > 0 && index != -1) {
            return (index == (count-1));
        } else {
            return false;
        }
    }

    /** 
     * Returns true if the cancel button of the wizard should be enabled.
     */
    public boolean isCancelEnabled() {
        if (cancelEnabled == 0) {
            return false;
        }

        if (cancelEnabled == 1) {
            return true;
        }

        if (!(getIgnoreDesignTime()) && Beans.isDesignTime()) {
            return false;
        }

        // Cancel is on unless forced off or in design time.
        return true;    // cancel is enabled by default
    }

    /** 
     * Returns true if the help button of the wizard should be enabled.
     */
    public boolean isHelpEnabled() {
        if (helpEnabled == 0) {
            return false;
        }

        if (helpEnabled == 1) {
            return true;
        }

        if (!(getIgnoreDesignTime()) && Beans.isDesignTime()) {
            return false;
        }

        return true;    // help is enabled by default
    }

    /**
     * Gets the component for the previous wizard page.  This uses the index
     * value or explicitly availble value if one was set with
     * setPreviousPageIndex or setPreviousPage methods respectively.
     */
    public Component getPreviousPage() {
        // If we are in design time, then we want to keep this very simple.
        // We don't want to test a chain as if we were running the app.  At
        // design time, we want to get to the next available page by going
        // backwards from the current index.
        if (!(getIgnoreDesignTime()) && Beans.isDesignTime()) {
            int index = wizard.getSelectedIndex();
            int count = wizard.getPageCount();

            if (count > 0 && index > 0) {
                return wizard.getComponentAt(index - 1);
            } else {
                return null;
            }
        }

        // Precedence is explicit component, then explicit index, then history.
        if (previousPage != null) {
            return previousPage;
        }

        if (previousPageIndex != -1) {
            return wizard.getComponentAt(previousPageIndex);
        }

        // The top of the history is the current page, so previous is the second from the top: [A,
        // B, C] gives B. With one entry there is no previous page.
        if (stack.size() > 1) {
            return (Component) stack.elementAt(stack.size()-2);
        }

        return null;
    }

    /**
     * Gets the component for the next wizard page.  This uses the index value
     * or explicitly availble value if one was set with setNextPageIndex or
     * setNextPage methods respectively.
     */
    public Component getNextPage() {
        int index = wizard.getSelectedIndex();
        int count = wizard.getPageCount();

        // If we are in design time, then we want to keep this very simple.
        // We don't want to test a chain as if we were running the app.  At
        // design time, we want to get to the next available page by going
        // forwards from the current index.
        if (!(getIgnoreDesignTime()) && Beans.isDesignTime()) {
            if (count > 0 && index != -1 && index != (count-1)) {
                return wizard.getComponentAt(index + 1);
            } else {
                return null;
            }
        }

        // Precedence mirrors getPreviousPage: explicit component, then index, then page order.
        if (nextPage != null) {
            return nextPage;
        }

        if (nextPageIndex != -1) {
            return wizard.getComponentAt(nextPageIndex);
        }

        // With 4 pages and index 1 this returns page 2. From the last page it returns null. With
        // no selection it returns page 0.
        if (count > 0 && index != -1 && index != (count-1)) {
            return wizard.getComponentAt(index + 1);
        } else if (count > 0 && index == -1) {
            return wizard.getComponentAt(0);
        } else {
            return null;
        }
    }

    /**
     * Sets the previous wizard page index for the toolsWizardController.  This
     * method makes the wizard controller explicitly set the page to a specific
     * index.  If not set, the wizard controller will determine the next page
     * based on the history stored in the stack.
     */
    public void setPreviousPageIndex(int index) {
        previousPageIndex = index;
    }

    /**
     * Sets the next wizard page index for the toolsWizardController.  This
     * method makes the wizard controller explicitly set the page to a specific
     * index.  If not set, the wizard controller will determine the next page
     * based on the the wizard pages order and the index of the currently
     * selected wizard page.
     */
    public void setNextPageIndex(int index) {
        nextPageIndex = index;
    }

    /**
     * Sets the previous wizard page for the toolsWizardController.  This method
     * makes the wizard controller explicitly set the page so it overrides any
     * inferred determination done using the internal stack.  If this is not
     * set, the wizard controller will determine the next page based on the
     * history stored in the stack.
     */
    public void setPreviousPage(Component comp) {
        previousPage = comp;
    }

    /**
     * Sets the next wizard page for the toolsWizardController.  This method
     * makes the wizard controller explicitly set the page so it overrides any
     * inferred determination done using the internal page index value.  If
     * this is not set, the wizard controller will determine the next page
     * based on the value set using the setNextPageIndexMethod.
     */
    public void setNextPage(Component comp) {
        nextPage = comp;
    }

    /**
     * Sets previous enabled
     */
    public void setPreviousEnabled(boolean status) {
        // Each setter fixes the flag to 0 or 1 and refreshes the buttons at once. Only
        // resetChainInfo returns it to -1.
        previousEnabled = status ? 1 : 0;
        wizard.updateButtonsState();
    }

    /**
     * Sets next enabled
     */
    public void setNextEnabled(boolean status) {
        nextEnabled = status ? 1 : 0;
        wizard.updateButtonsState();
    }

    /**
     * Sets finish enabled
     */
    public void setFinishEnabled(boolean status) {
        finishEnabled = status ? 1 : 0;
        wizard.updateButtonsState();
    }

    /**
     * Sets cancel enabled
     */
    public void setCancelEnabled(boolean status) {
        cancelEnabled = status ? 1 : 0;
        wizard.updateButtonsState();
    }

    /**
     * Sets help enabled
     */
    public void setHelpEnabled(boolean status) {
        helpEnabled = status ? 1 : 0;
        wizard.updateButtonsState();
    }

    /**
     * Resets the wizard chain back to the prepare state.  All of the
     * bookkeeping information used is cleared, so the wizard controller is
     * restored to a state after doPrepare has been called.
     */
    public void resetChainInfo() {
        // The visit history is not cleared here. doPrepare does that.
        previousPage = null;
        previousPageIndex = -1;
        nextPage = null;
        nextPageIndex = -1;

        previousEnabled = -1;
        nextEnabled = -1;
        finishEnabled = -1;
        cancelEnabled = -1;
        helpEnabled = -1;
    }

    /**
     * Setter for property ignoreDesignTime.
     * @param ignoreDesignTime New value of property ignoreDesignTime.
     */
    public void setIgnoreDesignTime(boolean ignoreDesignTime) {
        this.ignoreDesignTime = ignoreDesignTime;
    }
    
    /**
     * Getter for property ignoreDesignTime.
     * @return Value of property ignoreDesignTime.
     */
    public boolean getIgnoreDesignTime() {
        return this.ignoreDesignTime;
    }
}
