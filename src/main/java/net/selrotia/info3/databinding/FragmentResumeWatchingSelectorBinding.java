/*
 * Binds the fragment_resume_watching_selector layout: a checkbox, a text view, two buttons and an
 * optional header image, all as typed final fields. inflate produces the tree and calls bind. bind
 * resolves each id under the root and throws NullPointerException naming the first required view
 * that is missing. Otherwise it wraps the root, cast to ConstraintLayout.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentResumeWatchingSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView hello;

  /**
   * Nullable here, whereas FragmentSearchaiBinding requires a view with the same id.
   */
  @Nullable
  public final ImageView infoHeader;

  @NonNull
  public final Button lastAccessedBtn;

  @NonNull
  public final Button todayBtn;

  /**
   * Reached only from bind, after checkBox, hello, lastAccessedBtn and todayBtn have each been
   * null-checked.
   */
  private FragmentResumeWatchingSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView hello, @Nullable ImageView infoHeader,
      @NonNull Button lastAccessedBtn, @NonNull Button todayBtn) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.hello = hello;
    this.infoHeader = infoHeader;
    this.lastAccessedBtn = lastAccessedBtn;
    this.todayBtn = todayBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResumeWatchingSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResumeWatchingSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; addView then attaches it only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_resume_watching_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResumeWatchingSelectorBinding bind(@NonNull View rootView) {
    // infoHeader is optional and may be null.
    int id;
    // id tracks the lookup in progress. If checkBox, hello and lastAccessedBtn resolve but
    // todayBtn does not, id is R.id.todayBtn when the break fires, and that is the name reported.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.hello;
      TextView hello = ViewBindings.findChildViewById(rootView, id);
      if (hello == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lastAccessedBtn;
      Button lastAccessedBtn = ViewBindings.findChildViewById(rootView, id);
      if (lastAccessedBtn == null) {
        break missingId;
      }

      id = R.id.todayBtn;
      Button todayBtn = ViewBindings.findChildViewById(rootView, id);
      if (todayBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; infoHeader may
      // be null here.
      return new FragmentResumeWatchingSelectorBinding((ConstraintLayout) rootView, checkBox, hello,
          infoHeader, lastAccessedBtn, todayBtn);
    }
    // Converts the numeric id left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
