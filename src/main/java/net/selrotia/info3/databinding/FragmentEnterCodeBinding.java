/*
 * Wraps the screen where a code and a new password are entered, exposing the two text fields, the
 * resend and reset buttons and a title. bind, reached from both inflate overloads, throws as soon
 * as one of the five required views is missing. constraint2, infoHeader and the plain view are
 * looked up without a check and may be null. Callers can use the non-null fields directly but must
 * test the nullable ones before touching them. The root must be a ConstraintLayout for the final
 * cast to succeed.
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

// Binding class for fragment_enter_code.xml
public final class FragmentEnterCodeBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final EditText code;
    /**
     * Null when the bound layout has no constraint2 child; bind never rejects that case.
     */
    @Nullable public final ConstraintLayout constraint2;
    @Nullable public final ImageView infoHeader;
    @NonNull public final EditText newPassword;
    @NonNull public final Button resendBtn;
    @NonNull public final Button resetBtn;
    @NonNull public final TextView resetTitle;
    /**
     * Any View type is accepted for this id, since no cast is applied when it is looked up.
     */
    @Nullable public final View view;

    /**
     * Argument order mirrors the field order; bind passes the nullable lookups straight through.
     */
    private FragmentEnterCodeBinding(@NonNull ConstraintLayout root, @NonNull EditText code, @Nullable ConstraintLayout constraint2, @Nullable ImageView infoHeader, @NonNull EditText newPassword, @NonNull Button resendBtn, @NonNull Button resetBtn, @NonNull TextView resetTitle, @Nullable View view) {
        this.rootView = root;
        this.code = code;
        this.constraint2 = constraint2;
        this.infoHeader = infoHeader;
        this.newPassword = newPassword;
        this.resendBtn = resendBtn;
        this.resetBtn = resetBtn;
        this.resetTitle = resetTitle;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEnterCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEnterCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches afterwards only on request, which needs a non-null
        // parent.
        View view = inflater.inflate(R.layout.fragment_enter_code, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentEnterCodeBinding bind(@NonNull View view) {
        // A missing required view throws NullPointerException naming the resource; for example, a
        // layout without code fails here before any later view is looked up.
        int id = R.id.code;
        EditText code = (EditText) ViewBindings.findChildViewById(view, id);
        if (code == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Optional views: may be absent in some layout variants
        ConstraintLayout constraint2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint2);
        ImageView infoHeader = (ImageView) ViewBindings.findChildViewById(view, R.id.infoHeader);
        // id is reassigned so the message below names newPassword rather than the earlier id.
        id = R.id.newPassword;
        EditText newPassword = (EditText) ViewBindings.findChildViewById(view, id);
        if (newPassword == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The resource names use underscores (resend_btn, reset_btn) while the fields use camel
        // case.
        id = R.id.resend_btn;
        Button resendBtn = (Button) ViewBindings.findChildViewById(view, id);
        if (resendBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.reset_btn;
        Button resetBtn = (Button) ViewBindings.findChildViewById(view, id);
        if (resetBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = R.id.resetTitle;
        TextView resetTitle = (TextView) ViewBindings.findChildViewById(view, id);
        if (resetTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Named view3 because the parameter already uses the name view; no null check follows, so
        // a missing child leaves the field null.
        View view3 = ViewBindings.findChildViewById(view, R.id.view);
        return new FragmentEnterCodeBinding((ConstraintLayout) view, code, constraint2, infoHeader, newPassword, resendBtn, resetBtn, resetTitle, view3);
    }
}
