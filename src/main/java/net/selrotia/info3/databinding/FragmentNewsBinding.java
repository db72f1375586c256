/*
 * Wraps the news layout, exposing its header, language controls, search views, skeleton
 * placeholder, tab host pieces, tab layouts and content frames as typed fields. Unlike the other
 * bindings, bind checks none of its lookups, so every child field except mainConstraint may be
 * null and callers must test each one before use. Both inflate overloads reach bind. The root must
 * be a ConstraintLayout, because it is cast and stored twice, as rootView and as mainConstraint.
 * Two tab mechanisms are looked up: the platform TabHost with its android.R tabs and tabcontent
 * ids, and two TabLayout widgets; either may be absent.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.tabs.TabLayout;

import net.selrotia.info3.R;

// Binding class for fragment_news.xml
public final class FragmentNewsBinding implements ViewBinding {
    /**
     * Same object as mainConstraint; getRoot returns it.
     */
    @NonNull private final ConstraintLayout rootView;
    @Nullable public final ConstraintLayout headerMenu;
    @Nullable public final LinearLayout increaseDecrease;
    @Nullable public final ImageView infoHeader;
    @Nullable public final LinearLayout language;
    @Nullable public final TextView languageText;
    @Nullable public final ImageView logo;
    /**
     * The only non-null child field, because it is the root rather than a looked-up child.
     */
    @NonNull public final ConstraintLayout mainConstraint;
    @Nullable public final FrameLayout mainFrame;
    @Nullable public final ImageButton menuButton;
    @Nullable public final ImageView searchAIView;
    /**
     * This is the AppCompat SearchView, not the framework one, so a child with this id must be of
     * that class or the cast in bind fails.
     */
    @Nullable public final SearchView searchView;
    /**
     * Typed as the imported SkeletonLayout; null when the bound layout has no skeletonLayout
     * child.
     */
    @Nullable public final SkeletonLayout skeletonLayout;
    @Nullable public final FrameLayout tab1;
    @Nullable public final FrameLayout tab2;
    @Nullable public final FrameLayout tab3;
    /**
     * Resolved under android.R.id like tabs, matching the ids a TabHost expects.
     */
    @Nullable public final FrameLayout tabcontent;
    @Nullable public final TabHost tabhost;
    @Nullable public final TabWidget tabs;
    /**
     * Material TabLayout stored under the resource name tabs_categories; it is separate from the
     * TabWidget in tabs.
     */
    @Nullable public final TabLayout tabsCategories;
    @Nullable public final TabLayout tabsLayout;
    @Nullable public final LinearLayout tabsLinear;

    /**
     * Takes the root twice, once as root and once as mainConstraint.
     */
    private FragmentNewsBinding(@NonNull ConstraintLayout root, @Nullable ConstraintLayout headerMenu, @Nullable LinearLayout increaseDecrease, @Nullable ImageView infoHeader, @Nullable LinearLayout language, @Nullable TextView languageText, @Nullable ImageView logo, @NonNull ConstraintLayout mainConstraint, @Nullable FrameLayout mainFrame, @Nullable ImageButton menuButton, @Nullable ImageView searchAIView, @Nullable SearchView searchView, @Nullable SkeletonLayout skeletonLayout, @Nullable FrameLayout tab1, @Nullable FrameLayout tab2, @Nullable FrameLayout tab3, @Nullable FrameLayout tabcontent, @Nullable TabHost tabhost, @Nullable TabWidget tabs, @Nullable TabLayout tabsCategories, @Nullable TabLayout tabsLayout, @Nullable LinearLayout tabsLinear) {
        this.rootView = root;
        this.headerMenu = headerMenu;
        this.increaseDecrease = increaseDecrease;
        this.infoHeader = infoHeader;
        this.language = language;
        this.languageText = languageText;
        this.logo = logo;
        this.mainConstraint = mainConstraint;
        this.mainFrame = mainFrame;
        this.menuButton = menuButton;
        this.searchAIView = searchAIView;
        this.searchView = searchView;
        this.skeletonLayout = skeletonLayout;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
        this.tabcontent = tabcontent;
        this.tabhost = tabhost;
        this.tabs = tabs;
        this.tabsCategories = tabsCategories;
        this.tabsLayout = tabsLayout;
        this.tabsLinear = tabsLinear;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent for addView.
        View view = inflater.inflate(R.layout.fragment_news, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentNewsBinding bind(@NonNull View view) {
        // All child views are optional: they may be absent in some layout variants
        ConstraintLayout headerMenu = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.headerMenu);
        LinearLayout increaseDecrease = (LinearLayout) ViewBindings.findChildViewById(view, R.id.increaseDecrease);
        ImageView infoHeader = (ImageView) ViewBindings.findChildViewById(view, R.id.infoHeader);
        LinearLayout language = (LinearLayout) ViewBindings.findChildViewById(view, R.id.language);
        TextView languageText = (TextView) ViewBindings.findChildViewById(view, R.id.languageText);
        ImageView logo = (ImageView) ViewBindings.findChildViewById(view, R.id.logo);
        // The root view itself is the main constraint layout
        ConstraintLayout mainConstraint = (ConstraintLayout) view;
        // Resource name main_frame; a missing frame yields null rather than an exception.
        FrameLayout mainFrame = (FrameLayout) ViewBindings.findChildViewById(view, R.id.main_frame);
        ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.menuButton);
        ImageView searchAIView = (ImageView) ViewBindings.findChildViewById(view, R.id.searchAIView);
        // A child with this id but of a different type would fail this cast with
        // ClassCastException, even though absence is tolerated.
        SearchView searchView = (SearchView) ViewBindings.findChildViewById(view, R.id.searchView);
        SkeletonLayout skeletonLayout = (SkeletonLayout) ViewBindings.findChildViewById(view, R.id.skeletonLayout);
        FrameLayout tab1 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.tab1);
        FrameLayout tab2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.tab2);
        FrameLayout tab3 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.tab3);
        // Platform ids are used for tabcontent and tabs, app ids for tabhost and the tab frames.
        FrameLayout tabcontent = (FrameLayout) ViewBindings.findChildViewById(view, android.R.id.tabcontent);
        TabHost tabhost = (TabHost) ViewBindings.findChildViewById(view, R.id.tabhost);
        TabWidget tabs = (TabWidget) ViewBindings.findChildViewById(view, android.R.id.tabs);
        TabLayout tabsCategories = (TabLayout) ViewBindings.findChildViewById(view, R.id.tabs_categories);
        TabLayout tabsLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.tabs_layout);
        LinearLayout tabsLinear = (LinearLayout) ViewBindings.findChildViewById(view, R.id.tabs_linear);
        // mainConstraint fills both the root and the mainConstraint parameters, so the two fields
        // hold one object.
        return new FragmentNewsBinding(mainConstraint, headerMenu, increaseDecrease, infoHeader, language, languageText, logo, mainConstraint, mainFrame, menuButton, searchAIView, searchView, skeletonLayout, tab1, tab2, tab3, tabcontent, tabhost, tabs, tabsCategories, tabsLayout, tabsLinear);
    }
}
