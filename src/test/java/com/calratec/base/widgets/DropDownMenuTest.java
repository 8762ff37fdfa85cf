/*
 * Builds a DropDownMenu from an attribute set with selected and unselected icons and a selected
 * text colour, with four tabs and one plain popup View per tab. Two of the tabs are marked as
 * having no drop-down. The tab listener set in setUp sends those two tabs to the routed list and
 * closes the menu, and hands the other tabs to handleMenu. closes counts calls to the close
 * listener. Tests tap a tab by clicking its parent container, and they check which popup is
 * visible, the tab's text colour and the close count.
 */
package com.calratec.base.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratec.base.R;
import com.calratec.base.activity.CommonBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DropDownMenu wired as the used-car list wires it: drop-down tabs open their menu, the others are handed to the screen. */
@RunWith(RobolectricTestRunner.class)
public class DropDownMenuTest {

    /**
     * JUnit makes a new instance for each test, so routed and closes start empty and at zero every
     * time.
     */
    private DropDownMenu menu;
    private List<View> popups;
    private final List<String> routed = new ArrayList<>();
    private int closes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
        menu = new DropDownMenu(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ddmenuSelectedIcon, "@drawable/triangle_up")
                .addAttribute(R.attr.ddmenuUnselectedIcon, "@drawable/triangle_down")
                .addAttribute(R.attr.ddtextSelectedColor, "#FFFEC20D").build());
        // There is one popup per tab, in the same order as the titles passed to setDropDownMenu.
        popups = Arrays.asList(new View(activity), new View(activity), new View(activity), new View(activity));
        menu.setDropDownMenu(Arrays.asList("排序", "品牌", "价格", "筛选"), popups);
        menu.setNoDropDowns(new String[]{"品牌", "筛选"});
        // The listener plays the screen's part: menu tabs go to handleMenu, and the others are
        // recorded and close any open menu.
        menu.setOnTabClickListener(tab -> {
            if (!tab.getText().toString().equals("品牌") && !tab.getText().toString().equals("筛选")) {
                menu.handleMenu(tab);
            } else {
                routed.add(tab.getText().toString());
                menu.closeMenu();
            }
        });
        menu.setOnCloseMenuListener(() -> closes++);
    }

    /** The tab at position i; tabs alternate with dividers in the tab row. */
    private TextView tab(int i) {
        // The menu's first child is the tab row. Tab i sits at index 2i, so tab 2 is child 4, and
        // its TextView is that container's first child.
        ViewGroup row = (ViewGroup) menu.getChildAt(0);
        return (TextView) ((ViewGroup) row.getChildAt(i * 2)).getChildAt(0);
    }

    private View menuPanel() {
        // Returns whatever view holds the first popup. The tests check its visibility as the open
        // or closed menu panel.
        return (View) popups.get(0).getParent();
    }

    @Test
    public void aTabOpensItsMenuAndASecondClickClosesIt() {
        ((View) tab(0).getParent()).performClick();
        assertTrue(menu.isShowing());
        assertEquals(View.VISIBLE, menuPanel().getVisibility());
        assertEquals(View.VISIBLE, popups.get(0).getVisibility());
        // The open tab takes the ddtextSelectedColor from the attribute set. After closing, it
        // goes back to 0xff111111, as checked below.
        assertEquals(0xFFFEC20D, tab(0).getCurrentTextColor());

        menu.setTabText("价格最低"); // the chosen sort names the open tab
        assertEquals("价格最低", tab(0).getText().toString());
        ((View) tab(0).getParent()).performClick();
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, menuPanel().getVisibility());
        // Closing with a second tap fires the close listener exactly once.
        assertEquals(1, closes);
        assertEquals(0xff111111, tab(0).getCurrentTextColor());
    }

    @Test
    public void anotherTabSwitchesTheMenuAndTheMaskClosesIt() {
        ((View) tab(0).getParent()).performClick();
        ((View) tab(2).getParent()).performClick();
        assertTrue(menu.isShowing());
        // Switching tabs hides the first popup, shows the third and resets the first tab's colour.
        // The menu stays open, so no close is counted yet.
        assertEquals(View.GONE, popups.get(0).getVisibility());
        assertEquals(View.VISIBLE, popups.get(2).getVisibility());
        assertEquals(0xff111111, tab(0).getCurrentTextColor());

        // The menu's third child is the content frame, and its first child is the mask that closes
        // the menu.
        ViewGroup content = (ViewGroup) menu.getChildAt(2);
        content.getChildAt(0).performClick(); // the dimmed mask under the menu
        assertFalse(menu.isShowing());
        assertEquals(1, closes);
    }

    @Test
    public void tabsWithoutAMenuGoToTheScreenAndCloseAnOpenMenu() {
        ((View) tab(0).getParent()).performClick();
        ((View) tab(1).getParent()).performClick();
        // A no-drop-down tab tapped while a menu is open is routed to the screen, and the menu
        // closes.
        assertEquals(List.of("品牌"), routed);
        assertFalse(menu.isShowing());

        ((View) tab(2).getParent()).performClick();
        // The only code that adds to routed is the tab listener, so handleMenu given a
        // no-drop-down tab must pass it back to that listener.
        menu.handleMenu(tab(3)); // a no-drop-down tab reaching the menu directly
        assertEquals(List.of("品牌", "筛选"), routed);
        assertFalse(menu.isShowing());
    }

    @Test
    public void aMenuBuiltInCodeWithoutIconsOpensAndClosesItsTab() {
        Activity activity = Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
        // This menu is built with the context-only constructor and has no attributes or icons.
        // Here the clickable tab is the row's child 0, clicked directly.
        DropDownMenu plain = new DropDownMenu(activity);
        plain.setDropDownMenu(Arrays.asList("排序", "价格"), Arrays.asList(new View(activity), new View(activity)));
        plain.setOnTabClickListener(plain::handleMenu);
        View tab = ((ViewGroup) plain.getChildAt(0)).getChildAt(0);
        tab.performClick();
        assertTrue(plain.isShowing());
        tab.performClick();
        assertFalse(plain.isShowing());
    }
}
