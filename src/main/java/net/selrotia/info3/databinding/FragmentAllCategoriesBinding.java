/*
 * Binds the all-categories layout, R.layout.fragment_all_categories, to typed fields. Every child
 * view is optional, so bind never fails over a missing id and only the root is guaranteed. Either
 * inflate overload inflates the layout and hands its root to bind, which looks each id up once and
 * stores whatever it found.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentAllCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated tree has no view with R.id.categories_list. Every public field here
   * follows the same rule, so callers must check each one before use.
   */
  @Nullable
  public final ExpandableListView categoriesList;

  @Nullable
  public final ConstraintLayout defaultLayout;

  @Nullable
  public final ImageView infoHeader;

  @Nullable
  public final Button registerBtn;

  @Nullable
  public final Button saveBtn;

  @Nullable
  public final TextView sourcesCategoriesHeader;

  @Nullable
  public final FrameLayout tabcontent;

  private FragmentAllCategoriesBinding(@NonNull ConstraintLayout rootView,
      @Nullable ExpandableListView categoriesList, @Nullable ConstraintLayout defaultLayout,
      @Nullable ImageView infoHeader, @Nullable Button registerBtn, @Nullable Button saveBtn,
      @Nullable TextView sourcesCategoriesHeader, @Nullable FrameLayout tabcontent) {
    this.rootView = rootView;
    this.categoriesList = categoriesList;
    this.defaultLayout = defaultLayout;
    this.infoHeader = infoHeader;
    this.registerBtn = registerBtn;
    this.saveBtn = saveBtn;
    this.sourcesCategoriesHeader = sourcesCategoriesHeader;
    this.tabcontent = tabcontent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so the inflater returns the layout's own root, which bind expects.
    // parent still supplies layout params, and attaching happens just below when requested.
    View root = inflater.inflate(R.layout.fragment_all_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllCategoriesBinding bind(@NonNull View rootView) {
    // All child views are optional in this layout.
    ExpandableListView categoriesList = ViewBindings.findChildViewById(rootView, R.id.categories_list);

    ConstraintLayout defaultLayout = ViewBindings.findChildViewById(rootView, R.id.default_layout);

    ImageView infoHeader = ViewBindings.findChildViewById(rootView, R.id.infoHeader);

    Button registerBtn = ViewBindings.findChildViewById(rootView, R.id.register_btn);

    Button saveBtn = ViewBindings.findChildViewById(rootView, R.id.saveBtn);

    TextView sourcesCategoriesHeader = ViewBindings.findChildViewById(rootView,
        R.id.sources_categories_header);

    // Looked up with the platform id android.R.id.tabcontent rather than an app id, so only a view
    // declared as @android:id/tabcontent is found.
    FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, android.R.id.tabcontent);

    // No lookup is checked beforehand, so the only failure left is the cast, which throws
    // ClassCastException if the root is not a ConstraintLayout.
    return new FragmentAllCategoriesBinding((ConstraintLayout) rootView, categoriesList,
        defaultLayout, infoHeader, registerBtn, saveBtn, sourcesCategoriesHeader, tabcontent);
  }
}
