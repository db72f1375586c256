/*
 * Wraps the countries layout, exposing its save button and a content frame stored under the
 * platform tabcontent id. Both inflate overloads inflate the layout and hand the root to bind.
 * bind builds the object only when both children are found, so both public fields are non-null
 * afterwards. The root itself must be a ConstraintLayout.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

// Binding class for fragment_countries.xml
public final class FragmentCountriesBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final Button saveBtn;
    @NonNull public final FrameLayout tabcontent;

    private FragmentCountriesBinding(@NonNull ConstraintLayout root, @NonNull Button saveBtn, @NonNull FrameLayout tabcontent) {
        this.rootView = root;
        this.saveBtn = saveBtn;
        this.tabcontent = tabcontent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCountriesBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCountriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attachment, when asked for, is done by addView below,
        // which needs parent non-null.
        View view = inflater.inflate(R.layout.fragment_countries, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentCountriesBinding bind(@NonNull View view) {
        // saveBtn is looked up first, so a layout missing both views reports saveBtn.
        int id = R.id.saveBtn;
        Button saveBtn = (Button) ViewBindings.findChildViewById(view, id);
        if (saveBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Looked up under android.R.id, not the app's R, so the layout must use the platform id.
        id = android.R.id.tabcontent;
        FrameLayout tabcontent = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (tabcontent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new FragmentCountriesBinding((ConstraintLayout) view, saveBtn, tabcontent);
    }
}
