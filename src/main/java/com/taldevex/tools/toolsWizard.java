/*
 * Implements a Swing wizard: every component added to it becomes a page kept in an ordered list,
 * and only one page at a time is shown in the centre panel above a button bar. Page order, button
 * enablement and whether a page may be left all come from a toolsWizardController, which the
 * wizard calls in a fixed order on each move: validatePage, pageHidden, resetChainInfo,
 * preparePage, then pageShown. Property setters fire a vetoable event before the change and a
 * property change event after it. Finish, Cancel and Help are reported to action listeners as
 * commands of those names. At design time each added page is shown at once, and mouse presses on
 * the button bar drive navigation.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A concrete implementation of the <code>toolsWizardInterface</code> interface
 * that supports stand-alone wizard-like user interface. This class is
 * implemented using the JavaBeans API.
 *
 * <p>See <code>toolsWizardInterface</code> documentation.
 */

public class toolsWizard
    extends JPanel implements toolsWizardInterface, Serializable {
    
    /*
     * LOCAL DATA
     */

    private static String  resourceBaseName = 
        "com.taldevex.resource.resourceWizard";
    /**
     * Decides targets and button states. Starts as a toolsSimpleWizardController and is replaced
     * only through setWizardController.
     */
    private toolsWizardController controller;
    /**
     * Set once activatePage has prepared the controller and shown the first page. activatePage
     * does nothing while it is true. Finish, cancel, restart, removing the last page and removing
     * all pages clear it.
     */
    private boolean pageActive = false;
    /**
     * When true, design-time checks are skipped so the wizard behaves as at run time. In the
     * constructor it is still false, since no setter can run before then.
     */
    private boolean ignoreDesignTime = false;
    private VetoableChangeSupport  vetoSupport =
        new VetoableChangeSupport(this);
    private PropertyChangeSupport  changeSupport =
        new PropertyChangeSupport(this);
    /**
     * Page order defines every page index. At run time a page becomes a child of panel1 only when
     * it is first shown.
     */
    private Vector pages;
    /**
     * The page that starts the wizard. addImpl activates it when a page lands at this index, and
     * restart returns to it.
     */
    private int    firstPageIndex = 0;
    /**
     * Index of the shown page, or -1 when none is shown.
     */
    private int    selectedIndex = -1;
    /**
     * The page currently visible in panel1, or null.
     */
    private Component currentComponent = null;
    private Action        actionHandler;
    private Mouse        mouseHandler;
    /**
     * panel1 holds the pages, panel2 is the button bar, panel3 groups Back, Next and Finish, and
     * panel4 groups Cancel and Help.
     */
    protected JPanel    panel1;
    protected JPanel    panel2;
    protected JPanel    panel3;
    protected JPanel    panel4;
    protected JButton    previousButton;
    protected JButton    nextButton;
    protected JButton    finishButton;
    protected JButton    cancelButton;
    protected JButton    helpButton;
    private boolean helpButtonVisible = true;
    /**
     * When true, finishButton is taken out of panel3 and nextButton also acts as Finish.
     */
    private boolean combinedButton = false;
    private Vector        actionListeners;

    /*
     * DEFAULT LABELS
     */
    
    protected static String PREVIOUS_LABEL =
        i18nManager.getString(resourceBaseName, "Button_Back");
    /**
     * The labels are read once, when the class is initialized, and are shared by every instance.
     */
    protected static String NEXT_LABEL =
        i18nManager.getString(resourceBaseName, "Button_Next");
    protected static String FINISH_LABEL =
        i18nManager.getString(resourceBaseName, "Button_Finish");
    protected static String CANCEL_LABEL =
        i18nManager.getString(resourceBaseName, "Button_Cancel");
    protected static String HELP_LABEL =
        i18nManager.getString(resourceBaseName, "Button_Help");

    /*
     * BUTTONS ALIGNMENT
     */
    
    public static final int LEFT = 0;
    /**
     * These values equal FlowLayout.LEFT, CENTER and RIGHT, which is why setButtonsAlignment can
     * hand them to panel2's FlowLayout unchanged.
     */
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    /*
     * If true - "Help", "Cancel" placed before the navigation buttons,
     * else - navigation buttons followed by "Cancel", "Help"
     */
    
    protected static boolean newButtonOrder = false;

    /*
     * CONSTRUCTOR
     */
    
    public toolsWizard() {
        
        // Add the default panels

        // Base layout
        
        super.setLayout(new BorderLayout());

        // panel1
        
        panel1 = new JPanel();
        panel1.setLayout(new BorderLayout());
        // super.addImpl is used because this class's own addImpl would store the panel as a wizard
        // page.
        super.addImpl(panel1, BorderLayout.CENTER, -1);

        // panel2

        panel2 = new JPanel();
        // Right-aligned with 5-pixel gaps by default. setButtonsAlignment changes only the
        // alignment.
        panel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        super.addImpl(panel2, BorderLayout.SOUTH, -1);

        // panel3
        
        panel3 = new JPanel();
        // One row of three equal cells, so Back, Next and Finish share one width.
        panel3.setLayout(new GridLayout(1, 3, 2, 0));
        previousButton = new JButton(PREVIOUS_LABEL);
        // Every button gets the same command. The Action handler tells them apart by event source
        // instead.
        previousButton.setActionCommand("button");
        // Navigation buttons start disabled until updateButtonsState asks the controller.
        previousButton.setEnabled(false);
        panel3.add(previousButton);
        nextButton = new JButton(NEXT_LABEL);
        nextButton.setActionCommand("button");
        nextButton.setEnabled(false);
        panel3.add(nextButton);
        finishButton = new JButton(FINISH_LABEL);
        finishButton.setActionCommand("button");
        finishButton.setEnabled(false);
        panel3.add(finishButton);

        // panel4
        
        panel4 = new JPanel();
        panel4.setLayout(new GridLayout(1, 2, 6, 0));
        cancelButton = new JButton(CANCEL_LABEL);
        cancelButton.setActionCommand("button");
        // In a GUI builder, Cancel and Help start disabled so a click there triggers nothing.
        // ignoreDesignTime is always false at this point.
        if (!ignoreDesignTime && Beans.isDesignTime()) {
            cancelButton.setEnabled(false);
        }
        helpButton = new JButton(HELP_LABEL);
        helpButton.setActionCommand("button");
        if (!ignoreDesignTime && Beans.isDesignTime()) {
            helpButton.setEnabled(false);
        }
        // newButtonOrder is read only here, so setAlternativeButtonOrder affects only wizards
        // built afterwards.
        if (newButtonOrder) {
            panel2.add(panel4);
            panel2.add(panel3);
            panel4.add(helpButton);
            panel4.add(cancelButton);
        } else {
            panel2.add(panel3);
            panel2.add(panel4);
            panel4.add(cancelButton);
            panel4.add(helpButton);
        }
        // The lists are created after the panels, which is fine because the panels go through
        // super.addImpl and never touch pages.
        pages = new Vector();
        actionListeners = new Vector();
        // Initial controller
        controller = new toolsSimpleWizardController(this);
    }

    /*
     * interface
     */
    
    /* setFirstPageIndex */
    
    public void setFirstPageIndex(int index) {
        // Negative values are ignored. Larger values are kept and take effect once a page is added
        // at that index.
        if (index >= 0) {
            firstPageIndex = index;
        }
    }
    
    /* setIgnoreDesignTime */

    public void setIgnoreDesignTime(boolean ignore) {
        ignoreDesignTime = ignore;
    }
    
    /* getIgnoreDesignTime */

    public boolean getIgnoreDesignTime() {
        return ignoreDesignTime;
    }
    
    /* setWizardController */
    
    public void setWizardController(toolsWizardController newController) {
        
        // Save this comp state before replacing controller

        toolsWizardController oldController = controller;
        // The field is swapped before the restart below, so activatePage prepares the new
        // controller while doCancel goes to the old one.
        controller = newController;
        if (pageActive) {

            // If was running then tell this to previous controller
            // to do nessesary clean-up during this wizard instance
            // destroying. This will reset this wizard and activate it
            // again but this time with new controller.
            
            oldController.doCancel();
            pageActive = false;
            activatePage(firstPageIndex);
        }
        // Buttons are refreshed from the new controller even when no run is active.
        updateButtonsState();
    }

    /* activatePage */
    
    private void activatePage(int index) {
        // The lookup throws ArrayIndexOutOfBoundsException before any state changes, so restart
        // with no pages throws and leaves pageActive false.
        Component page = getComponentAt(index);
        if (!pageActive) {
            // Only the simple controller is told which index starts the run.
            if (controller instanceof toolsSimpleWizardController) {
                ((toolsSimpleWizardController)controller).doPrepare(index);
            } else {
                controller.doPrepare();
            }
            // Set before the page is shown, so a repeated call during an active run is ignored.
            pageActive = true;
            if (currentComponent != null) {
                Component oldPage = currentComponent;
                hideCurrentComponent();
                controller.pageHidden(oldPage);
            }
            controller.resetChainInfo();
            // The move is prepared with the same code, 1, that goNext passes, so the first page is
            // reached as by a forward step.
            controller.preparePage(page, 1);
            showComponent(page);
            selectedIndex = index;
            controller.pageShown(page);
        }
    }

    /* restart */

    public void restart() {
        // A running wizard is cancelled through the controller before the first page is activated
        // again.
        if (pageActive) {
            controller.doCancel();
            pageActive = false;
        }
        activatePage(firstPageIndex);
    }
    
    /* getWizardController */
    
    public toolsWizardController getWizardController() {
        return controller;
    }

    /* getSelectedIndex */
    
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /* setComponentAt */
    
    public void setComponentAt(int index, Component page) 
        throws PropertyVetoException {
        // Index and null checks come before the vetoable event, so listeners never see an invalid
        // change.
        if (!isValidPageIndex(index)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (page == null) {
            throw new IllegalArgumentException();
        }
        Component oldPage = getComponentAt(index);
        // A PropertyVetoException thrown here leaves the page list unchanged.
        vetoSupport.fireVetoableChange("ComponentAt", oldPage, page);
        pages.setElementAt(page, index);
        // The display changes only if the replaced page is the one shown. The old page is hidden
        // but stays a child of panel1.
        if (index == selectedIndex) {
            hideCurrentComponent();
            showComponent(page);
        }
        changeSupport.firePropertyChange("ComponentAt", oldPage, page);
    }

    /* getComponentAt */
    
    public Component getComponentAt(int index) {
        if (!isValidPageIndex(index)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return (Component) pages.elementAt(index);
    }

    /* setHelpButtonVisible */
    
    public void setHelpButtonVisible(boolean value)
        throws PropertyVetoException {

        // Do nothing if value hasnt changed

        if (value == helpButtonVisible) {
            // When the value is unchanged, no events are fired.
            return;
        }
        Boolean oldValue = new Boolean(helpButtonVisible);
        Boolean newValue = new Boolean(value);
        // A veto here leaves panel4 and the flag unchanged.
        vetoSupport.fireVetoableChange("HelpButtonVisible", oldValue, newValue);

        // Update component

        if (value && !helpButtonVisible) {
            // Help is appended at the end of panel4, so with newButtonOrder, where Help first came
            // before Cancel, it now follows Cancel.
            panel4.add(helpButton);
            helpButtonVisible = true;
        } else if (!value && helpButtonVisible) {
            panel4.remove(helpButton);
            helpButtonVisible = false;
        }
        changeSupport.firePropertyChange("HelpButtonVisible", oldValue, newValue);
    }

    /* isHelpButtonVisible */

    public boolean isHelpButtonVisible() {
        return helpButtonVisible;
    }

    /* setCombinedButton */
    
    public void setCombinedButton(boolean value)
        throws PropertyVetoException {

        // Do nothing if value hasnt changed

        if (value == combinedButton) {
            return;
        }
        Boolean oldValue = new Boolean(combinedButton);
        Boolean newValue = new Boolean(value);
        // This property name is lower-case, unlike HelpButtonVisible, and listeners must match it
        // exactly.
        vetoSupport.fireVetoableChange("combinedButton", oldValue, newValue);

        // Update component

        if (value && !combinedButton) {
            // Finish leaves panel3's grid, and re-adding it puts it back at the end, after Next.
            panel3.remove(finishButton);
            combinedButton = true;
        } else if (!value && combinedButton) {
            panel3.add(finishButton);
            combinedButton = false;
        }
        
        changeSupport.firePropertyChange("combinedButton", oldValue, newValue);
    }

    /* isCombinedButton */

    public boolean isCombinedButton() {
        return combinedButton;
    }
    
    /* setButtonAlignment */
    
    public void setButtonsAlignment(int alignment) 
        throws PropertyVetoException {
        // Only 0, 1 and 2 are accepted, and any other value throws before listeners are asked.
        if (alignment != LEFT && alignment != CENTER && alignment != RIGHT) {
            throw new IllegalArgumentException();
        }
        // The old value is read back from the FlowLayout itself, not from a field.
        Integer oldValue = new Integer(getButtonsAlignment());
        Integer newValue = new Integer(alignment);
        vetoSupport.fireVetoableChange("buttonsAlignment", oldValue, newValue);
        ((FlowLayout)panel2.getLayout()).setAlignment(alignment);
        // invalidate only marks panel2 for a new layout. The move appears on the next validation.
        panel2.invalidate();
        changeSupport.firePropertyChange("buttonsAlignment", oldValue, newValue);
    }
    
    /* getButtonsAlignment */
    
    public int getButtonsAlignment() {
        return ((FlowLayout)panel2.getLayout()).getAlignment();
    }

    /* getPageIndex */
    
    public int getPageIndex(Component c) {
        // A null argument is rejected. A component that is not a page yields -1 from indexOf.
        if (c == null) {
            throw new IllegalArgumentException();
        }
        return pages.indexOf(c);
    }

    /* selectPage */
    
    private void selectPage(int pageIndex) {
        // Unlike getComponentAt, an invalid index is ignored here. The controller is not notified,
        // so this serves design-time display and page removal.
        if (!isValidPageIndex(pageIndex)) {
            return;
        }
        if (pageIndex != selectedIndex) {
            hideCurrentComponent();
            showComponent(getComponentAt(pageIndex));
            selectedIndex = pageIndex;
        }
    }

    /* hideCurrentComponent */
    
    private void hideCurrentComponent() {
        if (currentComponent != null) {
            currentComponent.setVisible(false);
            currentComponent = null;
        }
    }

    /* showComponent */
    
    private void showComponent(Component currentComponent) {
        // The field is set even for null, which leaves no page shown.
        this.currentComponent = currentComponent;
        if (this.currentComponent != null) {
            Component[] comps = panel1.getComponents();
            int numComps = comps.length;
            int i;
            // Searches by identity. A break leaves i at the match, and i equal to numComps means
            // the page is not yet a child.
            for (i = 0; i < numComps; i++) {
                if (comps[i] != this.currentComponent)
                    continue;
                else
                    break;
            }

            // Not there, so lets add it.

            if (i == numComps) {
                // A page is added to panel1 on its first showing. Later showings only make it
                // visible again.
                panel1.add(this.currentComponent, -1);
            }
            this.currentComponent.setVisible(true);
            this.currentComponent.requestFocus();
            // validate lays out the newly visible page at once.
            validate();
        }
    }

    /* isValidPageIndex */
    
    private boolean isValidPageIndex(int index) {
        return (index >= 0 && index < getPageCount());
    }
    
    /**
     * Removes a page while keeping a shown page. If the shown page is removed, a neighbour is
     * shown first. For example, with pages A, B and C and C selected, removing index 2 shows B at
     * index 1. With A selected, removing index 0 shows B, sets the index to 1, then decrements it
     * to 0.
     */
    public void removePageAt(int pageIndex) {
        if (!isValidPageIndex(pageIndex)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // The old count is taken before removal for the PageCount event.
        int oldPageCount = getPageCount();
        if (pageIndex == selectedIndex) {
            // Removing the only page leaves nothing shown and cancels any run through the
            // controller.
            if (getPageCount() == 1) {
                if (currentComponent != null) {
                    currentComponent.setVisible(false);
                }
                selectedIndex = -1;
                if (pageActive) {
                    controller.doCancel();
                    pageActive = false;
                }
            } else if (selectedIndex == getPageCount() - 1) {
                selectPage(selectedIndex - 1);
            } else {
                selectPage(selectedIndex + 1);
            }
        }
        Component component = getComponentAt(pageIndex);
        panel1.remove(component);
        pages.removeElementAt(pageIndex);
        // Pages after the removed one shift down by one, so the selection follows its page.
        if (selectedIndex != -1 && pageIndex < selectedIndex) {
            selectedIndex--;
        }
        updateButtonsState();
        int newPageCount = getPageCount();
        // Listeners get the count before and after, for example 3 and 2.
        changeSupport.firePropertyChange("PageCount", new Integer(oldPageCount),
                                         new Integer(newPageCount));
    }
    
    /* removeAllPages */
    
    public void removeAllPages() {
        // Clearing everything resets the selection and cancels an active run, but fires no
        // PageCount event.
        if (currentComponent != null) {
            currentComponent.setVisible(false);
        }
        currentComponent = null;
        pages = new Vector();
        selectedIndex = -1;
        if (pageActive) {
            controller.doCancel();
            pageActive = false;
        }
        // Every page that was ever shown is detached from panel1.
        panel1.removeAll();
        updateButtonsState();
    }
    
    /* getPageCount */
    
    public int getPageCount() {
        return pages.size();
    }

    /*
     * LISTENER
     */

    /* addPropertyChangeListener */
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /* removePropertyChangeListener */
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /* addVetoableChangeListener */
    
    public void addVetoableChangeListener(VetoableChangeListener listener) {
        vetoSupport.addVetoableChangeListener(listener);
    }

    /* removeVetoableChangeListener */
    
    public void removeVetoableChangeListener(VetoableChangeListener listener) {
        vetoSupport.removeVetoableChangeListener(listener);
    }

    /* addActionListener */

    public void addActionListener(ActionListener listener) {
        // Duplicates are kept, so a listener added twice is called twice. removeElement drops only
        // the first copy.
        actionListeners.addElement(listener);
    }

    /* removeActionListener */

    public void removeActionListener(ActionListener listener) {
        actionListeners.removeElement(listener);
    }

    /* fireActionEvent */
    
    private void fireActionEvent(String command) {
        // Listeners receive the wizard as the source, id 0, and the command Finish, Cancel or
        // Help.
        ActionEvent event = new ActionEvent(this, 0, command);
        Enumeration listeners = actionListeners.elements();
        while (listeners.hasMoreElements()) 
            ((ActionListener)listeners.nextElement()).actionPerformed(event);
    }

    /*
     * OVERRIDS
     */
    
    /* addImpl */

    protected void addImpl(Component component, Object constraintsObject, int i) {
        // Container's add methods route through addImpl, so any child added to the wizard becomes
        // a page. Constraints are ignored.
        if (component == null) {
            throw new IllegalArgumentException();
        }
        int pageIndex;
        int oldPageCount = getPageCount();
        // -1 appends. An explicit index past the end makes insertElementAt throw before any state
        // changes.
        if (i == -1) {
            pageIndex = getPageCount();
            pages.addElement(component);
        } else {
            pageIndex = i;
            pages.insertElementAt(component, pageIndex);
        }
        // Inserting at or before the shown page moves its index up. For example, with index 1
        // shown, an insert at 0 makes it 2.
        if (selectedIndex != -1 && pageIndex <= selectedIndex) {
            selectedIndex++;
        }
        if (ignoreDesignTime || !Beans.isDesignTime()) {
            
            // In RUN_TIME add component not actually but
            // demonstrate component of first index

            if (!pageActive && pageIndex == firstPageIndex) {
                // With firstPageIndex 2, adding pages 0 and 1 shows nothing. The third add starts
                // the wizard.
                activatePage(firstPageIndex);
            }
        } else {
            
            // At design time mimic JTabbedPane
            // (demonstrate recently added)

            selectPage(pageIndex);
        }
        // The controller may enable buttons differently now that the page count has changed.
        updateButtonsState();
        int newPageCount = getPageCount();
        changeSupport.firePropertyChange("PageCount", new Integer(oldPageCount),
                                         new Integer(newPageCount));
    }

    /* remove */
    
    public void remove(Component component) {
        // A null component is ignored, unlike addImpl, which throws. A component that is not a
        // page gives index -1, and removePageAt throws.
        if (component == null) {
            return;
        } else {
            removePageAt(getPageIndex(component));
            return;
        }
    }

    /* remove */
    
    public void remove(int i) {
        removePageAt(i);
    }

    /* addNotify */
    
    public void addNotify() {
        // super.addNotify runs first. The null checks keep repeated addNotify calls from
        // registering handlers twice.
        super.addNotify();
        if (mouseHandler == null && !ignoreDesignTime && Beans.isDesignTime()) {
            mouseHandler = new Mouse();
            addMouseListener(mouseHandler);
        }
        if (actionHandler == null) {
            actionHandler = new Action();
            previousButton.addActionListener(actionHandler);
            nextButton.addActionListener(actionHandler);
            finishButton.addActionListener(actionHandler);
            cancelButton.addActionListener(actionHandler);
            helpButton.addActionListener(actionHandler);
        }
    }

    /* removeNotify */
    
    public void removeNotify() {
        // Handlers are detached and cleared, so a later addNotify registers them exactly once
        // again.
        if (mouseHandler != null) {
            removeMouseListener(mouseHandler);
            mouseHandler = null;
        }
        if (actionHandler != null) {
            previousButton.removeActionListener(actionHandler);
            nextButton.removeActionListener(actionHandler);
            finishButton.removeActionListener(actionHandler);
            cancelButton.removeActionListener(actionHandler);
            helpButton.removeActionListener(actionHandler);
            actionHandler = null;
        }
        // The superclass teardown runs after the listeners are detached.
        super.removeNotify();
    }

    /* setLayout */

    public void setLayout(LayoutManager layout) {
        
    }

    /* getLayout */
    
    public LayoutManager getLayout() {
        // Reports no layout, matching setLayout above, which ignores every layout so the
        // BorderLayout set through super.setLayout cannot be replaced.
        return null;
    }
    
    /* doLayout */
    
    public void doLayout() {
        // After the normal layout, the shown page is stretched to panel1's full size at panel1's
        // origin.
        super.doLayout();
        if (currentComponent != null) {
            Rectangle r = panel1.getBounds();
            currentComponent.setBounds(0, 0, r.width, r.height);
        }
    }

    /*
     * BUTTON ACTION
     */
    
    /* doFinish */
    
    public void doFinish() {
        // Does nothing when no page is shown. Otherwise the controller validates the page with
        // code 2 and no target, and only on success finishes and notifies listeners.
        Component currentPage;
        if (selectedIndex != -1) {
            currentPage = getComponentAt(selectedIndex);
        } else {
            currentPage = null;
        }
        if (currentPage == null) {
            return;
        } 
        if (controller.validatePage(currentPage,
                                    null,
                                    2)) {
            controller.doFinish();
            // The run ends, but the last page stays visible.
            pageActive = false;
            fireActionEvent("Finish");
        }
    }

    /* doCancel */
    
    public void doCancel() {
        Component currentPage;
        if (selectedIndex != -1) {
            currentPage = getComponentAt(selectedIndex);
        } else {
            currentPage = null;
        }
        if (currentPage == null) {
            return;
        } 
        // Cancel goes through the same validation, with code 3, and a page that fails it keeps the
        // wizard running.
        if (controller.validatePage(currentPage,
                                    null,
                                    3)){
            controller.doCancel();
            pageActive = false;
            fireActionEvent("Cancel");
        }
    }

    /* doHelp */
    
    public void doHelp() {
        Component currentPage;
        if (selectedIndex != -1) {
            currentPage = getComponentAt(selectedIndex);
        } else {
            currentPage = null;
        }
        if (currentPage == null) {
            return;
        } 
        // Help validates with code 4 and leaves pageActive unchanged, so the run continues.
        if (controller.validatePage(currentPage,
                                    null,
                                    4)){
            controller.doHelp();
            fireActionEvent("Help");
        }
    }

    /*
     * ACTION MANAGEMENT
     */
    
    /* setPreviousPageIndex */
    
    public void setPreviousPageIndex(int index) {
        // These setters only change the controller and do not refresh the buttons; call
        // updateButtonsState afterwards.
        controller.setPreviousPageIndex(index);
    }

    /* setNextPageIndex */
    
    public void setNextPageIndex(int index) {
        controller.setNextPageIndex(index);
    }
    
    /* setPreviousPage */
    
    public void setPreviousPage(Component page) {
        controller.setPreviousPage(page);
    }

    /* setNextPage */
    
    public void setNextPage(Component page) {
        controller.setNextPage(page);
    }

    /* goPrevious */
    
    public void goPrevious() {
        Component currentPage;
        if (selectedIndex != -1) {
            currentPage = getComponentAt(selectedIndex);
        } else {
            currentPage = null;
        }
        Component previousPage = controller.getPreviousPage();
        int previousIndex = (previousPage == null) ? -1 : getPageIndex(previousPage);
        // Validation is skipped when no page is shown. A false result keeps the current page.
        if (selectedIndex != -1 &&
            !controller.validatePage(currentPage, 
                                     previousPage, 
                                     0)) {
            return;
        }
        // The target is asked for again after validation, so a target the controller sets during
        // validatePage is the one used.
        previousPage = controller.getPreviousPage();
        // No previous page means the start was reached, and nothing changes.
        if (previousPage == null) {
            return;
        }
        previousIndex = getPageIndex(previousPage);
        if (selectedIndex != -1) {
            hideCurrentComponent();
            controller.pageHidden(currentPage);
        }
        controller.resetChainInfo();
        // Code 0 marks a backward move, against 1 in goNext.
        controller.preparePage(previousPage, 0);
        showComponent(previousPage);
        // The index is set after showComponent and before pageShown, so the controller sees the
        // new selection.
        selectedIndex = previousIndex;
        controller.pageShown(previousPage);
        updateButtonsState();
    }
    
    /* goNext */

    public void goNext() {
        Component currentPage;
        if (selectedIndex != -1) {
            currentPage = getComponentAt(selectedIndex);
        } else {
            currentPage = null;
        }
        Component nextPage = controller.getNextPage();
        int nextIndex = (nextPage == null) ? -1 : getPageIndex(nextPage);
        // Same order as goPrevious, with code 1 passed to validatePage and preparePage.
        if (selectedIndex != -1 &&
            !controller.validatePage(currentPage,
                                     nextPage,
                                     1)) {
            return;
        }
        // The next page is asked for again, since validation may have changed it.
        nextPage = controller.getNextPage();
        if (nextPage == null) {

            // We reached the end of the Wizard
            
            return;
        }
        nextIndex = getPageIndex(nextPage);
        if (selectedIndex != -1) {
            hideCurrentComponent();
            controller.pageHidden(currentPage);
        }
        controller.resetChainInfo();
        controller.preparePage(nextPage, 1);
        showComponent(nextPage);
        selectedIndex = nextIndex;
        controller.pageShown(nextPage);
        updateButtonsState();
    }
    
    /* updateButtonsState */
    
    public void updateButtonsState() {
        // Public so a controller can refresh the buttons after changing its own state.
        previousButton.setEnabled(controller.isPreviousEnabled());
        // In combined mode, Next carries the Finish state and finishButton is not updated.
        if (combinedButton) {
            updateNextButton();
        } else {
            nextButton.setEnabled(controller.isNextEnabled());
            finishButton.setEnabled(controller.isFinishEnabled());
        }
        cancelButton.setEnabled(controller.isCancelEnabled());
        helpButton.setEnabled(controller.isHelpEnabled());
    }

    /* updateNextButton */

    private void updateNextButton() {
        // Next enabled gives Next, enabled, even if Finish is also on. Only Finish enabled gives
        // Finish, enabled. Neither gives Next, disabled.
        String text = NEXT_LABEL;
        boolean enabled = true;
        boolean nextButtonEnabled = controller.isNextEnabled();
        boolean finishButtonEnabled = controller.isFinishEnabled();
        if (!nextButtonEnabled && !finishButtonEnabled) {
            enabled = false;
        } else if (!nextButtonEnabled && finishButtonEnabled) {
            text = FINISH_LABEL;
        }
        nextButton.setText(text);
        nextButton.setEnabled(enabled);
    }

    /* setPreviousEnabled */
    
    public void setPreviousEnabled(boolean enable) {
        // These delegate to the controller without repainting, so updateButtonsState must follow.
        controller.setPreviousEnabled(enable);
    }

    /* setNextEnabled */
    
    public void setNextEnabled(boolean enable) {
        controller.setNextEnabled(enable);
    }
    
    /* setFinishEnabled */
    
    public void setFinishEnabled(boolean enable) {
        controller.setFinishEnabled(enable);
    }

    /* setCancelEnabled */
    
    public void setCancelEnabled(boolean enable) {
        controller.setCancelEnabled(enable);
    }

    /* setHelpEnabled */
    
    public void setHelpEnabled(boolean enable) {
        controller.setHelpEnabled(enable);
    }

    /*
     * BUTTONS
     */
    
    public JButton getPreviousButton() {
        // The getters expose the live buttons, so changes made to them affect the wizard directly.
        return previousButton;
    }
    public JButton getNextButton() {
        return nextButton;
    }
    public JButton getFinishButton() {
        return finishButton;
    }
    public JButton getCancelButton() {
        return cancelButton;
    }
    public JButton getHelpButton() {
        return helpButton;
    }
    /**
     * Applies only to wizards constructed after the call.
     */
    public static void setAlternativeButtonOrder(boolean alternativeOrder) {
        toolsWizard.newButtonOrder = alternativeOrder;
    }
    public static boolean getAlternativeButtonOrder() {
        return toolsWizard.newButtonOrder;
    }

    /* CLASS Action */

    class Action implements ActionListener, Serializable {
        
        Action() {
            
        }

        /* actionPerformed */
        
        public void actionPerformed(ActionEvent e) {
            // Buttons are told apart by source. In combined mode, a press on Next finishes
            // whenever the controller enables Finish and moves forward otherwise.
            Object source = e.getSource();

            // If press "Back" button

            if (source == previousButton) {
                goPrevious();
            } else if (source == nextButton && 
                       (!toolsWizard.this.combinedButtonOf(toolsWizard.this) ||
                        !toolsWizard.this.controllerOf(toolsWizard.this).
                        isFinishEnabled())) {
                
                // If press "Next" button

                goNext();
            } else if (source == finishButton || 
                       (source == nextButton && 
                        toolsWizard.this.combinedButtonOf(toolsWizard.this) &&
                        toolsWizard.this.controllerOf(toolsWizard.this).
                        isFinishEnabled())) {
                
                // If press "Finish" button

                doFinish();
            } else if (source == cancelButton) {
                
                // If press "Cancel" button

                doCancel();
            } else if (source == helpButton) {
                
                // If press "Help" button

                doHelp();
            }
        }
    }

    /* CLASS Mouse */
    
    class Mouse extends MouseAdapter implements Serializable {
        
        Mouse() {
            
        }
        
        /* mousePressed */
        
        public void mousePressed(MouseEvent e) {
            // Handles only presses on the button bar. getComponentAt expects child-relative
            // points, so each step below subtracts the child's location from the event point.
            if (getComponentAt(e.getPoint()) != panel2) {
                return;
            }
            else {
                // translatePoint changes the event in place, so later translations build on this
                // one.
                e.translatePoint(-panel2.getLocation().x,
                                 -panel2.getLocation().y);
                Component comp = panel2.getComponentAt(e.getPoint());
                if (comp == panel3) {

                    // If press on "<Back Next>" panel

                    e.translatePoint(-panel3.getLocation().x,
                                     -panel3.getLocation().y);
	            // The point is now relative to panel3 and picks out a button by position, whether
	            // or not it is enabled.
	            comp = panel3.getComponentAt(e.getPoint());
	            if (comp == previousButton) {
        
	                // If press "Back" button
        
	                goPrevious();
	            } else if (comp == nextButton) {
        
	                // If press "Next" button
        
	                goNext();
	            }
                } else if (comp == panel4) {

                    // if press on "Cancel, Help" panel
                    
                    e.translatePoint(-panel4.getLocation().x,
                                     -panel4.getLocation().y);
	            // The point is now relative to panel4 and picks out Cancel or Help by position.
	            comp = panel4.getComponentAt(e.getPoint());

                    System.err.println("  panel4: " + e.getPoint());
                    
	            if (comp == cancelButton) {
        
	                // If press "Cancel" button
        
	    
	            } else if (comp == helpButton) {

	                // If press "Help" button

	    
	            }
                }
            }
        }
    }

    /* combinedButtonOf */

    static boolean combinedButtonOf(toolsWizard tw) {
        // Static accessors for a wizard's combined flag and controller, used by the Action
        // handler's test for a press on Next.
        return tw.combinedButton;
    }

    /* controllerOf */

    static toolsWizardController controllerOf(toolsWizard tw) {
        return tw.controller;
    }
}
