/*
 * Binds the fragment_quick_full_selector layout to typed, final view references so callers avoid
 * repeated id lookups. Both inflate overloads build the view tree from that layout resource,
 * attach it to a parent only when asked, and always finish in bind. bind resolves each id beneath
 * the root and throws on the first required view it cannot find. Views marked @Nullable are
 * accepted whether present or absent. getRoot hands back the tree's top ConstraintLayout.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentQuickFullSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView full;

  @NonNull
  public final TextView fullText;

  /**
   * Null whenever the bound tree has no view with this id, because bind never rejects its absence;
   * any caller touching headline, headlineText or infoHeader has to check for null first.
   */
  @Nullable
  public final ImageView headline;

  @Nullable
  public final TextView headlineText;

  @NonNull
  public final TextView hello;

  @Nullable
  public final ImageView infoHeader;

  @NonNull
  public final ImageView quick;

  @NonNull
  public final TextView quickText;

  private FragmentQuickFullSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView full, @NonNull TextView fullText,
      @Nullable ImageView headline, @Nullable TextView headlineText, @NonNull TextView hello,
      @Nullable ImageView infoHeader, @NonNull ImageView quick, @NonNull TextView quickText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.full = full;
    this.fullText = fullText;
    this.headline = headline;
    this.headlineText = headlineText;
    this.hello = hello;
    this.infoHeader = infoHeader;
    this.quick = quick;
    this.quickText = quickText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickFullSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the root's layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickFullSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, and the parent only supplies layout params. Attaching happens through the
    // explicit addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_quick_full_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickFullSelectorBinding bind(@NonNull View rootView) {
    // headline, headlineText and infoHeader are optional and may be null.
    int id;
    // Every failed required lookup jumps to one error path. id always holds the last id tried, so
    // after a break it names the missing view. Example: if checkBox and full resolve but fullText
    // does not, id equals R.id.fullText and the message carries that resource's name.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.full;
      ImageView full = ViewBindings.findChildViewById(rootView, id);
      if (full == null) {
        break missingId;
      }

      id = R.id.fullText;
      TextView fullText = ViewBindings.findChildViewById(rootView, id);
      if (fullText == null) {
        break missingId;
      }

      // Optional lookups still overwrite id, but id is read only after a break, and a break always
      // happens right after a required lookup, so these lines never affect the error message.
      id = R.id.headline;
      ImageView headline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.headlineText;
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.hello;
      TextView hello = ViewBindings.findChildViewById(rootView, id);
      if (hello == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.quick;
      ImageView quick = ViewBindings.findChildViewById(rootView, id);
      if (quick == null) {
        break missingId;
      }

      id = R.id.quickText;
      TextView quickText = ViewBindings.findChildViewById(rootView, id);
      if (quickText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, so bind works
      // only on trees whose top view is one.
      return new FragmentQuickFullSelectorBinding((ConstraintLayout) rootView, checkBox, full,
          fullText, headline, headlineText, hello, infoHeader, quick, quickText);
    }
    // getResourceName turns the numeric id into its readable resource name, so the exception
    // message names the missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
