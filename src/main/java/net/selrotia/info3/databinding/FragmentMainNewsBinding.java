/*
 * Wraps the main news layout, whose root is a DrawerLayout, exposing the drawer, a content frame
 * and a navigation view. bind takes the drawer to be the root itself, then requires flContent and
 * nav_view, so once the object is built every field is non-null. The root must be a DrawerLayout;
 * any other root type fails with ClassCastException before any lookup runs.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import net.selrotia.info3.R;

// Binding class for fragment_main_news.xml
public final class FragmentMainNewsBinding implements ViewBinding {
    @NonNull private final DrawerLayout rootView;
    /**
     * Same object as rootView, since bind passes the root view for both.
     */
    @NonNull public final DrawerLayout drawerLayout;
    @NonNull public final FrameLayout flContent;
    @NonNull public final NavigationView navView;

    private FragmentMainNewsBinding(@NonNull DrawerLayout root, @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flContent, @NonNull NavigationView navView) {
        this.rootView = root;
        this.drawerLayout = drawerLayout;
        this.flContent = flContent;
        this.navView = navView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching on request needs a non-null parent for addView.
        View view = inflater.inflate(R.layout.fragment_main_news, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentMainNewsBinding bind(@NonNull View view) {
        // The root is cast first, so a wrong root type fails before flContent is searched.
        DrawerLayout drawerLayout = (DrawerLayout) view;
        int id = R.id.flContent;
        FrameLayout flContent = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (flContent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The resource name is nav_view while the field is navView.
        id = R.id.nav_view;
        NavigationView navView = (NavigationView) ViewBindings.findChildViewById(view, id);
        if (navView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new FragmentMainNewsBinding((DrawerLayout) view, drawerLayout, flContent, navView);
    }
}
