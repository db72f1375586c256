/*
 * Wraps the layout that offers a choice between registering and signing in, exposing the two
 * buttons, a title and an optional header image. Both inflate overloads hand the root to bind.
 * bind requires register, signin and title and throws NullPointerException naming the first of
 * them that is missing. infoHeader is the only field that may be null, and the root must be a
 * ConstraintLayout.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

// Binding class for fragment_login_register.xml
public final class FragmentLoginRegisterBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    /**
     * Looked up without a check, so it is null when the layout has no such child.
     */
    @Nullable public final ImageView infoHeader;
    @NonNull public final Button register;
    @NonNull public final Button signin;
    @NonNull public final TextView title;

    /**
     * Reached only through bind, once the three required views have been found.
     */
    private FragmentLoginRegisterBinding(@NonNull ConstraintLayout root, @Nullable ImageView infoHeader, @NonNull Button register, @NonNull Button signin, @NonNull TextView title) {
        this.rootView = root;
        this.infoHeader = infoHeader;
        this.register = register;
        this.signin = signin;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, supplies LayoutParams; attaching is done separately and needs parent
        // non-null.
        View view = inflater.inflate(R.layout.fragment_login_register, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentLoginRegisterBinding bind(@NonNull View view) {
        // Optional lookup ahead of the required ones; its absence never stops binding.
        ImageView infoHeader = (ImageView) ViewBindings.findChildViewById(view, R.id.infoHeader);
        int id = R.id.register;
        Button register = (Button) ViewBindings.findChildViewById(view, id);
        if (register == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.signin;
        Button signin = (Button) ViewBindings.findChildViewById(view, id);
        if (signin == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // A layout missing both signin and title reports signin, because the checks stop at the
        // first failure.
        id = R.id.title;
        TextView title = (TextView) ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new FragmentLoginRegisterBinding((ConstraintLayout) view, infoHeader, register, signin, title);
    }
}
