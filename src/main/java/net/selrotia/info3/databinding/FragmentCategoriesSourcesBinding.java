/*
 * Inflates or wraps the categories-and-sources layout and exposes its tab host, two tab frames,
 * tab widget, content frame and save button as typed fields. Both inflate overloads lead into
 * bind. bind looks up every child by id and refuses to build the object if any is missing, so
 * every public field is non-null once construction succeeds. The root must be a ConstraintLayout,
 * because bind casts it to one. The tabs and tabcontent ids come from the platform's android.R
 * namespace, which is where TabHost.setup looks for them; the other ids belong to the app.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

// Binding class for fragment_categories_sources.xml
public final class FragmentCategoriesSourcesBinding implements ViewBinding {
    /**
     * Same object that bind received as its view argument, returned unchanged by getRoot.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final Button saveBtn;
    @NonNull public final FrameLayout tab1;
    @NonNull public final FrameLayout tab2;
    @NonNull public final FrameLayout tabcontent;
    @NonNull public final TabHost tabhost;
    @NonNull public final TabWidget tabs;

    /**
     * Private, so instances only come from bind, which has already checked that every argument was
     * found.
     */
    private FragmentCategoriesSourcesBinding(@NonNull ConstraintLayout root, @NonNull Button saveBtn, @NonNull FrameLayout tab1, @NonNull FrameLayout tab2, @NonNull FrameLayout tabcontent, @NonNull TabHost tabhost, @NonNull TabWidget tabs) {
        this.rootView = root;
        this.saveBtn = saveBtn;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tabcontent = tabcontent;
        this.tabhost = tabhost;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCategoriesSourcesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no LayoutParams from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCategoriesSourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams from the
        // parent while leaving attachment to the step below; attachToParent true needs a non-null
        // parent because addView is called on it.
        View view = inflater.inflate(R.layout.fragment_categories_sources, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentCategoriesSourcesBinding bind(@NonNull View view) {
        // The single id variable is reassigned before each lookup so the exception message names
        // the id that failed; checks run in this order, so only the first missing view is
        // reported.
        int id = R.id.saveBtn;
        Button saveBtn = (Button) ViewBindings.findChildViewById(view, id);
        if (saveBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.tab1;
        FrameLayout tab1 = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (tab1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.tab2;
        FrameLayout tab2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (tab2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Platform id rather than an app id, so a layout that declared its own tabcontent id would
        // not match here.
        id = android.R.id.tabcontent;
        FrameLayout tabcontent = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (tabcontent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.tabhost;
        TabHost tabhost = (TabHost) ViewBindings.findChildViewById(view, id);
        if (tabhost == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = android.R.id.tabs;
        TabWidget tabs = (TabWidget) ViewBindings.findChildViewById(view, id);
        if (tabs == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The cast throws ClassCastException if the bound view is not a ConstraintLayout.
        return new FragmentCategoriesSourcesBinding((ConstraintLayout) view, saveBtn, tab1, tab2, tabcontent, tabhost, tabs);
    }
}
