/*
 * Maps the contact_us_layout resource onto typed fields so that callers can reach the header,
 * email, phone and website text views without their own lookups. inflate builds the view tree and
 * hands it to bind. bind finds each child by id and stores it. The root view also serves as
 * relativeLayout. A required child that is missing stops binding with an exception that names its
 * id.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class ContactUsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraint2;

  @NonNull
  public final TextView contactHeader;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView phone;

  /**
   * This is not a looked-up child. bind fills it with the root itself, so it is always the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView website;

  private ContactUsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint2, @NonNull TextView contactHeader,
      @NonNull TextView email, @NonNull TextView phone, @NonNull ConstraintLayout relativeLayout,
      @NonNull TextView website) {
    this.rootView = rootView;
    this.constraint2 = constraint2;
    this.contactHeader = contactHeader;
    this.email = email;
    this.phone = phone;
    this.relativeLayout = relativeLayout;
    this.website = website;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without attaching the
    // view yet, and the next step attaches it only on request. When attachToParent is true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.contact_us_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);
      if (constraint2 == null) {
        break missingId;
      }

      id = R.id.contact_header;
      TextView contactHeader = ViewBindings.findChildViewById(rootView, id);
      if (contactHeader == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so id is left unchanged here. A root that is
      // not a ConstraintLayout throws ClassCastException instead of the missing-view error.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.website;
      TextView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      return new ContactUsLayoutBinding((ConstraintLayout) rootView, constraint2, contactHeader,
          email, phone, relativeLayout, website);
    }
    // This is reached only through a break, while id still holds the failed lookup. For example, a
    // layout without phone yields a message ending in the resource name of R.id.phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
