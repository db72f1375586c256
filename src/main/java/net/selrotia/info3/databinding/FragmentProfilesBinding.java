/*
 * Binds the profiles layout, in which only textView is required. edit, infoHeader, profileGridView
 * and profileframe are looked up without checks and may be null. This lets one binding fit a
 * layout in which any of those four is absent, so callers must null-check them before use. bind
 * still throws, but only when textView is missing.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentProfilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final TextView edit;

  @Nullable
  public final ImageView infoHeader;

  @Nullable
  public final GridView profileGridView;

  @Nullable
  public final FrameLayout profileframe;

  @NonNull
  public final TextView textView;

  private FragmentProfilesBinding(@NonNull ConstraintLayout rootView, @Nullable TextView edit,
      @Nullable ImageView infoHeader, @Nullable GridView profileGridView,
      @Nullable FrameLayout profileframe, @NonNull TextView textView) {
    this.rootView = rootView;
    this.edit = edit;
    this.infoHeader = infoHeader;
    this.profileGridView = profileGridView;
    this.profileframe = profileframe;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfilesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      // The optional lookups pass their ids directly and never set id, so an absent optional view
      // can never reach the exception below.
      TextView edit = ViewBindings.findChildViewById(rootView, R.id.edit);

      ImageView infoHeader = ViewBindings.findChildViewById(rootView, R.id.infoHeader);

      GridView profileGridView = ViewBindings.findChildViewById(rootView, R.id.profileGridView);

      FrameLayout profileframe = ViewBindings.findChildViewById(rootView, R.id.profileframe);

      // id is assigned only here, so whenever the break fires the message names textView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Nulls from the optional lookups are stored unchanged in the fields.
      return new FragmentProfilesBinding((ConstraintLayout) rootView, edit, infoHeader,
          profileGridView, profileframe, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
