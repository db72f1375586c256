/*
 * Wraps the sign-in layout, exposing the email and password fields, the sign-in and forget
 * buttons, a greeting text and three optional views. Both inflate overloads end in bind. bind
 * makes unchecked lookups for constraint2, infoHeader and view, and checked lookups for the other
 * five children, throwing on the first of those found missing. The resulting non-null fields can
 * be used without checks, while the nullable ones cannot. The root is cast to ConstraintLayout, so
 * the layout's root must be of that type.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

// Binding class for fragment_login.xml
public final class FragmentLoginBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    /**
     * Null when the layout has no constraint2 child.
     */
    @Nullable public final ConstraintLayout constraint2;
    @NonNull public final EditText email;
    @NonNull public final Button forgetBtn;
    @NonNull public final TextView hello;
    @Nullable public final ImageView infoHeader;
    @NonNull public final EditText password;
    @NonNull public final Button signinBtn;
    /**
     * Declared as plain View because no cast is applied when it is found.
     */
    @Nullable public final View view;

    /**
     * Only bind calls this, after confirming the five required views exist.
     */
    private FragmentLoginBinding(@NonNull ConstraintLayout root, @Nullable ConstraintLayout constraint2, @NonNull EditText email, @NonNull Button forgetBtn, @NonNull TextView hello, @Nullable ImageView infoHeader, @NonNull EditText password, @NonNull Button signinBtn, @Nullable View view) {
        this.rootView = root;
        this.constraint2 = constraint2;
        this.email = email;
        this.forgetBtn = forgetBtn;
        this.hello = hello;
        this.infoHeader = infoHeader;
        this.password = password;
        this.signinBtn = signinBtn;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no container LayoutParams are applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false; the addView call below needs parent non-null.
        View view = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View view) {
        // Optional lookup: it runs first but cannot make bind fail.
        ConstraintLayout constraint2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint2);
        // Required lookups run in the order email, forget_btn, hello, password, signin_btn, and
        // the first missing one is the one reported.
        int id = R.id.email;
        EditText email = (EditText) ViewBindings.findChildViewById(view, id);
        if (email == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.forget_btn;
        Button forgetBtn = (Button) ViewBindings.findChildViewById(view, id);
        if (forgetBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.hello;
        TextView hello = (TextView) ViewBindings.findChildViewById(view, id);
        if (hello == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView infoHeader = (ImageView) ViewBindings.findChildViewById(view, R.id.infoHeader);
        id = R.id.password;
        EditText password = (EditText) ViewBindings.findChildViewById(view, id);
        if (password == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.signin_btn;
        Button signinBtn = (Button) ViewBindings.findChildViewById(view, id);
        if (signinBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Named view2 because view is the parameter; it is left unchecked, so the field may be
        // null.
        View view2 = ViewBindings.findChildViewById(view, R.id.view);
        return new FragmentLoginBinding((ConstraintLayout) view, constraint2, email, forgetBtn, hello, infoHeader, password, signinBtn, view2);
    }
}
